/*
 * Callback with one method, fired when a pass-game ad is shown; PassGameAdManager supplies it as a
 * lambda.
 */
package android.shadow.branch;

public interface IPassGameListener {
    /**
     * 广告展示
     */
    void onAdShow();
}
