/*
 * Gson target for the dialog style response, of which only the pop value is read.
 */
package com.pelraria.busniess.walk.bean;

public class DialogStyleBean {
    private int code;
    private String message;
    private DataBean data;


    /**
     * Returns 0 when data or pop is absent.
     */
    public int getDiaStyle() {
        return data != null && data.pop != null ? data.pop.value : 0;
    }

    public static class DataBean {
        private PopBean pop;

        public static class PopBean {
            private String name;
            private int value;
        }

    }


}
