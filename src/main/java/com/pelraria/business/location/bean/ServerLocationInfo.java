package com.pelraria.business.location.bean;

/**
 * The position server's answer (POS_URL): status 1 with a position, and how long (ms) it may be
 * cached; startTime is added by the app when it stores the answer.
 */
public class ServerLocationInfo {

    private int status;
    private long cache;
    private long startTime;
    private Position position;

    public int getStatus() {
        return status;
    }

    public long getCache() {
        return cache;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Position getPosition() {
        return position;
    }

    public static class Position {
        private String province;
        private String city;
        /** The district. */
        private String country;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }
    }
}
