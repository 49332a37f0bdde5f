package com.pelraria.business.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.widget.TextView;

import com.drarelin.isawit.StartHost;
import com.pelraria.business.AppContext;
import com.pelraria.business.BizFixture;
import com.pelraria.business.R;
import com.pelraria.business.StringUtils;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.business.common.toast.scale.ViewScaler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void theHelpersOtherLayersCallWork() throws Exception {
        BizFixture.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("a?x=1&y=2", StringUtils.appendParam("a?x=1", "y=2"));
        assertEquals("内蒙古", ResourceUtil.getStringRes(R.string.neimenggu));

        DisplayMetricsUtil.adjustDensity(RuntimeEnvironment.getApplication(), 180, activity);
        assertEquals(2f, activity.getResources().getDisplayMetrics().density, 0f);
        assertEquals(30, DensityUtil.dpToPx(activity, 15));
        DisplayMetricsUtil.restoreDensity(activity);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        ViewScaler.enlargeText(text);
        assertEquals(37f, text.getTextSize(), 0f);

        File picture = new File(activity.getCacheDir(), "shot.png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        File album = new File(activity.getFilesDir(), "album");
        MediaUtil.saveImage(picture.getPath(), album.getPath());
        assertEquals("保存成功", StartHost.toast());
        assertEquals(3, new File(album, "shot.png").length());
        MediaUtil.saveImage(new File(activity.getCacheDir(), "gone.png").getPath(), album.getPath());
        assertEquals("保存失败", StartHost.toast());

        assertFalse(PrivacyState.shouldShowGuide());
        PreferenceUtils.putBoolean("key_show_bdd_privacy_policy", false);
        assertFalse(PrivacyState.shouldShowGuide());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PrivacyState.shouldShowGuide());
        assertTrue(ProcessUtil.isMainProcess(AppContext.getContext()));
    }
}
