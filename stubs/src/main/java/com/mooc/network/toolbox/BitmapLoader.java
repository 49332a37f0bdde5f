package com.mooc.network.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.VAdError;
import com.mooc.network.core.HttpResponse;
import com.mooc.network.core.Request;
import com.mooc.network.core.RequestClient;

/**
 * Stand-in for com.mooc.network (a renamed Volley): loads images through a request queue, with an
 * optional memory cache. The listener hears of each load on the main thread.
 */
public class BitmapLoader {
    private final RequestClient client;
    private final ImageCache cache;

    public BitmapLoader(RequestClient client, ImageCache cache) {
        this.client = client;
        this.cache = cache;
    }

    /** A cached image is answered at once (isImmediate true), else it is fetched with a GET. */
    public void load(final String url, final Listener listener) {
        listener.onStart();
        Bitmap cached = cache == null ? null : cache.getBitmap(url);
        if (cached != null) {
            listener.onResponse(new ImageResponse(cached), true);
            listener.onFinish();
            return;
        }
        client.add(new Request<Bitmap>(0, url, new NetResponse.ResponseListener<Bitmap>() {
            @Override
            public void onResponse(NetResponse<Bitmap> response) {
                if (cache != null) {
                    cache.putBitmap(url, response.result);
                }
                listener.onNetResponse(response);
                listener.onResponse(new ImageResponse(response.result), false);
                listener.onFinish();
            }

            @Override
            public void onErrorResponse(NetResponse<Bitmap> response) {
                listener.onErrorResponse(response);
                listener.onFinish();
            }
        }) {
            @Override
            protected Bitmap parseResult(HttpResponse response) throws VAdError {
                byte[] data = response.getContent();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    throw new VAdError("not an image: " + url);
                }
                return bitmap;
            }
        });
    }

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface Listener {
        void onStart();

        void onFinish();

        void onResponse(ImageResponse response, boolean isImmediate);

        void onNetResponse(NetResponse<Bitmap> response);

        void onErrorResponse(NetResponse<Bitmap> response);
    }

    public static class ImageResponse {
        private final Bitmap bitmap;

        ImageResponse(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
