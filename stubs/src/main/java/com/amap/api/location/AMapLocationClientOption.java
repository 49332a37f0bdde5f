package com.amap.api.location;

/** Stand-in for the AMap location SDK (not available here): how a client takes its fix. */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** Network fixes only. */
        Battery_Saving,
        /** Satellite fixes first, then network. */
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return locationMode;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }
}
