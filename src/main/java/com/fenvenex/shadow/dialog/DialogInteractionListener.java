package com.fenvenex.shadow.dialog;

import android.content.DialogInterface;

/**
 * What happens in a reward dialog (AdDialogShower): it shows, its close countdown ends, its
 * buttons and close icon are tapped, its ad shows, is clicked and goes with the dialog, and the
 * dialog closes.
 */
public interface DialogInteractionListener {
    void onActivityShow(DialogInterface dialog);

    void onAdShow();

    void onAdClick();

    void onCountdownOver(DialogInterface dialog);

    void onActivityButtonClick(DialogInterface dialog);

    void onActivityDoubleButtonClick(DialogInterface dialog);

    void onCloseIconClick(DialogInterface dialog);

    /** The dialog closed with its ad on it. */
    void onAdvClose();

    void onDialogDismiss(DialogInterface dialog);

    void onCreativeButtonClick();
}
