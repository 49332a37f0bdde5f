/*
 * Stores strings in one private SharedPreferences file opened from the Context given to
 * setContext. setContext must come before the first read or write, and a later call does not
 * reopen the file.
 */
package com.xm.security;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityStore {


    static private Context context;
    static private SharedPreferences prefs;


    public static void setContext(Context c){
        context = c;
    }


    public static boolean putString2(String key,String value){
        // commit writes synchronously and returns whether the write succeeded.
        return getPrefs().edit().putString(key, value).commit();
    }

    public static String getString2(String key, String  defaultValue){
        return getPrefs().getString(key, defaultValue);
    }



    static private SharedPreferences getPrefs(){

        if( prefs == null ){

            prefs = context.getSharedPreferences("xm_security_info", Context.MODE_PRIVATE);

        }

        return prefs;

    }

}
