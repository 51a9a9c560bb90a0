package com.prirerex.tourism.visitor.map.Bean;

/**
 * Reply of getRefugeInfo: the same fields as a toilet's.
 */
public class ResponseEmergencyDetail extends ResponseToiletDetail {
}
