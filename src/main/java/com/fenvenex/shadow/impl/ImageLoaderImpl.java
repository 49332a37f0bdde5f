/*
 * Loads remote images through a BitmapLoader built on the shared RequestClient. One path puts the
 * bitmap straight into an ImageView. The other wraps it in a BitmapDrawable and reports success or
 * failure to a callback. Every load is asynchronous, and results arrive through
 * BitmapLoader.Listener methods. Most of those methods are left empty.
 */
package com.fenvenex.shadow.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.mooc.network.core.RequestClient;
import com.mooc.network.toolbox.BitmapLoader;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.NetResponse;

public class ImageLoaderImpl implements ImageLoader {
    /**
     * Created once per instance, so every load from this object shares one loader and whatever it
     * keeps between loads.
     */
    private BitmapLoader imageLoader;

    public ImageLoaderImpl(RequestClient requestClient) {
        // The second loader argument is passed as null.
        imageLoader = new BitmapLoader(requestClient, null);
    }

    @Override
    public void loadImage(Context context, final ImageView imageView, String src) {
        imageLoader.load(src, new BitmapLoader.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(BitmapLoader.ImageResponse imgRespMeta, boolean isImmediate) {
                // Any exception while reading or setting the bitmap is swallowed, so a failed load
                // leaves the view as it was.
                try {
                    Bitmap bitmap = imgRespMeta.getBitmap();
                    // A null bitmap leaves the view's current image in place rather than clearing
                    // it.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNetResponse(NetResponse<Bitmap> netResponse) {

            }

            @Override
            public void onErrorResponse(NetResponse<Bitmap> netResponse) {

            }
        });
    }

    @Override
    public void loadImage(final Context context, final String url, final ImageLoadCallback callback) {
        imageLoader.load(url, new BitmapLoader.Listener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(BitmapLoader.ImageResponse imgRespMeta, boolean isImmediate) {
                try {
                    Bitmap bitmap = imgRespMeta.getBitmap();
                    // A null bitmap throws here, which the catch below turns into callback.onError
                    // instead of a crash.
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    // Bounds are set to the bitmap's pixel size, for example 200x100, so callers
                    // can draw the drawable without sizing it first.
                    drawable.setBounds(0, 0, width, height);

                    if (callback != null) {
                        callback.onSuccess(drawable);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }

            @Override
            public void onNetResponse(NetResponse<Bitmap> netResponse) {

            }

            @Override
            public void onErrorResponse(NetResponse<Bitmap> netResponse) {
                // Network failures reach the callback as a new Exception whose message ends with
                // the requested url, and the network error itself is not passed on.
                if (callback != null) {
                    callback.onError(new Exception("fail to load image +" + url));
                }
            }
        });
    }

    @Override
    public void loadImageRounded(Context context, ImageView imageView, String res, int radius) {
        loadImage(context, imageView, res);
    }
}
