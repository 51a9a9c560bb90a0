package com.prirerex.tourism.basecomponent.mvp;

/**
 * 数据层标记接口
 */
public interface ModelContract {
}
