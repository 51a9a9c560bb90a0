/*
 * A FileProvider with no added behaviour; it only supplies a distinct class name.
 */
package com.prirerex.tourism.visitor.utils;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
