package com.pelraria.busniess.ktccy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelin.isawit.R;
import com.pelraria.business.UrlConfig;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.utils.DensityUtil;
import com.pelraria.busniess.ktccy.balance.SettingListFactory;
import com.pelraria.busniess.ktccy.bean.SettingInfo;
import com.pelraria.busniess.nativeh5.cache.NativeCacheStore;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.common.view.widget.TitleBar;
import com.pelraria.lib.common.utils.ActivityUtils;

import java.util.List;

/**
 * Settings: SettingListFactory's rows (the main ones, the policies, cancelling the account); a
 * tap does what the row's tag names, the game-voice switch is kept where the H5 game reads it.
 */
public class SettingActivity extends BaseActivity {

    /** The H5 game's sound setting in the native cache: {"value": "1" on, "0" off}. */
    static final String SOUND_KEY = "zgwzd-sound-cache";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitelText(getString(R.string.setting_title));
        titleBar.setLeftBtnOnClickListener(this::finish);
        LinearLayout list = findViewById(R.id.ll_setting_list);
        addRows(list, SettingListFactory.getMainSettings(this));
        addSpace(list);
        addRows(list, SettingListFactory.getPolicySettings(this));
        addSpace(list);
        addRows(list, SettingListFactory.getCancelAccountSettings(this));
    }

    private void addRows(LinearLayout list, List<SettingInfo.SettingBean> rows) {
        for (final SettingInfo.SettingBean row : rows) {
            if (row.getSettingLayoutStyle() == SettingInfo.SETTING_LAYOUT_STYLE_SPACE) {
                addSpace(list);
                continue;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.item_setting, list, false);
            ((TextView) view.findViewById(R.id.tv_setting_title)).setText(row.getTitle());
            ImageView left = view.findViewById(R.id.iv_setting_left);
            left.setVisibility(row.getIvLeftRes() != 0 ? View.VISIBLE : View.GONE);
            if (row.getIvLeftRes() != 0) {
                left.setImageResource(row.getIvLeftRes());
            }
            ImageView right = view.findViewById(R.id.iv_setting_right);
            CompoundButton toggle = view.findViewById(R.id.sw_setting);
            if (row.getSettingLayoutStyle() == SettingInfo.SETTING_LAYOUT_STYLE_SWITCH) {
                right.setVisibility(View.GONE);
                toggle.setVisibility(View.VISIBLE);
                toggle.setChecked(row.isEnabled());
                toggle.setOnCheckedChangeListener((button, checked) -> {
                    row.setEnabled(checked);
                    NativeCacheStore.put(SOUND_KEY, "{\"value\":\"" + (checked ? "1" : "0") + "\"}");
                });
            } else {
                toggle.setVisibility(View.GONE);
                if (row.getIvRightRes() != 0) {
                    right.setImageResource(row.getIvRightRes());
                }
                view.setOnClickListener(v -> onRowClick(row.getTag()));
            }
            view.setTag(row.getTag());
            list.addView(view);
        }
    }

    private void addSpace(LinearLayout list) {
        View space = new View(this);
        list.addView(space, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 10)));
    }

    private void onRowClick(String tag) {
        switch (tag) {
            case "tag_setting_account_bind":
            case "tag_setting_account_secure":
                ActivityUtils.startActivity(this, BindActivity.class);
                break;
            case "tag_setting_help_and_feedback":
            case "tag_setting_customer_service_information":
                H5Launcher.openUrl(this, UrlConfig.CUSTOM_MESSAGE_URL);
                break;
            case "tag_setting_common_problem":
                H5Launcher.openUrl(this, UrlConfig.QUESTION_URL);
                break;
            case "tag_setting_user_agreement":
                H5Launcher.openUrl(this, UrlConfig.USER_AGREEMENT_URL);
                break;
            case "tag_setting_privacy_policy":
                H5Launcher.openUrl(this, UrlConfig.PRIVACY_URL);
                break;
            case "tag_setting_cancel_account":
                H5Launcher.openUrl(this, UrlConfig.ACCOUNT_CLOSE_URL);
                break;
            default:
                break;
        }
    }
}
