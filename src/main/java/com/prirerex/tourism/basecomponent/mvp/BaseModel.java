package com.prirerex.tourism.basecomponent.mvp;

/**
 * 数据层基类
 */
public class BaseModel implements ModelContract {
}
