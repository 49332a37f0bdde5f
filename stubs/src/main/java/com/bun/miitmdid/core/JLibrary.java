package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA OAID library (the device vendors' identifier service; can't be had):
 * loading it does nothing, as no vendor service is there to answer.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
