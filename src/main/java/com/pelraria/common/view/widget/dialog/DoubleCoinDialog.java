/*
 * Shows a full-screen, non-cancellable reward dialog: an icon and an "x<count>" label over a
 * rotating light and a pulsing halo. The constructor inflates the layout, wires the button to
 * dismiss and starts the looping animators at once, before show is called. A successful show
 * publishes state 46 to AppController. Any dismissal that gets through super.dismiss publishes
 * state 47 and stops every animator. showReward can be called at any time after construction to
 * fill in the icon and label.
 */
package com.pelraria.common.view.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.utils.FontUtils;
import com.drarelin.isawit.R;

public class DoubleCoinDialog extends Dialog{

    private ImageView lightCircle; // 旋转光束
    private ImageView halo; // 光晕
    private ImageView rewardIcon; // 奖励类型图标
    private TextView numText; // 数量文本
    private TextView getCoinButton; // 领取按钮

    private ObjectAnimator rotateAnimator; // 旋转动画
    private ObjectAnimator scaleXAnimator; // X轴方向的缩放动画
    private ObjectAnimator scaleYAnimator; // Y轴方向的缩放动画
    private ObjectAnimator alphaAnimator; // 渐变动画
    private AnimatorSet animatorSet; // 动画集合

    public DoubleCoinDialog(Context context) {
        this(context, R.style.Dialog_Fullscreen);
    }

    /**
     * Back presses and outside touches are ignored, so the dialog closes only through the button
     * or an explicit dismiss call.
     */
    public DoubleCoinDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews(context);
        setupWindow();
        // Runs for every dismissal that reaches super.dismiss, so the infinite animators are
        // always stopped when the dialog closes.
        setOnDismissListener(di -> onDismissed(di));
    }

    private void onDismissed(DialogInterface di) {
        // 通知弹窗已关闭
        AppController.getInstance().publishState(47);
        stopAnimations();
    }

    private void setupWindow() {
        // The transparent background lets only the layout's own drawing show, and the MATCH_PARENT
        // layout makes the window cover the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        // If super.show throws, the exception is swallowed and state 46 is not published, because
        // the publish comes after it.
        try {
            super.show();
            // 通知弹窗已显示
            AppController.getInstance().publishState(46);
        } catch (Exception e) {}
    }

    @Override
    public void dismiss() {
        try {
            // Exceptions are swallowed; the dismiss listener (state 47 and stopping the animators)
            // runs only when super.dismiss gets through.
            super.dismiss();
        } catch (Exception e) {}
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_double_coin_dialog, null);
        setContentView(view);

        lightCircle = view.findViewById(R.id.iv_light_circle);
        halo = view.findViewById(R.id.iv_halo);
        rewardIcon = view.findViewById(R.id.iv_reward_type);
        numText = view.findViewById(R.id.tv_num);
        getCoinButton = view.findViewById(R.id.iv_get_coin);

        numText.setTypeface(FontUtils.getTypeface(context));
        getCoinButton.setOnClickListener((View.OnClickListener) v -> dismiss());

        startAnimations(); // 启动动画
    }

    /**
     * Double coins take priority: showReward(3, 5, 0) shows the double-coin icon with "x3", and
     * showReward(0, 5, 0) shows the sign icon with "x5". When both of the first two counts are
     * zero, nothing changes and the layout's defaults remain.
     */
    public void showReward(int doubleCoinCount, int signTicketCount, int otherRewardCount) {
        if (doubleCoinCount > 0) {
            rewardIcon.setImageResource(R.drawable.ic_double_coin);
            numText.setText("x" + doubleCoinCount);
        } else if (signTicketCount > 0) {
            rewardIcon.setImageResource(R.drawable.ic_sign_strength);
            numText.setText("x" + signTicketCount);
        }
    }

    private void startAnimations() {
        // 初始化属性动画
        rotateAnimator = ObjectAnimator.ofFloat(lightCircle, "rotation", 0, 360);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());

        scaleXAnimator = ObjectAnimator.ofFloat(halo, "scaleX", 0f, 1f);
        scaleYAnimator = ObjectAnimator.ofFloat(halo, "scaleY", 0f, 1f);
        // The halo grows from zero to full size while fading from opaque to transparent, so each
        // cycle reads as an expanding pulse.
        alphaAnimator = ObjectAnimator.ofFloat(halo, "alpha", 1f, 0f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setInterpolator(new LinearInterpolator());

        // 合并动画，放入动画集合
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator, rotateAnimator);
        // The set's duration applies to all four children, so each cycle, including one full turn
        // of the light, lasts 2000 ms. Every child repeats infinitely, so the set never ends on
        // its own.
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

    private void stopAnimations() {
        // Both the set and each child are cancelled and stripped of listeners, so no repeating
        // animator keeps driving the views after the dialog is gone.
        animatorSet.cancel();
        animatorSet.removeAllListeners();
        scaleXAnimator.cancel();
        scaleXAnimator.removeAllListeners();
        scaleYAnimator.cancel();
        scaleYAnimator.removeAllListeners();
        alphaAnimator.cancel();
        alphaAnimator.removeAllListeners();
        rotateAnimator.cancel();
        rotateAnimator.removeAllListeners();
    }
}
