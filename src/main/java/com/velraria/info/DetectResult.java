package com.velraria.info;

/**
 * Holds a type, a depth, flags and a detail text. The fields are package-private, so code in this
 * package can still change them after construction, while other code can only read them through
 * the getters.
 */
public class DetectResult {

    public int getDepth() {
        return depth;
    }

    public int getFlags() {
        return flags;
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

    int type;

    int depth;

    int flags;

    String detail;

    public DetectResult(int type, int depth, int flags, String detail) {
        this.type = type;
        this.depth = depth;
        this.flags = flags;
        this.detail = detail;
    }
}
