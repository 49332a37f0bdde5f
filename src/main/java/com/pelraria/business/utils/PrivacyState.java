/*
 * Decides, from in-memory flags and a stored preference, whether a guide screen or an ad may show.
 * The three static flags start false in each process and are changed by other code.
 */
package com.pelraria.business.utils;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.permission.PermissionChecker;

import java.util.List;

public class PrivacyState {

    public static boolean privacyAgreed = false;

    public static boolean splashShown = false;

    public static boolean adShown = false;

    /**
     * True only when the stored policy flag is false, no permission is missing, and privacyAgreed
     * is still false.
     */
    public static boolean shouldShowGuide() {

        boolean showPrivacy = PrivacyState.shouldShowPrivacyPolicy();

        if(showPrivacy || hasPendingItems()) {
            return false;
        }

        boolean showAd = !privacyAgreed;

        if(showAd) {
            return true;
        }

        return false;
    }

    /**
     * True only while privacyAgreed and splashShown are both false.
     */
    public static boolean canShowAd() {

        if(privacyAgreed) {

            return false;

        }else{

            boolean showAd = !splashShown;

            if(showAd) {
                return true;
            }
        }

        return false;
    }

    public static boolean shouldShowPrivacyPolicy() {

        // Defaults to true, so the policy counts as pending until something stores false.
        return PreferenceUtils.getBoolean("key_show_bdd_privacy_policy", true);
    }

    private static boolean hasPendingItems() {

        List<String> missingPermissions = PermissionChecker.getMissingPermissions(AppContext.getContext());

        return missingPermissions != null && !missingPermissions.isEmpty();

    }

}
