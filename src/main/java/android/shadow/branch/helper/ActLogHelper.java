/*
 * Reports dialog and ad interaction events (show, close, click) to EventTracker as an action
 * string. The public methods only pick the action word and hand off to one of three private
 * reporters. The dialog and ad reporters look up an entry id and an entry type for the page and
 * position, while the big-ad reporter ignores the page and sends an empty id and type. Each event
 * carries three empty fields between the type and the action.
 */
package android.shadow.branch.helper;

import com.pelraria.business.analytics.event.EventTracker;

public class ActLogHelper {

    public static void reportActShowOrClose(boolean isShow, String page, int pos) {
        // A true flag reports "show" and a false flag reports "close", both through the dialog
        // path.
        String action = isShow ? "show" : "close";
        reportDialogAct(action, page, pos);
    }

    public static void reportActDoubleClick(String page, int pos) {
        reportDialogAct("click", page, pos);
    }

    private static void reportDialogAct(final String act, final String page, final int pos) {
        final String entryId = getDialogActEntryId(page, pos);
        final String entryType = getEntryType();
        // The argument order is entry id, entry type, three empty strings, then the action last.
        EventTracker.track(
                entryId,
                entryType,
                "",
                "",
                "",
                act);
    }

    public static void reportAdShow(String page, int pos) {
        reportAdAct("show", page, pos);
    }

    public static void reportAdClose(String page, int pos) {
        reportAdAct("close", page, pos);
    }

    public static void reportAdClick(String page, int pos) {
        reportAdAct("click", page, pos);
    }

    private static void reportAdAct(final String act, final String page, final int pos) {
        final String entryId = getAdActEntryId(page, pos);
        final String entryType = getEntryType();
        EventTracker.track(
                entryId,
                entryType,
                "",
                "",
                "",
                act);
    }

    public static void reportBigAdShow(String page) {
        reportBigAd(page, "show");
    }

    public static void reportBigAdClick(String page) {
        reportBigAd(page, "click");
    }

    /**
     * The page argument is not used here, so big-ad events from every page look the same.
     */
    private static void reportBigAd(String page, String act) {

        EventTracker.track(
                "",
                "",
                "",
                "",
                "",
                act);
    }

    // No entry ids are configured, so every page and position maps to an empty id.
    private static String getAdActEntryId(String page, int pos) {
        return "";
    }

    private static String getDialogActEntryId(String page, int pos) {
        return "";
    }

    /**
     * Every dialog and ad event gets the type "page", whatever the page or position.
     */
    private static String getEntryType() {
        return "page";
    }
}
