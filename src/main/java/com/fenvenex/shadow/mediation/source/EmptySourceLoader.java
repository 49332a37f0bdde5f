/*
 * Fallback loader that never loads anything and always reports an error to the callback.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;

/**
 * 空实现Loader
 */
class EmptySourceLoader implements MaterialLoader {
    @Override
    public void load(Context context, final AdRecord listener, final MaterialCallback callback) {
        //抛回主线程返回结果
        DelegatingHostEnvironment.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread through the posted Runnable, so the callback never
                // fires from inside load itself.
                LoadMaterialError error = new LoadMaterialError(7, "empty source");
                callback.onError(error);
            }
        });
    }
}
