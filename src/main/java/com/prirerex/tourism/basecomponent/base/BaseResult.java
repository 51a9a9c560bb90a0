/*
 * Common reply fields that BaseObserver checks to tell success from failure.
 */
package com.prirerex.tourism.basecomponent.base;

import java.io.Serializable;

/**
 * 接口返回的公共字段
 */
public class BaseResult implements Serializable {
    public boolean success;
    public String msg;
    public String error;
}
