package com.prirerex.tourism.visitor.map.Bean;

/**
 * Reply of getParkInfo: the same fields as a toilet's.
 */
public class ResponseParkDetail extends ResponseToiletDetail {
}
