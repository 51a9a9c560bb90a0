/*
 * Holds a server reply's type, error, message, list text and success flag.
 */
package com.prirerex.tourism.visitor.map.ui.map;

public class ApiResponse {
    public String type;
    public String error;
    public String msg;
    public String list;
    public Boolean success;
}
