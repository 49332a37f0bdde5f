package com.fenvenex.shadow.util;

/**
 * One location fix.
 */
public class LocationInfo {
    public float latitude;
    public float longitude;
}
