package com.tordavex.sdk.server.c;

import java.util.HashMap;

/**
 * Stand-in for the TinkerPatch SDK (renamed): the callback of a dynamic config request.
 */
public abstract class a_2 {
    /** onFail */
    public abstract void a(Exception e);

    /** onSuccess */
    public abstract void a(HashMap<String, String> config);
}
