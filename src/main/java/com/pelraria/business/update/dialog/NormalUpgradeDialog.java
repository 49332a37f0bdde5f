/*
 * Builds a centered two-button upgrade prompt that closes itself and then reports the choice to a
 * DialogActionListener. Builder.create inflates the layout, sends both buttons to one shared click
 * listener and makes the content text scroll. It then applies ActionSheetDialogStyle and fixes the
 * window at 320 by 390 dp. setVersion and setContent change text only after create has run and
 * only for non-empty strings. setListener may come before or after create, because clickListener
 * reads the field at tap time.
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

public class NormalUpgradeDialog extends Dialog {
    public NormalUpgradeDialog(Context context, int theme) {
        super(context,theme);

    }
    public NormalUpgradeDialog(Context context) {
        super(context);

    }

    public static class Builder {

        private Context context;

        private TextView contentText;
        private Button disagreeButton;
        private Button agreeButton;
        private DialogActionListener listener;
        NormalUpgradeDialog dialog;
        private View contentView;
        private TextView versionText;

        public Builder(Context context){
            this.context = context;
        }

        public void setListener(DialogActionListener listener) {
            this.listener = listener;
        }

        /**
         * Every call inflates new views and overwrites the dialog field, so button taps always
         * dismiss the latest dialog built by this builder.
         */
        public NormalUpgradeDialog create(String content) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_not_enforcement_update_version, null);
            contentText = contentView.findViewById(R.id.tv_upgrade_content);
            versionText = contentView.findViewById(R.id.tv_version);
            disagreeButton = contentView.findViewById(R.id.btn_disagree_upgrade);
            agreeButton = contentView.findViewById(R.id.btn_agree_upgrade);
            disagreeButton.setOnClickListener(clickListener);
            agreeButton.setOnClickListener(clickListener);
            // A long description scrolls within the fixed-height window instead of being clipped.
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog = new NormalUpgradeDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = DensityUtil.dpToPx(320);
            lp.height = DensityUtil.dpToPx(390);
            // The 320 and 390 dp sizes apply only once lp is written back here.
            dialogWindow.setAttributes(lp);
            // An outside tap closes the dialog without calling the listener, so neither onConfirm
            // nor onCancel runs on that path.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }

        /**
         * A null or empty version is ignored; otherwise "3.0" appears after a fixed prefix as
         * "v3.0".
         */
        public void setVersion(String content){
            if (versionText!=null&&!TextUtils.isEmpty(content)){
                versionText.setText("发现新版本v"+content);
            }
        }
        public void setContent(String content){
            if (contentText!=null&&!TextUtils.isEmpty(content)){
                contentText.setText(content);
            }
        }

        /**
         * Here dismiss runs before the listener, the reverse of the install dialog's order. With
         * no listener set, a tap is ignored and the dialog stays open.
         */
        private View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId()==R.id.btn_agree_upgrade){
                    if(listener!=null){
                        dialog.dismiss();
                        listener.onCancel();
                    }
                }else if (view.getId()==R.id.btn_disagree_upgrade){
                    if(listener!=null){
                        dialog.dismiss();
                        listener.onConfirm();
                    }
                }
            }
        };
    }
}
