/*
 * Empty response wrapper; its nested Park type declares no fields or methods.
 */
package com.prirerex.tourism.visitor.map.Bean;

public class ResponsePark {
    public static class Park {
    }
}
