/*
 * Holds the data model for the settings rows built by SettingListFactory. SettingBean holds one
 * row's tag, title, left and right icon ids, switch state, layout style and corner style. Every
 * public constructor passes defaults into one private constructor. The int constants name the
 * allowed layout and corner styles.
 */
package com.pelraria.busniess.ktccy.bean;

import android.support.annotation.DrawableRes;

import java.io.Serializable;
import java.util.List;

public class SettingInfo implements Serializable {

    private static final long serialVersionUID = 5632623892704437905L;
    /**
     * Layout styles pick the kind of row: an empty spacer, a plain row with icons, or a row with a
     * switch.
     */
    public static final int SETTING_LAYOUT_STYLE_SPACE = 0;     //layout类型 空白
    public static final int SETTING_LAYOUT_STYLE_NORMAL = 1;    //layout类型 普通
    public static final int SETTING_LAYOUT_STYLE_SWITCH = 2;    //layout类型 包含开关


    /**
     * Corner styles say which corners of a row are rounded. TOP and BOTTOM open and close a group
     * of rows.
     */
    public static final int SETTING_CIRCLE_CORNER_STYLE_NONE = 0;      //圆角类型 无
    public static final int SETTING_CIRCLE_CORNER_STYLE_NORMAL = 1;     //圆角类型 普通
    public static final int SETTING_CIRCLE_CORNER_STYLE_TOP = 2;    //圆角类型 顶部
    public static final int SETTING_CIRCLE_CORNER_STYLE_BOTTOM = 3; //圆角类型 底部

    /**
     * This list is not filled anywhere in this class.
     */
    public List<SettingBean> data;

    public static class SettingBean implements Serializable {

        private static final long serialVersionUID = 7191411989070136511L;

        //tag
        private String mTag;

        //标题
        private String mTitle;

        //左侧icon resId
        @DrawableRes
        private int mIvLeftRes;

        //右侧icon resId
        @DrawableRes
        private int mIvRightRes;

        //是否启用
        private boolean isEnabled;

        //布局样式
        private int mSettingLayoutStyle;

        //圆角样式
        private int mSettingCircleCornerStyle;

        /**
         * Builds a bare row with no tag, title, icons or corners. The factory uses it with the
         * SPACE style as a gap between groups.
         */
        public SettingBean(int settingLayoutStyle) {
            this(null, null, 0, 0, false, settingLayoutStyle, SETTING_CIRCLE_CORNER_STYLE_NONE);
        }

        /**
         * Builds a row that has only a right icon. The left icon id is 0, which is never a valid
         * resource id, and the switch is off.
         */
        public SettingBean(String tag, String title, @DrawableRes int ivRightRes, int settingLayoutStyle, int settingCircleCornerStyle) {
            this(tag, title, 0, ivRightRes, false, settingLayoutStyle, settingCircleCornerStyle);
        }

        public SettingBean(String tag, String title, @DrawableRes int ivLeftRes, @DrawableRes int ivRightRes, int settingLayoutStyle, int settingCircleCornerStyle) {
            this(tag, title, ivLeftRes, ivRightRes, false, settingLayoutStyle, settingCircleCornerStyle);
        }

        /**
         * Builds a switch row. Both icon ids are 0, and isEnabled gives the switch's starting
         * state.
         */
        public SettingBean(String tag, String title, boolean isEnabled, int settingLayoutStyle, int settingCircleCornerStyle) {
            this(tag, title, 0, 0, isEnabled, settingLayoutStyle, settingCircleCornerStyle);
        }

        /**
         * All public constructors end here, so a new field needs a default in each of them.
         */
        private SettingBean(String tag, String title, @DrawableRes int ivLeftRes, @DrawableRes int ivRightRes, boolean isEnabled, int settingLayoutStyle, int settingCircleCornerStyle) {
            mTag = tag;
            mTitle = title;
            mIvLeftRes = ivLeftRes;
            mIvRightRes = ivRightRes;
            this.isEnabled = isEnabled;
            mSettingLayoutStyle = settingLayoutStyle;
            mSettingCircleCornerStyle = settingCircleCornerStyle;
        }

        public void setTag(String tag) {
            mTag = tag;
        }

        public String getTag() {
            return mTag;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setIvLeftRes(@DrawableRes int ivLeftRes) {
            mIvLeftRes = ivLeftRes;
        }

        public int getIvLeftRes() {
            return mIvLeftRes;
        }

        public void setIvRightRes(@DrawableRes int ivRightRes) {
            mIvRightRes = ivRightRes;
        }

        public int getIvRightRes() {
            return mIvRightRes;
        }

        public void setEnabled(boolean enabled) {
            isEnabled = enabled;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setSettingLayoutStyle(int settingLayoutStyle) {
            mSettingLayoutStyle = settingLayoutStyle;
        }

        public int getSettingLayoutStyle() {
            return mSettingLayoutStyle;
        }

        public void setSettingCircleCornerStyle(int settingCircleCornerStyle) {
            mSettingCircleCornerStyle = settingCircleCornerStyle;
        }

        public int getSettingCircleCornerStyle() {
            return mSettingCircleCornerStyle;
        }
    }
}
