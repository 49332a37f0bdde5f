package com.pelraria.busniess.ktccy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.isawit.BaseApplication;
import com.drarelin.isawit.R;
import com.pelraria.business.BizFixture;
import com.pelraria.business.UrlConfig;
import com.pelraria.busniess.ktccy.activity.BindActivity;
import com.pelraria.busniess.ktccy.activity.H5PageActivity;
import com.pelraria.busniess.ktccy.activity.SettingActivity;
import com.pelraria.busniess.ktccy.activity.UserCenterActivity;
import com.pelraria.busniess.nativeh5.cache.NativeCacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Settings, opened from the user centre: its rows, what each tap does, the game-voice switch. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of their own: the started program's singletons (ad SDKs, caches) stay out of others' tests
@Config(application = BaseApplication.class, instrumentedPackages = "com.pelraria.busniess.ktccy")
public class SettingsTest {

    private static final String SOUND = "zgwzd-sound-cache";

    @Test
    public void theRowsDoWhatTheirTagsNameAndTheVoiceSwitchIsStoredForTheGame() throws Exception {
        BizFixture.start();
        NativeCacheStore.put(SOUND, "{\"value\":\"1\"}");
        UserCenterActivity centre = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        centre.findViewById(R.id.iv_setting).performClick();
        Intent open = shadowOf(centre).getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        LinearLayout list = settings.findViewById(R.id.ll_setting_list);

        List<String> tags = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag == null) {
                continue;
            }
            tags.add(tag + ":" + ((TextView) list.getChildAt(i).findViewById(R.id.tv_setting_title)).getText());
            list.getChildAt(i).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            opened.add(next == null ? null : next.getComponent().getClassName().equals(BindActivity.class.getName())
                    ? "bind" : next.getStringExtra(H5PageActivity.EXTRA_URL));
        }
        assertEquals(List.of("tag_setting_account_bind:账号绑定", "tag_setting_game_voice:音乐音效",
                "tag_setting_help_and_feedback:帮助与反馈", "tag_setting_account_secure:账号安全",
                "tag_setting_user_agreement:用户协议", "tag_setting_privacy_policy:隐私政策",
                "tag_setting_common_problem:常见问题", "tag_setting_customer_service_information:客服信息",
                "tag_setting_cancel_account:注销账号"), tags);
        assertEquals(java.util.Arrays.asList("bind", null, UrlConfig.CUSTOM_MESSAGE_URL, "bind",
                UrlConfig.USER_AGREEMENT_URL, UrlConfig.PRIVACY_URL, UrlConfig.QUESTION_URL,
                UrlConfig.CUSTOM_MESSAGE_URL, UrlConfig.ACCOUNT_CLOSE_URL), opened);

        CompoundButton voice = list.findViewWithTag("tag_setting_game_voice").findViewById(R.id.sw_setting);
        assertTrue(voice.isChecked());
        voice.performClick();
        assertEquals("{\"value\":\"0\"}", NativeCacheStore.get(SOUND));
    }
}
