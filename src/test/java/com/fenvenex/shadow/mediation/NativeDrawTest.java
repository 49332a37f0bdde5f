package com.fenvenex.shadow.mediation;

import static com.fenvenex.shadow.mediation.MediationTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.mediation.R;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.display.MediaView;
import com.fenvenex.shadow.widget.AnimBaseMaterialView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MediationEndpoints;

@RunWith(RobolectricTestRunner.class)
public class NativeDrawTest {

    /** An app card as the widgets make it: its own layout, the media frame put into a container. */
    static class Card extends AnimBaseMaterialView {
        MediaView media;

        Card(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.adv_material_view_for_big_image;
        }

        @Override
        public MediaView getMediaView() {
            return media;
        }

        @Override
        public void bindMediaView(FrameLayout adView, MediaView mediaView) {
            media = mediaView;
            ((FrameLayout) findViewById(R.id.adv_media_view_container)).addView(adView);
        }
    }

    @After
    public void drain() throws Exception {
        MediationTestEnv.drain();
    }

    @Test
    public void aNativeAdFillsTheCardAndItsLargeImageAndListensForClicks() throws Exception {
        String base = MediationTestEnv.start().url() + MediationEndpoints.IMAGE;
        Context context = RuntimeEnvironment.getApplication();
        Card card = new Card(context);
        MediaView media = new MediaView(context);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(media);
        card.bindMediaView(frame, media);
        TestSources.Native ad = new TestSources.Native();
        ad.download = true;
        ad.icon = base + "?w=4&h=4";
        ad.image = base + "?w=32&h=18";
        MediaParams params = new MediaParams();
        params.context = context;
        params.location = new int[] {8, 1};
        final int[] shows = new int[1];

        ad.bindAd(card, params, new AdInteractionListener() {
            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
                shows[0]++;
            }
        });

        assertEquals("A title", ((TextView) card.findViewById(R.id.adv_title_view)).getText().toString());
        assertEquals("A description", ((TextView) card.findViewById(R.id.adv_desc_view)).getText().toString());
        TextView action = card.findViewById(R.id.adv_action_view);
        assertEquals("立即下载", action.getText().toString());
        ImageView large = media.findViewById(R.id.adv_iv_image_media_cell_large);
        assertEquals(View.VISIBLE, ((View) large.getParent()).getVisibility());
        assertNotNull(await(large::getDrawable));
        assertNotNull(await(((ImageView) card.findViewById(R.id.adv_icon_view))::getDrawable));
        assertTrue(ad.clickViews.contains(action));
        assertTrue(ad.clickViews.contains(media));
        assertTrue("the card is the info bar", ad.clickViews.contains(card));
        ad.fire(l -> l.onProgress(37));
        assertEquals("37%", action.getText().toString());
        ad.getCallbackProxy().onStart();
        assertEquals(1, shows[0]);
    }
}
