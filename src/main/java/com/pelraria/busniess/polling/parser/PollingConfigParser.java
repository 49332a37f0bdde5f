/*
 * Turns the polling configuration JSON into a PollingConfigInfo and, as side effects, writes each
 * feature switch it finds into preferences. parse keeps only the polling interval on the bean and
 * hands each optional section to its own helper. A section missing from the JSON leaves its stored
 * preference untouched. When every step succeeds, it publishes state 24 through AppController.
 */
package com.pelraria.busniess.polling.parser;

import com.pelraria.business.AppContext;
import com.pelraria.business.StringUtils;
import com.pelraria.business.app.manager.AppController;
import com.pelraria.business.common.storage.prefs.PreferenceUtils;
import com.pelraria.busniess.polling.bean.PollingConfigInfo;
import com.pelraria.common.push.PushHelper;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 解析 轮询配置
 */
public class PollingConfigParser {

    public PollingConfigInfo parse(String data) {
        // The raw response is stored before any check, so an empty or null response also
        // overwrites the saved copy.
        PreferenceUtils.put("polling_all",data);
        PollingConfigInfo info = new PollingConfigInfo();
        try {
            // Empty input returns a bean with its default interval, and no state is published.
            if (StringUtils.isNullOrEmpty(data)) {
                return info;
            }
            JSONObject object = new JSONObject(data);
            // Without a polling_interval key, the bean's existing default is kept.
            info.setPolling_interval(object.optLong("polling_interval", info.getPolling_interval()));
            parseAppAudit(info, object);
            parseAntiIndulgence(info, object);
            parseOneKeyLogin(info, object);
            parseOneKeyBind(info, object);
            parseDsp(info, object);
            parseVivoConfig(info, object);
            AppController.getInstance().publishState(24);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 应用审核配置
     */
    private void parseAppAudit(PollingConfigInfo info, JSONObject object) {
        if (object.has("app_audit")) {
            // optString yields the section as text, which applyAppAudit parses again; a failure
            // there is caught locally and does not stop parse.
            applyAppAudit(object.optString("app_audit"));
        }
    }

    private static void applyAppAudit(String data) {
        try {
            JSONObject object = new JSONObject(data);
            boolean appAuditOnOff = object.optBoolean("onoff");
            // The previous value defaults to false, so a first true from the server counts as a
            // change.
            boolean oldAuditOnOff = PreferenceUtils.getBoolean("polling_verify_code_onff",false);
            PreferenceUtils.put("polling_verify_code_onff", appAuditOnOff);
            // State 19 is published only when the switch flips, while the push setting below is
            // reapplied on every response.
            if (appAuditOnOff != oldAuditOnOff){
                AppController.getInstance().publishState(19);
            }
            PushHelper.Companion.instance().setPushEnabled(AppContext.getContext(),appAuditOnOff);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 防沉迷配置
     */
    private void parseAntiIndulgence(PollingConfigInfo info, JSONObject object) {
        if (object.has("anti_indulgence")) {
            JSONObject antiIndulgence = object.optJSONObject("anti_indulgence");
            // Each of these switch sections stores false when its onoff key is absent, and stores
            // nothing when the section is not a JSON object.
            if (antiIndulgence != null) {
                /**防沉迷开关*/
                PreferenceUtils.put("anti_indulgence_on_off",antiIndulgence.optBoolean("onoff",false));
            }

        }

    }

    private void parseOneKeyLogin(PollingConfigInfo info, JSONObject object) {
        if (object.has("one_key_login")) {
            JSONObject one_key_login = object.optJSONObject("one_key_login");
            if (one_key_login != null) {
               /**一键登录开关*/
                PreferenceUtils.put("one_key_login_onoff",one_key_login.optBoolean("onoff",false));
            }

        }

    }

    private void parseOneKeyBind(PollingConfigInfo info, JSONObject object) {
        if (object.has("one_key_bind")) {
            JSONObject one_key_bind = object.optJSONObject("one_key_bind");
            if (one_key_bind != null) {
               /**一键绑定开关*/
                PreferenceUtils.put("one_key_bind_onoff",one_key_bind.optBoolean("onoff",false));
            }

        }
    }

    /**
     * DSP 信息流点击次数上限
     */
    private void parseDsp(PollingConfigInfo info, JSONObject object) {
        if (object.has("dsp_number")) {
            JSONObject dsp_number = object.optJSONObject("dsp_number");
            if (dsp_number.has("number")) {
                try {
                    // The ad manager is reached by reflection, so without that class the exception
                    // is only printed and the click limit is not saved; getInstance is invoked
                    // with a null receiver as a static method.
                    Class<?> loadClass = Class.forName("android.support.shadow.manager.AdBehaveManager");
                    Method m = loadClass.getDeclaredMethod("getInstance");
                    m.setAccessible(true);
                    Object manager = m.invoke(null);
                    Method method = loadClass.getDeclaredMethod("saveDspFeedClickCountMaximum", int.class);
                    method.setAccessible(true);
                    method.invoke(manager, dsp_number.optInt("number"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * vivo toust 相关
     */
    private void parseVivoConfig(PollingConfigInfo info, JSONObject object) {
        if (object.has("VivoToustOnoff")) {
            JSONObject vivoToustOnoff = object.optJSONObject("VivoToustOnoff");
            if (vivoToustOnoff.has("onoff")) {
                // Only the exact string "1" turns the flag on; any other value, including boolean
                // true, stores false.
                PreferenceUtils.put("vivo_config","1".equals(vivoToustOnoff.optString("onoff")));
            }
        }

    }

}
