package com.pelraria.business.update.manager;

/**
 * The two buttons of the update dialogs. As with CommonDialogs, onCancel is the action (agree:
 * download or install) and onConfirm is closing (disagree).
 */
public interface DialogActionListener {
    void onConfirm();

    void onCancel();
}
