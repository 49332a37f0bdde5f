/*
 * Builds a centered two-button install prompt whose buttons call a DialogActionListener and then
 * close the dialog. Builder.create inflates the layout, makes the content text scrollable and
 * sends both buttons to one shared click listener. It also applies ActionSheetDialogStyle and
 * fixes the window at 320 by 390 dp before returning the dialog. setVersion and setContent change
 * text only after create has found their views. Calling them earlier, or passing an empty string,
 * leaves the layout's own text.
 */
package com.pelraria.business.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.business.update.manager.DialogActionListener;

public class NormalUpInstallDialog extends Dialog {
    public NormalUpInstallDialog(Context context, int defStyleRes) {
        super(context, defStyleRes);
    }

    public NormalUpInstallDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;

        private TextView contentText;
        private Button disagreeButton;
        private Button agreeButton;
        private DialogActionListener listener;
        NormalUpInstallDialog dialog;
        private View contentView;
        private TextView versionText;

        public void setListener(DialogActionListener listener) {
            this.listener = listener;
        }

        public Builder(Context context){
            this.context = context;
        }

        /**
         * Each call inflates a fresh layout and replaces the dialog field that clickListener
         * dismisses. Only the most recently created dialog is closed by button taps.
         */
        public NormalUpInstallDialog create(String content) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_install_update_version, null);
            contentText = contentView.findViewById(R.id.tv_update_context);
            versionText = contentView.findViewById(R.id.tv_version);
            // A long update description can scroll inside the fixed 390 dp box instead of being
            // cut off.
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

            disagreeButton = contentView.findViewById(R.id.btn_disagree_upgrade);
            agreeButton = contentView.findViewById(R.id.btn_agree_upgrade);
            disagreeButton.setOnClickListener(clickListener);
            agreeButton.setOnClickListener(clickListener);
            dialog = new NormalUpInstallDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Both sizes pass through DensityUtil.dpToPx and take effect only when setAttributes
            // writes lp back to the window.
            lp.width = DensityUtil.dpToPx(320);
            lp.height = DensityUtil.dpToPx(390);
            dialogWindow.setAttributes(lp);
            // A tap outside the window closes the dialog without going through clickListener, so
            // the listener gets neither callback in that case.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * Empty or null input is ignored; "1.3" is displayed as "v1.3".
         */
        public void setVersion(String content){
            if (versionText!=null&&!TextUtils.isEmpty(content)){
                versionText.setText("v"+content);
            }
        }
        public void setContent(String content){
            if (contentText!=null&&!TextUtils.isEmpty(content)){
                contentText.setText(content);
            }
        }
        /**
         * Each branch calls the listener first and dismisses afterwards. When no listener is set,
         * a tap does nothing and the dialog stays open.
         */
        private View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId()==R.id.btn_agree_upgrade){
                    if(listener!=null){
                        listener.onCancel();
                        dialog.dismiss();
                    }
                }else if (view.getId()==R.id.btn_disagree_upgrade){
                    if(listener!=null){
                        listener.onConfirm();
                        dialog.dismiss();
                    }
                }
            }
        };


    }
}
