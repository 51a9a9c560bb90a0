/*
 * Holds two strings fixed at construction and read back with getLeft and getRight; there are no
 * setters.
 */
package com.prirerex.tourism.visitor.self.bean;

/**
 * A label (left) and its value (right), one row of a two-column list.
 */
public class TextListBean {
    private String left;
    private String right;

    public TextListBean(String left, String right) {
        this.left = left;
        this.right = right;
    }

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }
}
