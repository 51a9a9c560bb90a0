package com.prirerex.tourism.basecomponent.mvp;

/**
 * 视图层标记接口
 */
public interface MvpView {
}
