package com.fenvenex.shadow.mediation.api;

/**
 * Turns an ad type code from the polling config into a numeric type, and a position into a slot
 * id.
 */
public interface AdTypeMapper {
    int getAdTypeCode(String position, String adsType);

    String getAdTypeId(String position);
}
