/*
 * Empty response wrapper; its nested Market type declares no fields or methods.
 */
package com.prirerex.tourism.visitor.map.Bean;

public class ResponseMarket {

    public static class Market {
    }
}
