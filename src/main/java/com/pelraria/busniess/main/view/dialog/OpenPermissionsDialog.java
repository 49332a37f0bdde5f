/*
 * A permission prompt with an authorize button and a got-it button, both routed through this
 * dialog's own onClick to an OpenPermissionsListener. Neither button dismisses the dialog, so the
 * listener must do it. The dialog is 330 dp wide and centered, drawn on a rounded 12 dp
 * background, and can be closed with back but not by touching outside.
 */
package com.pelraria.busniess.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelraria.business.utils.DensityUtil;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.DrawableUtils;
import com.drarelin.isawit.R;

/**
 * 开启权限弹窗
 */

public class OpenPermissionsDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView authorizeView, gotItView;
    private OpenPermissionsListener listener;

    public OpenPermissionsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    public void setOnActionListener(OpenPermissionsListener listener) {
        this.listener = listener;
    }
    private void initViews() {
        View mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_open_permissions, null);
        // The rounded drawable replaces the view background, giving 12 dp corners in
        // color_FF663A30.
        mView.setBackgroundDrawable(DrawableUtils.createRoundRectDrawable(context.getResources().getColor(R.color.color_FF663A30), DensityUtil.dpToPx(12)));
        this.setContentView(mView);
        authorizeView = this.findViewById(R.id.tv_to_authorize);
        gotItView = this.findViewById(R.id.tv_got_it);
        setupWindow();
        // Back cancels the dialog without calling either listener method.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        authorizeView.setOnClickListener(this);
        gotItView.setOnClickListener(this);
    }

    private void setupWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dpToPx(330);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by ClickUtils.isValidClick are ignored, and the dialog stays open.
        if (!ClickUtils.isValidClick()) {
            return;
        }
        // Any view id other than the two buttons falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.tv_to_authorize:
                if (listener != null) {
                    listener.onAuthorize();
                }
                break;
            case R.id.tv_got_it:
                if (listener != null) {
                    listener.onGotIt();
                }
                break;
            default:
                break;
        }
    }

    public interface OpenPermissionsListener {
        //去授权
        void onAuthorize();

        //知道了
        void onGotIt();
    }
}
