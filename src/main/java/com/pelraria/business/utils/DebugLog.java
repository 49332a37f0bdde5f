/*
 * Writes debug-level messages to logcat only while a static switch, off by default, is on.
 * setDebugEnabled flips the switch for the whole process. log then drops messages whose tag
 * StringUtils.isNullOrEmpty rejects, and passes a rejected message on as an empty string.
 */
package com.pelraria.business.utils;

import android.util.Log;

import com.pelraria.business.StringUtils;

public class DebugLog {

    private static String[] knownImeis = {
            "865624028814748",
            "867857029618357",
            "867247026818749",
            "863100033221122",
            "863100033221130",
            "864177032911431",
            "862259030436660",
            "864739038533715",
            "867516024517440",
            "352204061216687",
            "861744037476711",
            "861744037476703",
            "867323025430487",
            "866375025175141",
            "862021035278335",
            "861913031389440",
            "864739038533707",
            "866333025048842",
            "869296020130831",
            "865586021623139",
            "869161020709309",
            "863908026553941",
            "865166023700613",
            "99000645377769",
            "860162036749874",
            "869161020709309",
            "863554031752019",
            "863696030373584",
            "863696032117369",
            "A0000069EC9314",
            "A000006E6DB679",
            "861065030604525",
            "861065035604520",
            "A00000686E8E56",
            "862341036325202",
            "A000006E6DB679",
            "864890030349103",
            "860162036749874",
            "862813036944059",
            "357755071651465",
            "866016035768810",
            "A0000071BC9D63",
            "863469037866194",
            "867247026818749",
            "861065030604525",
            "863696030373584",
            "862021035278335",
            "863817039780625",
            "865166023700613",
            "99001085034332",
            "861069034045107",
            "865296032969089",
            "358240050931369",
            "869810031245618",
            "860303047916884",
            "861138042998456",
            "867139033956291",
            "99001123094938",
            "869161020709317",
            "869033022466529",
            "867305030686641",
            "868039038623970",
            "863469037866194",
            "357755071651465",
            "866954034393034",
            "99000863135945",
            "869488048343468",
            "354732083709998",
            "99001062169991",
            "352936095634340",
            "866341034707977",
            "869118047530993",
            "866712043157455",
            "99001062169991",
            "866265039600178",
            "868179048857620",
            "866420044270273",
            "866825040729116"};

    private static boolean unusedFlag = false;

    private static boolean debugEnabled = false;//设置为false即可关闭所有日志

    private static boolean unusedFlagTwo = false;

    /**
     * Changes the switch at runtime, overriding the field's initial value for every later log call
     * in the process.
     */
    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * The checks run in order. The switch comes first, so a disabled switch skips the string
     * checks entirely. A rejected tag ends the call, and a rejected message is swapped for an
     * empty string, so Log.d never receives a null message.
     */
    public static void log(String tag, String message) {
        if (!debugEnabled) {
            return;
        }
        if(StringUtils.isNullOrEmpty(tag)) {
            return;
        }
        if(StringUtils.isNullOrEmpty(message)) {
            message = "";
        }
        Log.d(tag, message);
    }

}
