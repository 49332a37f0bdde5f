/*
 * A privacy-agreement dialog that back press and outside touches cannot close, reporting each
 * choice through an AgreementListener. Two ClickableSpans turn fixed character ranges of the
 * agreement string into links for the service agreement and the privacy policy. Tapping agree
 * loads a GIF into agreeImage and forces it to play once. It then sums the frame delays, reached
 * by reflection into Glide's decoder, and posts onAgree after that total so the callback fires
 * when the animation ends. Disagree and both links call the listener directly, and a null listener
 * turns each of these actions into a no-op.
 */
package com.pelraria.busniess.main.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelraria.business.AppContext;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.lib.common.utils.ClickUtils;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.image.ImageLoader;
import com.drarelin.isawit.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 隐私协议弹窗
 */

public class AgreementDialog extends Dialog {

    /**
     * Set in initViews and read by the spans and the agree click to resolve colors and load the
     * GIF.
     */
    private Context context;
    private LinearLayout disagreeLayout;
    private RelativeLayout agreeLayout;
    private TextView agreementText;
    private ImageView agreeImage;
    private AgreementListener listener;
    //用户服务协议ClickSpan
    private ClickableSpan serviceSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onServiceClick();
            }
        }

        // Runs on each draw of the span: it clears the TextView's press highlight with a
        // transparent color and paints the link text in color_FFFF8C38 without an underline.
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            agreementText.setHighlightColor(context.getResources().getColor(com.pelraria.business.R.color.transparent));
            ds.setColor(context.getResources().getColor(R.color.color_FFFF8C38));
            ds.setUnderlineText(false);
        }
    };

    //用户隐私政策ClickSpan
    private ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (listener != null) {
                listener.onPrivacyClick();
            }
        }

        // Same styling as serviceSpan, so both links look alike.
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            agreementText.setHighlightColor(context.getResources().getColor(com.pelraria.business.R.color.transparent));
            ds.setColor(context.getResources().getColor(R.color.color_FFFF8C38));
            ds.setUnderlineText(false);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks rejected by ClickUtils.isValidClick are dropped before any listener call or
            // GIF load.
            if (!ClickUtils.isValidClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_disagree:
                    if (listener != null) {
                        listener.onDisagree();
                    }
                    break;
                case R.id.rl_agree:
                    // Agree does not call the listener directly; the callback waits until the GIF
                    // below reports ready and its play time is known.
                    ImageLoader.loadResourceWithListener(context, agreeImage, R.drawable.ic_agreement_agree_animation, new RequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Glide hands the resource over as an Object; the cast expects the
                            // drawable resource to decode as a GifDrawable.
                            return onGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
                        }

                        public boolean onGifReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                  DataSource dataSource, boolean isFirstResource) {
                            try {
                                // Walks GifDrawable.state, then GifState.frameLoader, then
                                // GifFrameLoader.gifDecoder by private field names, so these
                                // strings must match Glide's internal names on the classpath.
                                Field stateField = GifDrawable.class.getDeclaredField("state");
                                stateField.setAccessible(true);
                                Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState")
                                        .getDeclaredField("frameLoader");
                                gifDecoderField.setAccessible(true);
                                Field gifDrawableField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader")
                                        .getDeclaredField("gifDecoder");
                                gifDrawableField.setAccessible(true);
                                Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                                Object gifDecoder = gifDrawableField.get(gifDecoderField.get(stateField.get(resource)));
                                Method mGetDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                                mGetDelay.setAccessible(true);
                                // Limiting playback to one loop makes the summed delays equal the
                                // visible animation length.
                                resource.setLoopCount(1);
                                int frameCount = resource.getFrameCount();
                                int delay = 0;
                                // Example: 25 frames of 40 ms each give a delay of 1000, so
                                // onAgree is posted one second after the GIF is ready.
                                for (int i = 0; i < frameCount; i++) {
                                    delay += (Integer) mGetDelay.invoke(gifDecoder, i);
                                }
                                scheduleNotifyAgree(delay);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                            // Returning false lets Glide still set the GIF on agreeImage and start
                            // it.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                                    boolean isFirstResource) {
                            // On load failure nothing is scheduled, so onAgree is not called for
                            // this click.
                            return false;
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Views, spans and window settings are all prepared in the constructor, so the dialog is ready
     * before setOnAgreementListener and show are called.
     */
    public AgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    public void setOnAgreementListener(AgreementListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        this.context = context;
        View mView = LayoutInflater.from(this.context).inflate(R.layout.dialog_agreement, null);
        mView.setBackgroundDrawable(null);
        // The content matches the window's width, which setupWindow sets.
        this.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        agreementText = findViewById(R.id.tv_see_full_agreement_and_privacy_policy);
        disagreeLayout = findViewById(R.id.ll_disagree);
        agreeLayout = findViewById(R.id.rl_agree);
        agreeImage = findViewById(R.id.iv_agree_webp);
        SpannableString spannableString = new SpannableString(this.context.getString(R.string.agreement_see_full_agreement_and_privacy_policy));
        // The spans cover end-exclusive offsets 5 to 10 and 12 to 17 of the string resource.
        // Rewording that string means moving these offsets, and a string shorter than 18
        // characters makes setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(serviceSpan, 5, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps on a ClickableSpan reach its onClick.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);
        disagreeLayout.setOnClickListener(clickListener);
        agreeLayout.setOnClickListener(clickListener);
        setupWindow();
        // Neither back press nor an outside touch closes the dialog; it goes away only when the
        // listener dismisses it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void setupWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
        // Uses the full screen width, or 330 dp when ScreenUtils reports 0; for example, a 1080 px
        // screen gives a 1080 px-wide window.
        params.width = (screenWidth == 0) ? DensityUtil.dpToPx(330) : screenWidth;
        params.horizontalMargin = 0;
        window.setAttributes(params);
    }

    private void scheduleNotifyAgree(int delayMillis) {
        // onAgree runs from the main handler after delayMillis; a delay of 0 still posts it rather
        // than calling it inline.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyAgree();
            }
        }, delayMillis);
    }

    private void notifyAgree() {
        if (listener != null) {
            listener.onAgree();
        }
    }

    public interface AgreementListener {
        void onAgree();

        void onDisagree();

        void onServiceClick();

        void onPrivacyClick();
    }
}
