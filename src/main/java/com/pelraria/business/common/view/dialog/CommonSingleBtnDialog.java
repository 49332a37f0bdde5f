/*
 * Wraps a platform Dialog into a single-button popup with a title, content text, one button and an
 * optional close icon. It follows the same order as the two-button dialog: build() inflates the
 * views and creates the Dialog. All setters, getDialog and the close-visibility toggle depend on
 * build() having run. Clicks on the close icon and the button go through one shared listener,
 * which dispatches to the SingleButtonListener by view id.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelraria.business.AppContext;
import com.pelraria.business.R;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.widget.StrokeTextView;

/**
 * 通用单按钮弹窗
 */
public class CommonSingleBtnDialog {

    private Context context;
    private Dialog dialog;

    private StrokeTextView titleView;
    private TextView contentView;
    private StrokeTextView rightButton;
    /**
     * Held as a plain View because only visibility and clicks are needed.
     */
    private View closeIcon;

    /**
     * Looked up at click time, so it can be set before or after build().
     */
    private SingleButtonListener listener;

    public CommonSingleBtnDialog(Context context) {
        this.context = context;
    }

    public CommonSingleBtnDialog setListener(SingleButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Creates new views and a new Dialog on every call, so configuration applied before a repeated
     * call is discarded.
     */
    public CommonSingleBtnDialog build() {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.common_single_btn_dialog, null);
        this.titleView = contentView.findViewById(R.id.tv_title);
        this.contentView = contentView.findViewById(R.id.tv_content);
        this.rightButton = contentView.findViewById(R.id.tv_right);
        this.closeIcon = contentView.findViewById(R.id.iv_close);

        titleView.setShaderWidth(DensityUtil.dpToPx(context, 1));
        titleView.setShaderColor(context.getResources().getColor(R.color.color_FF3B2921));
        rightButton.setShaderWidth(DensityUtil.dpToPx(context, 1));
        // The button's outline color differs from the two-button dialog's; the title keeps the
        // same outline.
        rightButton.setShaderColor(context.getResources().getColor(R.color.color_CCFFDEA8));

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 90% of the screen width, cast to int: a 720px screen gives 648px.
        lp.width = (int) (ScreenUtils.getScreenWidth(AppContext.getContext()) * 0.9f);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        closeIcon.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        return this;
    }

    /**
     * GONE also removes the icon from layout, so it takes no space. Must be called after build(),
     * since closeIcon is null before that.
     */
    public CommonSingleBtnDialog setCloseVisible(boolean visible) {
        if (visible) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Must follow build(); before it, dialog is null.
     */
    public CommonSingleBtnDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public CommonSingleBtnDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Null is skipped, so the text from the layout stays in place.
     */
    public CommonSingleBtnDialog setTitle(String text) {
        if (text != null) {
            titleView.setText(text);
        }
        return this;
    }

    public CommonSingleBtnDialog setContent(String text) {
        if (text != null) {
            contentView.setText(text);
        }
        return this;
    }

    public CommonSingleBtnDialog setRightText(String text) {
        if (text != null) {
            rightButton.setText(text);
        }
        return this;
    }

    /**
     * Returns null until build() has run. It gives callers direct access to the Dialog, for
     * example to attach dismiss listeners.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Does nothing before build().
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
     * Only the close icon and the right button are wired to this listener. Each click is dropped
     * if no listener is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close) {
                if (listener != null) {
                    listener.onClose();
                }

            } else if (id == R.id.tv_right) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }
    };

    /**
     * Implementations decide whether to dismiss; the dialog does not close itself on click.
     */
    public interface SingleButtonListener {
        void onClose();
        void onConfirm();
    }

}
