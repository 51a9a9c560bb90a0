// Stand-in for Matisse's internal.entity.CaptureStrategy: where a captured photo would be stored and its provider;
// the platform picker SelectionCreator starts has no camera cell, so nothing reads them.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
