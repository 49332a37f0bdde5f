/*
 * Wraps a platform Dialog into a two-button popup with a title, content text, left and right
 * buttons and a close icon. The dialog is used through a fluent chain. build() must run first,
 * because it inflates the layout and creates the Dialog. Before build(), the setters that touch
 * views or the dialog would dereference null fields, and show() and dismiss() do nothing. Clicks
 * on all three controls go to one shared listener, which forwards them to the ButtonListener set
 * by the caller.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.AppContext;
import com.pelraria.business.R;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.widget.StrokeTextView;

/**
 * 通用双按钮弹窗
 */
public class CommonDialog {

    /**
     * Used for inflating, resources and the outline width; the Dialog is created on this context.
     */
    private Context context;
    private Dialog dialog;

    private StrokeTextView titleView;
    private TextView contentView;
    private StrokeTextView leftButton;
    private StrokeTextView rightButton;
    private ImageView closeIcon;

    /**
     * Read on every click rather than captured in build(), so it may be set before or after
     * build() and may be replaced later.
     */
    private ButtonListener listener;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public CommonDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds fresh views and a new Dialog each time it is called, replacing earlier ones; texts
     * set before a second call are lost.
     */
    public CommonDialog build() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.common_dialog, null);
        this.titleView = contentView.findViewById(R.id.tv_title);
        this.contentView = contentView.findViewById(R.id.tv_content);
        this.leftButton = contentView.findViewById(R.id.tv_left);
        this.rightButton = contentView.findViewById(R.id.tv_right);
        this.closeIcon = contentView.findViewById(R.id.iv_close);

        // Each outlined text gets a 1dp stroke in its own color.
        titleView.setShaderWidth(DensityUtil.dpToPx(context, 1));
        titleView.setShaderColor(context.getResources().getColor(R.color.color_FF3B2921));
        leftButton.setShaderWidth(DensityUtil.dpToPx(context, 1));
        leftButton.setShaderColor(context.getResources().getColor(R.color.color_FFAD6F31));
        rightButton.setShaderWidth(DensityUtil.dpToPx(context, 1));
        rightButton.setShaderColor(context.getResources().getColor(R.color.color_FFA02C1E));

        // The Dialog exists only after this line, which is why setCancelable and
        // setCanceledOnTouchOutside must follow build().
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90% of the screen width, truncated to int: a 1080px screen gives 972px. The
        // screen is measured through the application context, not the dialog's context.
        lp.width = (int) (ScreenUtils.getScreenWidth(AppContext.getContext()) * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        // One listener instance serves all three views and tells them apart by view id.
        closeIcon.setOnClickListener(clickListener);
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        return this;
    }

    public CommonDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * A null argument leaves the text from the layout in place, so callers can pass null to keep
     * defaults.
     */
    public CommonDialog setTitle(String text) {
        if (text != null) {
            titleView.setText(text);
        }
        return this;
    }

    public CommonDialog setContent(String text) {
        if (text != null) {
            contentView.setText(text);
        }
        return this;
    }

    public CommonDialog setLeftText(String text) {
        if (text != null) {
            leftButton.setText(text);
        }
        return this;
    }

    public CommonDialog setRightText(String text) {
        if (text != null) {
            rightButton.setText(text);
        }
        return this;
    }

    /**
     * Does nothing if build() was never called.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The close icon is routed to onLeftClick, the same callback as the left button, so closing
     * counts as a left click. Clicks are ignored while no listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close) {
                if (listener != null) {
                    listener.onLeftClick();
                }

            } else if (id == R.id.tv_left) {
                if (listener != null) {
                    listener.onLeftClick();
                }

            } else if (id == R.id.tv_right) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        }
    };

    /**
     * Receives clicks only; dismissing the dialog is left to the implementation.
     */
    public interface ButtonListener {
        void onLeftClick();
        void onRightClick();
    }
}
