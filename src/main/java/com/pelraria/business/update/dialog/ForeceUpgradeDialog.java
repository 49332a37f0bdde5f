/*
 * Builds a fixed-size upgrade dialog with one button that forwards a tap to a caller-supplied
 * listener. Builder.create inflates the layout, wires the button, applies the
 * ActionSheetDialogStyle theme and sizes the window. setVersion and setContent fill the text
 * afterwards. setListener works before or after create, because the listener is read only at tap
 * time. No code here dismisses the dialog.
 */
package com.pelraria.business.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.utils.DensityUtil;

public class ForeceUpgradeDialog extends Dialog {
    private Activity activity;
    /**
     * activity is set only when the themed constructor receives an Activity; the one-argument
     * constructor leaves it null.
     */
    public ForeceUpgradeDialog(Context context, int theme) {
        super(context,theme);

        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }
    public ForeceUpgradeDialog(Context context) {
        super(context);

    }

    public static class Builder{

        private Context context;
        private TextView contentText;
        private Button agreeButton;
        private ForeceUpgradeDialog dialog;
        private TextView versionText;
        private UpgradeListener listener;
        private View contentView;
        public void setListener(UpgradeListener listener) {
            this.listener = listener;
        }

        public Builder(Context context){
            this.context = context;
        }
        /**
         * Must run before setVersion and setContent, because those views are found only here. Each
         * call inflates a new view tree and replaces the builder's dialog reference.
         */
        public ForeceUpgradeDialog create(String content) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_enforcement_update_version, null);
            agreeButton = contentView.findViewById(R.id.btn_agree_upgrade);
            contentText = contentView.findViewById(R.id.tv_upgrade_content);
            versionText = contentView.findViewById(R.id.tv_version);
            agreeButton.setOnClickListener(clickListener);
            dialog = new ForeceUpgradeDialog(context, R.style.ActionSheetDialogStyle);
            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width 320 and height 390 pass through DensityUtil.dpToPx and take effect only once
            // written back with setAttributes.
            lp.width = DensityUtil.dpToPx(320);
            lp.height = DensityUtil.dpToPx(390);
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        /**
         * Does nothing before create or for a null or empty version. Otherwise the version follows
         * a fixed prefix ending in "v", so "2.1" is shown as that prefix plus "v2.1".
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
         * Only btn_agree_upgrade is handled, and without a listener the tap is ignored. The dialog
         * stays open, so a caller that wants it closed must close it in onConfirm.
         */
        private View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId()==R.id.btn_agree_upgrade){
                    if(listener!=null){
                        listener.onConfirm();
                    }
                }
            }
        };
        public interface UpgradeListener{
            void onConfirm();
        }
    }
}
