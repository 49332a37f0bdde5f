/*
 * Maps a download URL to an APK file path: UrlUtils.toFileKey of the URL plus ".apk", under the
 * host's APK download directory.
 */
package com.fenvenex.xm.wrapper;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.xm.util.UrlUtils;
import com.fenvenex.xm.api.PathResolver;

public class DefaultPathResolver implements PathResolver {

    @Override
    public String resolvePath(String url) {
        String fileName = UrlUtils.toFileKey(url) + ".apk";
        return DelegatingHostEnvironment.getInstance().getApkDownloadDir() + "/" + fileName;
    }

}
