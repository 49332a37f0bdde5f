package com.pelraria.business.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.ProgressDialogFactory;
import com.tencent.tauth.Tencent;

/**
 * Base of the app's activities: a loading dialog, the check whether the page is still usable,
 * and leaving the page. Subclasses choose full screen, an immersive status bar, and a fixed font
 * scale (custom configuration).
 */
public class BaseActivity extends Activity {

    protected Context mContext;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isImmersive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ client's answer to a sign-in this page started.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    protected boolean isFullScreen() {
        return false;
    }

    /** True keeps the font scale at 1, whatever the system setting. */
    protected boolean isCustomConfigEnabled() {
        return false;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (isCustomConfigEnabled() && resources.getConfiguration().fontScale != 1f) {
            Configuration config = new Configuration(resources.getConfiguration());
            config.fontScale = 1f;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean cancelable) {
        if (isInvalid()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFactory.create(this);
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** True once the page is finishing or destroyed: nothing should be shown on it then. */
    public boolean isInvalid() {
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    /** Closes the page; with animate it fades out, otherwise it goes without a transition. */
    public void exitPage(boolean animate) {
        finish();
        if (animate) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            overridePendingTransition(0, 0);
        }
    }
}
