/*
 * Wraps a result code; only the code 1 counts as success.
 */
package com.fenvenex.shadow.mediation.source;

public class LoadResult {
    private int code;

    public LoadResult(int code) {
        this.code = code;
    }

    public final boolean isSuccess() {
        return code == 1;
    }
}
