package com.pelraria.busniess.ktccy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarelin.isawit.R;
import com.pelraria.busniess.ktccy.bean.MsgData;

/**
 * One message in full: title, time and text.
 */
public class MsgDetailDialog {

    public static class MsgDetailDialogBuilder {
        private MsgData msgData;

        public MsgDetailDialogBuilder setMsgData(MsgData msgData) {
            this.msgData = msgData;
            return this;
        }

        public Dialog build(Activity activity) {
            final Dialog dialog = new Dialog(activity, R.style.WeslyBlackDialog);
            View root = LayoutInflater.from(activity).inflate(R.layout.dialog_msg_detail, null);
            ((TextView) root.findViewById(R.id.tv_msg_title)).setText(msgData.getTitle());
            ((TextView) root.findViewById(R.id.tv_msg_time)).setText(msgData.getTime());
            ((TextView) root.findViewById(R.id.tv_msg_content)).setText(msgData.getContent());
            root.findViewById(R.id.iv_msg_close).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(root);
            return dialog;
        }
    }
}
