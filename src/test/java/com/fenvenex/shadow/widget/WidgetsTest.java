package com.fenvenex.shadow.widget;

import static com.fenvenex.xm.XmTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.fenvenex.shadow.dialog.R;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.xm.XmTestEnv;
import com.fenvenex.xm.ad.AdItem;
import com.fenvenex.xm.event.EventListener;
import com.fenvenex.xm.newvideo.cache.preload.PreLoader;
import com.fenvenex.xm.wrapper.RewardAdWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.time.Duration;

import standin.AdServerEndpoints;
import standin.StandInServer;

/** Job 8: the ad widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public static Bitmap draw(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void strokeTextOutlinesInItsAttributeColourAndTheOneSetLater() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.textStrokeWidth, "8px")
                .addAttribute(R.attr.textStrokeColor, "#ff00ff00").build();
        AdStrokeTextView view = new AdStrokeTextView(activity, attrs);
        view.setLayoutParams(new ViewGroup.LayoutParams(160, 80));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        view.setText("WW");
        assertTrue(count(draw(view, 160, 80), Color.GREEN) > 20);
        view.setShaderColor(Color.RED);
        assertTrue(count(draw(view, 160, 80), Color.RED) > 20);
    }

    @Test
    public void countdownCloseViewDrawsItsRingCountsDownAndThenCloses() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.countdownRoundStrokeColor, "#ffff0000")
                .addAttribute(R.attr.countdownContentColor, "#ff0000ff").addAttribute(R.attr.countdownStrokeWidth, "6px").build();
        CountdownCloseView view = new CountdownCloseView(activity, attrs);
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        final StringBuilder calls = new StringBuilder();
        view.start(2, new CountdownListener() {
            public void onCountdownTick(int left) { calls.append("tick" + left + " "); }
            public void onCountdownFinish() { calls.append("finish "); }
            public void onCloseClick() { calls.append("close"); }
        });
        Bitmap bitmap = draw(view, 100, 100);
        assertEquals(Color.RED, bitmap.getPixel(50, 3));
        assertEquals(Color.BLUE, bitmap.getPixel(20, 50));
        assertFalse(view.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(view.isClickable());
        view.performClick();
        assertEquals("tick1 finish close", calls.toString());
    }

    @Test
    public void bigImageCardPutsTheAdFrameUnderItsOwnViews() {
        BigImageMaterialView card = new BigImageMaterialView(activity);
        FrameLayout frame = new FrameLayout(activity);
        MediaView media = new MediaView(activity);
        card.bindMediaView(frame, media);
        assertSame(frame, ((ViewGroup) card.findViewById(R.id.adv_media_view_container)).getChildAt(0));
        assertSame(media, card.getMediaView());
    }

    @Test
    public void douYinVideoLoopsAndSendsItsPlayEventsToTheAd() throws Exception {
        StandInServer server = XmTestEnv.start();
        AdServerEndpoints.setSlotKind(server, "douyin", "video");
        final AdItem ad = (AdItem) ((RewardAdWrapper) XmTestEnv.reward("douyin", 4)).getAd();
        final File cached = new File(PreLoader.getInstance(activity).getCachePath(ad.getVideoLink()));
        await(cached::exists);
        DouYinAdvVideoPlayView view = new DouYinAdvVideoPlayView(activity);
        view.setData(ad.getVideoLink(), new EventListener(ad, null));
        activity.setContentView(view);
        VideoView video = (VideoView) ((ViewGroup) view.findViewById(com.fenvenex.mediation.R.id.layout_video_container)).getChildAt(0);
        ShadowVideoView player = shadowOf(video);
        assertEquals("file://" + cached, player.getVideoURIString());

        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        player.getOnCompletionListener().onCompletion(null);
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(3, view.getLoopTimes());
        await(() -> AdServerEndpoints.hits(server, "7", ad.getRequestId()) == 1);
        Thread.sleep(200);
        assertEquals(1, AdServerEndpoints.hits(server, "7", ad.getRequestId()));

        long played = view.getEffectivePlayTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the looped video's play time counts on", played + 3000, view.getEffectivePlayTime());
    }
}
