/*
 * Reports an ad's show, click and close to ActLogHelper under the slot and type given at
 * construction. The dialog callbacks that receive a DialogInterface, and onCreativeButtonClick, do
 * nothing. The style value is stored but no method here reads it.
 */
package android.shadow.branch.log;

import android.content.DialogInterface;
import android.shadow.branch.helper.ActLogHelper;

import com.fenvenex.shadow.dialog.DialogInteractionListener;

/**
 * 统一上报通用事件
 */
public class DelegateDialogInteractionAdapter implements DialogInteractionListener {

    private final String slot;
    private final int type;
    private final int style;

    public DelegateDialogInteractionAdapter(String slot, int type, int style) {
        this.slot = slot;
        this.type = type;
        this.style = style;
    }

    @Override
    public void onActivityShow(DialogInterface dialog) {

    }

    @Override
    public void onAdShow() {
        ActLogHelper.reportAdShow(slot, type);
    }

    @Override
    public void onAdClick() {
        ActLogHelper.reportAdClick(slot, type);
    }

    @Override
    public void onCountdownOver(DialogInterface dialog) {

    }

    public void onActivityButtonClick(DialogInterface dialog) {

    }

    @Override
    public void onActivityDoubleButtonClick(DialogInterface dialog) {

    }

    @Override
    public void onCloseIconClick(DialogInterface dialog) {

    }

    /**
     * Uses the same slot and type as show and click, so all three events for one ad are reported
     * under the same key.
     */
    public void onAdvClose() {
        ActLogHelper.reportAdClose(slot, type);
    }

    @Override
    public void onDialogDismiss(DialogInterface dialog) {

    }

    public void onCreativeButtonClick() {

    }
}
