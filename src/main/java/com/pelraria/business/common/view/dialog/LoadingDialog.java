/*
 * Full-screen-centred loading dialog that shows a frame animation and an optional message. Unlike
 * the popup builders, it inflates its layout in the constructor, so its setters work right after
 * construction. The animation is started from the window-focus callback, once the window is
 * attached. The setters are null-guarded and adjust the background, icon size and message text.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.utils.DensityUtil;

/**
 * 加载动画弹窗
 */
public class LoadingDialog extends Dialog {

    private Context context;
    private ImageView progressIcon;
    private LinearLayout progressBg;
    private TextView messageView;

    /**
     * themeResId selects the dialog style; the layout is inflated immediately by init.
     */
    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root parameters are decided by the dialog
        // window.
        View contentView = inflater.inflate(R.layout.dialog_progress_nobg, null);
        setContentView(contentView);

        progressBg = (LinearLayout) contentView.findViewById(R.id.ll_progress_bg);
        progressIcon = (ImageView) contentView.findViewById(R.id.iv_progress);
        messageView = (TextView) contentView.findViewById(R.id.tv_msg);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The frame animation is started here because a window must be attached for it to play.
     * hasFocus is not checked, so this also runs when focus is lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(progressIcon == null){
            return;
        }
        // The cast requires the icon's background to be an AnimationDrawable; any other drawable
        // type throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressIcon.getBackground();
        if(animationDrawable != null){
            animationDrawable.start();
        }
    }

    public void setBackgroundRes(int resId) {
        if (progressBg != null) {
            progressBg.setBackgroundResource(resId);
        }
    }

    /**
     * Sets a fixed 17dp square icon. The cast assumes the icon's parent is a LinearLayout.
     */
    public void setIconSize() {
        if (progressIcon != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressIcon.getLayoutParams();
            params.width = DensityUtil.dpToPx(17);
            params.height = DensityUtil.dpToPx(17);
            progressIcon.setLayoutParams(params);
        }
    }

    /**
     * The message view is made visible on every call, even when the message is null or empty.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }


}
