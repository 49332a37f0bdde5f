/*
 * Decides which H5 page requests are served from the app's bundled assets, and builds the
 * WebResourceResponse for them. isResourceUrl picks the URLs under the resource and js folders for
 * the configured app base, params segment and game version, leaving out a fixed list of config and
 * manifest files. loadAssetResponse then maps the URL to an asset path and opens it. A missing
 * .png or .jpg is retried as .webp. Returning null leaves the request to the network.
 */
package com.pelraria.busniess.ktccy.balance;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.drarelin.isawit.R;
import com.pelraria.business.AppContext;

import java.io.InputStream;

//拦截H5对资源的访问，访问本地已存在的资源，提高加载速度
public class WebResourceLoader {
    /**
     * These fields are read from string resources when the loader is constructed, so AppContext
     * must already hold a context.
     */
    private String h5SecondParams = AppContext.getContext().getString(R.string.h5_second_params);
    private String gameVersion = AppContext.getContext().getString(R.string.game_version);
    private String h5AppBase = AppContext.getContext().getString(R.string.h5_kantuccy_apph5);

    /**
     * The exclusions are checked first. A URL such as one ending in default.res.json under the
     * resource folder is therefore never intercepted.
     */
    public boolean isResourceUrl(String url) {
        //排除动态资源以及版本控制的接口
        if (url.contains("manifest.json")
                || url.contains("main.min")
                || url.contains("default.thm")
                || url.contains("card_config.json")
                || url.contains("default.res.json")
                || url.contains("default.thm.json")
                || url.contains("hotting.res.json")) {
            return false;
        }
        //拦截h5获取资源的请求地址
        if (url.contains(h5AppBase + "/" + h5SecondParams + "/" + gameVersion + "/resource")
                || url.contains(h5AppBase + "/" + h5SecondParams + "/" + gameVersion + "/js")
        ) {
            return true;
        }
        return false;
    }

    public WebResourceResponse loadAssetResponse(Context context, String url) {
        //返回拦截到的相对地址资源路径
        String relativePath = url.split(h5SecondParams + "/" + gameVersion + "/")[1];
        if (TextUtils.isEmpty(relativePath)) {
            return null;
        }
        InputStream assetStream;

        //如果存在该资源则拦截当前资源请求加载本地资源,否则不拦截
        try {
            assetStream = context.getApplicationContext().getAssets().open(relativePath);
        } catch (Exception e) {
            //png/jpg不存在时尝试加载同名webp
            if (relativePath.endsWith(".png")) {
                relativePath = relativePath.replace(".png", ".webp");
            } else if (relativePath.endsWith(".jpg")) {
                relativePath = relativePath.replace(".jpg", ".webp");
            }
            try {
                assetStream = context.getApplicationContext().getAssets().open(relativePath);
            } catch (Exception e1) {
                return null;
            }
            if (assetStream == null) {
                return null;
            }
        }

        // The MIME type comes from substrings of the full URL, checked in order, so "css" wins
        // over "jpg" and "js". A URL containing "json" matches "js". Anything unmatched, a webp
        // fallback included, is labelled image/png.
        String mimeType;
        if (url.contains("css")) {
            mimeType = "text/css";
        } else if (url.contains("jpg")) {
            mimeType = "image/jpeg";
        } else if (url.contains("js")) {
            mimeType = "application/javascript";
        } else {
            mimeType = "image/png";
        }
        return new WebResourceResponse(mimeType, "utf-8", assetStream);
    }
}
