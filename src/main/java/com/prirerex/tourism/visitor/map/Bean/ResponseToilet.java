/*
 * Empty response wrapper; its nested Toilet type declares no fields or methods.
 */
package com.prirerex.tourism.visitor.map.Bean;

public class ResponseToilet {
    public  static class Toilet {
    }
}
