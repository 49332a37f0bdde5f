/*
 * Configures and starts the SmAntiFraud client from share-install parameters. On the app's first
 * open, it also forwards a successful server id callback to every registered install listener.
 * getDeviceId reads the id back from that client.
 */
package com.xm.xmcommon.business.fraud;

import android.content.Context;

import com.ishumei.smantifraud.SmAntiFraud;
import com.xm.xmcommon.core.AppContext;
import com.xm.xmcommon.install.InstallListener;
import com.xm.xmcommon.install.model.ShareInstallParams;
import com.xm.xmcommon.listener.ListenerRegistry;
import com.xm.xmcommon.util.StringUtils;

import java.util.List;

/**
 *
 * 反欺诈触点初始化和采集
 */

public class FraudSdk {

    /**
     * 初始化反欺诈触点
     */
    public static void init(Context context, ShareInstallParams params, String channel) {
        // Null params stop all setup, so neither the client nor the first-open callback is
        // created.
        if (params == null)return;

        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(params.getAppKey());
        option.setAppId(params.getChannel());
        String deviceId = params.getDeviceId();
        // The public key and ainfo key are set only when the device id and install id are
        // non-empty; otherwise they are left unset on the option.
        if (!StringUtils.isEmptyOrNull(deviceId)){
            option.setPublicKey(deviceId);
        }
        String installId = params.getInstallId();
        if (!StringUtils.isEmptyOrNull(installId)){
            option.setAinfoKey(installId);
        }
        option.setChannel(channel);
        SmAntiFraud.create(context, option);

        // On later launches no callback is registered, so install listeners are never notified
        // then.
        if (AppContext.isFirstOpen()){
            SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback() {
                @Override
                public void onSuccess(String s) {
                    // The server id passed in is not used; success alone triggers onInstalled on
                    // each non-null listener, and a null or empty list is skipped.
                    List<InstallListener> listeners = ListenerRegistry.getInstance().getListeners();
                    if (listeners != null && !listeners.isEmpty()){
                        for (InstallListener listener: listeners) {
                            if (listener != null){
                                listener.onInstalled();
                            }
                        }
                    }
                }

                // Errors are dropped, so listeners get no onInstalled when the id request fails.
                @Override
                public void onError(int i) {

                }
            });
        }
    }

    /**
     * 获取设备指纹
     */
    public static String getDeviceId(){
        return SmAntiFraud.getDeviceId();
    }
}
