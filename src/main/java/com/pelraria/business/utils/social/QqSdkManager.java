/*
 * Holds one lazily built Tencent instance for the app id in AccountConfig. It is created with the
 * context from the first getInstance call.
 */
package com.pelraria.business.utils.social;

import android.content.Context;

import com.pelraria.business.app.account.config.AccountConfig;
import com.tencent.tauth.Tencent;

public class QqSdkManager {
    private Tencent mTencent;
    Context context;
    public static QqSdkManager instance;

    public static QqSdkManager getInstance(Context context) {
        // Later calls return the first instance and ignore their own context.
        if (instance == null) {
            instance = new QqSdkManager(context);
        }
        return instance;
    }

    private QqSdkManager(Context context) {
        this.context = context;
        initTencent();
    }


    //初始化QQ  Tencent
    public void initTencent(){
        // Calling initTencent again replaces mTencent with a new instance.
        mTencent = Tencent.createInstance(AccountConfig.QQ_APP_ID, context);
    }

    //判断手机是否安装了QQ
    public boolean isQqInstalled(){
        if (mTencent.isQQInstalled(context)){
            return true;
        }else {
            return false;
        }
    }

    //获取  Tencent 对象
    public Tencent getTencent() {
        return mTencent;
    }

}
