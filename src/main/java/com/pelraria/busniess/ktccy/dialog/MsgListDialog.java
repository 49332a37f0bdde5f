package com.pelraria.busniess.ktccy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.isawit.R;
import com.pelraria.busniess.ktccy.bean.MsgData;

import java.util.List;

/**
 * The list of the user's messages: one row each (title, time, a dot while unseen), tagged with
 * its MsgData for the row listener.
 */
public class MsgListDialog {

    public static class MsgListDialogBuilder {
        private List<MsgData> messages;
        private View.OnClickListener listener;

        public MsgListDialogBuilder setMessages(List<MsgData> messages) {
            this.messages = messages;
            return this;
        }

        public MsgListDialogBuilder setListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build(Context context) {
            final Dialog dialog = new Dialog(context, R.style.WeslyBlackDialog);
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_msg_list, null);
            LinearLayout list = root.findViewById(R.id.ll_msg_list);
            root.findViewById(R.id.tv_msg_empty).setVisibility(
                    messages == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
            for (int i = 0; messages != null && i < messages.size(); i++) {
                final MsgData msg = messages.get(i);
                final View row = LayoutInflater.from(context).inflate(R.layout.item_msg, list, false);
                ((TextView) row.findViewById(R.id.tv_msg_title)).setText(msg.getTitle());
                ((TextView) row.findViewById(R.id.tv_msg_time)).setText(msg.getTime());
                row.findViewById(R.id.view_msg_unread).setVisibility(msg.isSta() ? View.GONE : View.VISIBLE);
                row.setTag(msg);
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    row.findViewById(R.id.view_msg_unread).setVisibility(msg.isSta() ? View.GONE : View.VISIBLE);
                });
                list.addView(row);
            }
            root.findViewById(R.id.iv_msg_close).setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(root);
            return dialog;
        }
    }
}
