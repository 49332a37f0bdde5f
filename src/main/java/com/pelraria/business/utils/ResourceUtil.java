/*
 * Resolves a string resource id through the application context that AppContext supplies.
 */
package com.pelraria.business.utils;

import com.pelraria.business.AppContext;

public class ResourceUtil {

    public static String getStringRes(int id) {
        return AppContext.getContext().getResources().getString(id);
    }
}
