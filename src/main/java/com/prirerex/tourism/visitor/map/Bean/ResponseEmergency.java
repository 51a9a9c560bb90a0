/*
 * Empty response wrapper; its nested Emergency type declares no fields or methods.
 */
package com.prirerex.tourism.visitor.map.Bean;

public class ResponseEmergency {
    public static class Emergency {
    }
}
