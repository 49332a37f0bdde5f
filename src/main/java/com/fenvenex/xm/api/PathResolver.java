package com.fenvenex.xm.api;

/**
 * Where the file downloaded from a URL is kept.
 */
public interface PathResolver {
    String resolvePath(String url);
}
