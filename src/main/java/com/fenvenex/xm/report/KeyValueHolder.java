package com.fenvenex.xm.report;

/**
 * Minimal KeyProvider whose key is exactly the string given to the constructor.
 */
public class KeyValueHolder implements KeyProvider {
    private String value;

    public KeyValueHolder(String value) {
        this.value = value;
    }

    @Override
    public String getKey() {
        return value;
    }

}
