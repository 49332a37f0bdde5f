/*
 * Builds the ordered row lists for three settings screens as SettingInfo.SettingBean objects. Each
 * row has a string tag, a localized title, icon resources, a layout style and a corner style.
 * Spacer beans split the rows into groups, and inside a group the corner styles TOP and BOTTOM
 * mark the first and last rows. The only stored value read here is the sound switch state, taken
 * from NativeCacheStore.
 */
package com.pelraria.busniess.ktccy.balance;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelraria.busniess.ktccy.bean.SettingInfo;
import com.pelraria.busniess.nativeh5.cache.NativeCacheStore;
import com.drarelin.isawit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面列表-工厂类
 */
public class SettingListFactory {

    /**
     * The order is: account binding, spacer, the sound switch, spacer, then help and account
     * security. The last two form one group with rounded top and bottom corners. Rows that stand
     * alone use the NORMAL corner style.
     */
    public static List<SettingInfo.SettingBean> getMainSettings(@NonNull Context context) {

        List<SettingInfo.SettingBean> settingList = new ArrayList<>();
        //设置-快速登录、账号绑定
        settingList.add(new SettingInfo.SettingBean("tag_setting_account_bind",
                context.getString(R.string.setting_account_bind),
                R.drawable.ic_setting_arrow,
                SettingInfo.SETTING_LAYOUT_STYLE_NORMAL,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_NORMAL));

        //空白Item
        settingList.add(new SettingInfo.SettingBean(SettingInfo.SETTING_LAYOUT_STYLE_SPACE));




        //设置-音乐音效
        boolean enable = false;

        // The cached entry must be a JSON object whose "value" field is "1" for the switch to
        // start on. A missing key or JSON that fails to parse throws JSONException, and then the
        // switch stays off.
        String soundCache = NativeCacheStore.get("zgwzd-sound-cache");
        try {
            JSONObject expressObject = new JSONObject(soundCache);
            enable = "1".equals(expressObject.getString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        settingList.add(new SettingInfo.SettingBean("tag_setting_game_voice",
                context.getString(R.string.setting_game_voice),
                enable,
                SettingInfo.SETTING_LAYOUT_STYLE_SWITCH,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_NORMAL));

        //空白Item
        settingList.add(new SettingInfo.SettingBean(SettingInfo.SETTING_LAYOUT_STYLE_SPACE));


        //设置-帮助与反馈
        settingList.add(new SettingInfo.SettingBean("tag_setting_help_and_feedback",
                context.getString(R.string.setting_help_and_feedback),
                R.drawable.ic_setting_arrow,
                SettingInfo.SETTING_LAYOUT_STYLE_NORMAL,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_TOP));

        //设置-账号安全
        settingList.add(new SettingInfo.SettingBean("tag_setting_account_secure",
                context.getString(R.string.setting_account_secure),
                R.drawable.ic_setting_arrow,
                SettingInfo.SETTING_LAYOUT_STYLE_NORMAL,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_BOTTOM));

        return settingList;
    }

    /**
     * Gives two two-row groups split by a spacer: user agreement with privacy policy, then common
     * problems with customer service information. Each group uses TOP then BOTTOM corners.
     */
    public static List<SettingInfo.SettingBean> getPolicySettings(@NonNull Context context) {

        List<SettingInfo.SettingBean> settingList = new ArrayList<>();
        //设置-用户协议
        settingList.add(new SettingInfo.SettingBean("tag_setting_user_agreement",
                context.getString(R.string.setting_user_agreement),
                R.drawable.ic_setting_arrow,
                SettingInfo.SETTING_LAYOUT_STYLE_NORMAL,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_TOP));

        //设置-隐私政策
        settingList.add(new SettingInfo.SettingBean("tag_setting_privacy_policy",
                context.getString(R.string.setting_privacy_policy),
                R.drawable.ic_setting_arrow,
                SettingInfo.SETTING_LAYOUT_STYLE_NORMAL,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_BOTTOM));

        //空白Item
        settingList.add(new SettingInfo.SettingBean(SettingInfo.SETTING_LAYOUT_STYLE_SPACE));

        //设置-常见问题
        settingList.add(new SettingInfo.SettingBean("tag_setting_common_problem",
                context.getString(R.string.setting_common_problem),
                R.drawable.ic_setting_arrow,
                SettingInfo.SETTING_LAYOUT_STYLE_NORMAL,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_TOP));

        //设置-客服信息
        settingList.add(new SettingInfo.SettingBean("tag_setting_customer_service_information",
                context.getString(R.string.setting_customer_service_information),
                R.drawable.ic_setting_arrow,
                SettingInfo.SETTING_LAYOUT_STYLE_NORMAL,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_BOTTOM));
        return settingList;
    }

    /**
     * Holds a single standalone row. It is the only row built with the six-argument constructor,
     * so it shows both a left icon and the right arrow.
     */
    public static List<SettingInfo.SettingBean> getCancelAccountSettings(@NonNull Context context) {

        List<SettingInfo.SettingBean> settingList = new ArrayList<>();
        //设置-注销账号
        settingList.add(new SettingInfo.SettingBean("tag_setting_cancel_account",
                context.getString(R.string.setting_cancel_account),
                R.drawable.ic_setting_cancel_account,
                R.drawable.ic_setting_arrow,
                SettingInfo.SETTING_LAYOUT_STYLE_NORMAL,
                SettingInfo.SETTING_CIRCLE_CORNER_STYLE_NORMAL));
        return settingList;
    }
}
