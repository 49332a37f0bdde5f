package com.fenvenex.xm.view.tail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.mediation.R;
import com.fenvenex.xm.ad.AdBase;
import com.fenvenex.xm.dialog.DialogConfig;

/**
 * The end card shown over a reward video when it has played: the ad's image and text, and a close
 * button that dismisses it. Each style gives its layout, with the ids xm_tail_image,
 * xm_tail_content and xm_iv_close, and binds its own views when first shown.
 */
public abstract class TailDialogBase extends Dialog implements View.OnClickListener {
    protected final Activity activity;
    protected final AdBase ad;
    protected View rootView;
    protected ImageView imageView;
    protected View contentView;
    protected View closeButton;

    public TailDialogBase(Activity activity, AdBase ad, DialogConfig config) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.activity = activity;
        this.ad = ad;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
        setContentView(rootView);
        imageView = (ImageView) rootView.findViewById(R.id.xm_tail_image);
        contentView = rootView.findViewById(R.id.xm_tail_content);
        closeButton = rootView.findViewById(R.id.xm_iv_close);
        closeButton.setOnClickListener(this);
        bindViews();
    }

    protected abstract void bindViews();

    protected abstract int getLayoutRes();

    /**
     * A style with a countdown calls this when it is over: from then on back closes the dialog too.
     */
    protected void onCountdownFinished() {
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }
}
