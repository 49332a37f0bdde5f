/*
 * Sets up the ad SDK at most once per process and hands out its TTAdManager. getInstance returns
 * the manager at once. If setup has not yet succeeded, it only posts init to the main thread, so
 * an early caller can get the manager before the SDK is ready. A failed init leaves sInit false,
 * so a later call tries again.
 */
package android.shadow.branch.source.csj;

import android.content.Context;
import android.shadow.branch.CashLogicBridge;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.R;
import com.pelraria.lib.common.utils.MainHandler;

public class TTAdManagerHolder {

    /**
     * Becomes true only after TTAdSdk.init returns without throwing. check and the outer test in
     * init read it without the lock.
     */
    private static boolean sInit;

    public static TTAdManager getInstance(Context context) {
        check(context);
        return TTAdSdk.getAdManager();
    }

    private static void check(final Context context) {
        if (!sInit) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    init(context);
                }
            });
        }
    }

    public static void init(Context context) {
        if (!sInit) {
            // The second test under the class lock stops two threads that both passed the first
            // test from initialising the SDK twice.
            synchronized (TTAdManagerHolder.class) {
                if (!sInit) {
                    try {
                        TTAdSdk.init(context, buildConfig(context));
                        sInit = true;
                    } catch (Exception e) {
                        sInit = false;
                    }
                }
            }
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        // These are the network types allowed for direct downloads: an empty array in VTA mode,
        // otherwise the three listed types.
        int[] param;
        if (CashLogicBridge.isVivoVTAMode()) {
            param = new int[]{};
        } else {
            param = new int[]{4, 5, 3};
        }
        return new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .useTextureView(true) //使用TextureView控制视频播放
                .appName(CashLogicBridge.getString(R.string.app_name))
                .titleBarTheme(0)
                .allowShowNotify(true)
                .directDownloadNetworkType(param)
                .supportMultiProcess(false) //是否支持多进程
                .allowShowPageWhenScreenLock(true) //锁屏时是否允许展示页面
                .asyncInit(true) // 是否开启异步初始化
                .build();
    }

}
