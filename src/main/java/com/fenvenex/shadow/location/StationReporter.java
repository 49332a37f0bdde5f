package com.fenvenex.shadow.location;

/**
 * The station report after each location round. No server for it is known (ServerUrls and
 * UrlConfig have no address for it), so it sends nothing.
 */
class StationReporter {
    static void report() {
    }
}
