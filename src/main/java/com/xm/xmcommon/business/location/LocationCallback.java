package com.xm.xmcommon.business.location;

public interface LocationCallback {
    void onLocationSuccess(LocationInfo info);

    /**
     * @param isNoPermission true when the location permission is missing, false when no fix came
     */
    void onLocationFailed(boolean isNoPermission);
}
