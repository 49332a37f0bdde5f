package com.fenvenex.shadow.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenvenex.shadow.binder.MediaBinder;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.source.NativeSource;
import com.fenvenex.shadow.widget.CountdownCloseView;
import com.fenvenex.shadow.widget.CountdownListener;
import com.fenvenex.shadow.widget.DialogAdViewMaterialView;

/**
 * Shows a reward dialog (layout adv_dialog_reward) over the info's activity: the reward, the
 * close countdown that turns into the close icon, the activity button, the double button (type
 * 2) and, when one loaded, the native ad. Every step goes to the info's listener.
 */
public class AdDialogShower {

    public static Dialog show(final AdDialogInfo info, final NativeSource source) {
        if (info.activity == null || info.activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(info.activity, android.R.style.Theme_Translucent_NoTitleBar);
        final DialogInteractionListener listener = info.interactionAdapter;
        View root = LayoutInflater.from(info.activity).inflate(R.layout.adv_dialog_reward, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCancelable(false);

        ((TextView) root.findViewById(R.id.adv_dialog_title)).setText(info.title);
        ((TextView) root.findViewById(R.id.adv_dialog_reward)).setText(rewardText(info));
        ((TextView) root.findViewById(R.id.adv_dialog_text)).setText(info.text);
        TextView total = root.findViewById(R.id.adv_dialog_total);
        total.setText(info.totalCoin > 0 ? String.valueOf(info.totalCoin) : "");
        total.setVisibility(info.totalCoin > 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(info.iconUrl)) {
            Glide.with(info.activity).load(info.iconUrl).into((ImageView) root.findViewById(R.id.adv_dialog_icon));
        }

        View doubleButton = root.findViewById(R.id.adv_dialog_double_button);
        doubleButton.setVisibility(info.type == 2 ? View.VISIBLE : View.GONE);
        doubleButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onActivityDoubleButtonClick(dialog);
            }
            dialog.dismiss();
        });
        root.findViewById(R.id.adv_dialog_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onActivityButtonClick(dialog);
            }
            dialog.dismiss();
        });

        final ImageView close = root.findViewById(R.id.iv_close);
        close.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseIconClick(dialog);
            }
            dialog.dismiss();
        });
        final CountdownCloseView countdown = root.findViewById(R.id.adv_dialog_countdown);
        countdown.start(info.showMode, new CountdownListener() {
            @Override
            public void onCountdownTick(int remainingSeconds) {
            }

            @Override
            public void onCountdownFinish() {
                countdown.setVisibility(View.GONE);
                close.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onCountdownOver(dialog);
                }
            }

            @Override
            public void onCloseClick() {
                close.performClick();
            }
        });

        final boolean withAd = source != null;
        if (withAd) {
            DialogAdViewMaterialView materialView = root.findViewById(R.id.adv_material_view);
            materialView.setVisibility(View.VISIBLE);
            MediaParams params = info.mediaParams != null ? info.mediaParams : new MediaParams();
            params.context = info.activity;
            MediaBinder.bind(materialView, params);
            source.bindAd(materialView, params, new AdInteractionListener() {
                @Override
                public void onAdClick() {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            });
        }
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                if (withAd) {
                    listener.onAdvClose();
                }
                listener.onDialogDismiss(d);
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onActivityShow(dialog);
        }
        return dialog;
    }

    /** "+coins", then power and the other counts the page gave. */
    private static String rewardText(AdDialogInfo info) {
        StringBuilder text = new StringBuilder();
        append(text, info.gold, "金币");
        append(text, info.power, "体力");
        append(text, info.movie, "影视券");
        append(text, info.note, "音符");
        return text.toString();
    }

    private static void append(StringBuilder text, int count, String unit) {
        if (count > 0) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append('+').append(count).append(unit);
        }
    }
}
