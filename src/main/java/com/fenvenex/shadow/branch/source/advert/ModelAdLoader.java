/*
 * Requests one content ad from the SDK for an AdRecord and delivers it to the mediation callback
 * as a one-element list of ModelAdSource. Error and success are both re-posted to the host's main
 * handler, so the callback runs on that handler's thread whatever thread the SDK answers on.
 */
package com.fenvenex.shadow.branch.source.advert;

import android.content.Context;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRecord;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialSource;
import com.fenvenex.xm.AdExtension;
import com.fenvenex.xm.AdRequest;
import com.fenvenex.xm.AdRequester;
import com.fenvenex.xm.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class ModelAdLoader implements MaterialLoader<MaterialSource> {
    @Override
    public void load(Context context, final AdRecord record, final MaterialCallback<MaterialSource> callback) {
        // The count is fixed at 1 and no subType is passed, matching the single AdExtension the
        // listener receives.
        AdSdk.with(context)
                .loader()
                .load(new AdRequest.Builder()
                        .setSlotId(record.slotId)
                        .setCount(1)
                        .setAppId(record.appId)
                        .setLocation(record.pageType)
                        .setKeyword(record.did)
                        .setUserId(record.pid)
                        .setExtra(record.extra)
                        .setFlag(record.flag)
                        .setTimeout(record.timeout)
                        .build(), new AdRequester.ContentLoadListener() {
                    @Override
                    public void onError(final int code, final String msg) {
                        DelegatingHostEnvironment.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                LoadMaterialError error = new LoadMaterialError(code, msg);
                                callback.onError(error);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final AdExtension data) {
                        DelegatingHostEnvironment.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The source is built on the main handler's thread, so the
                                // ModelAdSource constructor runs there too.
                                List<MaterialSource> sources = buildSources(record, data);
                                callback.onLoaded(sources);
                            }
                        });
                    }
                });
    }

    /**
     * A null AdExtension gives null rather than an empty list. Otherwise the list holds exactly
     * one source, with no view-type check, since ModelAdSource reports a fixed type.
     */
    private List<MaterialSource> buildSources(AdRecord record, AdExtension data) {
        if (data == null) {
            return null;
        }
        List<MaterialSource> ads = new ArrayList<>(1);
        MaterialSource ad = new ModelAdSource(data);
        ads.add(ad);
        return ads;
    }
}
