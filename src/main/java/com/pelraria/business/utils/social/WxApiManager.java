/*
 * Creates the WeChat API object from the first context given and registers the app id from
 * AccountConfig with it.
 */
package com.pelraria.business.utils.social;

import android.content.Context;

import com.pelraria.business.app.account.config.AccountConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiManager {
    /**
     * Static, so all callers share one object, which is replaced each time initWxApi runs.
     */
    public static IWXAPI iwxapi;
    Context context;
    public static WxApiManager instance;

    public static WxApiManager getInstance(Context context) {
        // Later calls return the first instance, which keeps the context it was built with.
        if (instance == null) {
            instance = new WxApiManager(context);
        }
        return instance;
    }

    private WxApiManager(Context context) {
        this.context = context;
        initWxApi();
    }


    //初始化微信API
    public void initWxApi(){
         iwxapi = WXAPIFactory.createWXAPI(context, null);
         iwxapi.registerApp(AccountConfig.WX_APP_ID);
    }

    //判断手机是否安装了微信
    public boolean isWxInstalled(){
        if (iwxapi.isWXAppInstalled()){
            return true;
        }else {
            return false;
        }
    }

    //获取  IWXAPI 对象
    public IWXAPI getWxApi() {
        return iwxapi;
    }

}
