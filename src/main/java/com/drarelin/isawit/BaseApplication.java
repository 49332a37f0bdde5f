package com.drarelin.isawit;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The app's Application: Tinker's, which creates com.pelraria.BaseApplicationLike and hands it the
 * start (attachBaseContext, onCreate).
 */
public class BaseApplication extends TinkerApplication {

    public BaseApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.pelraria.BaseApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
