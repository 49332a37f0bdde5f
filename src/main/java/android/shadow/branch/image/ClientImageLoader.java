/*
 * Adapts the shadow library's ImageLoader interface to the app's common image loader. Each call
 * passes the application context of the given context. There are three operations: a plain load
 * into a view using adv_default_bg as placeholder, a bitmap load delivered through a Glide
 * SimpleTarget to a callback, and a rounded load into a view.
 */
package android.shadow.branch.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenvenex.shadow.base.ImageLoader;

public class ClientImageLoader implements ImageLoader {

    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        com.pelraria.lib.common.image.ImageLoader.loadImageWithPlaceholder(context.getApplicationContext(), imageView, url, com.drarelin.isawit.R.drawable.adv_default_bg);
    }

    @Override
    public void loadImage(Context context, String url, final ImageLoadCallback callback) {
        com.pelraria.lib.common.image.ImageLoader.loadBitmap(
                context.getApplicationContext(),
                url,
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A null callback is allowed; the loaded bitmap is then simply dropped.
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The superclass hook runs first. The caller then gets a generic exception
                        // with no URL or cause, and errorDrawable is not passed on.
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onError(new Exception("Failed to load "));
                        }
                    }
                }
        );

    }

    @Override
    public void loadImageRounded(Context context, ImageView imageView, String url, int roundPixels) {
        // The corner radius is passed through unchanged, in the units the caller supplied.
        com.pelraria.lib.common.image.ImageLoader.loadRoundedImage(context.getApplicationContext(), imageView, url, roundPixels);
    }
}
