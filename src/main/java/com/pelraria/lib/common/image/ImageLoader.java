/*
 * Loads images into views or bitmap targets through Glide, with one helper for each combination of
 * source, placeholder, crop, rounding and cache policy. URL-based loads share
 * chooseDiskCacheStrategy, so animated GIF and WebP files keep only their raw bytes on disk while
 * other images also keep decoded results. Most helpers bind the request to the application
 * context. loadForActivity and loadBitmapRounded bind it to the given context and first check
 * whether an activity is still alive. postLoadImage defers a load onto the main looper so it can
 * be called from any thread.
 */
package com.pelraria.lib.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class ImageLoader {


  /**
   * Bound to the main looper, so runnables posted by postLoadImage run on the UI thread whatever
   * thread posts them.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * The match is case-sensitive and must be at the very end: "a.gif" gives DATA, but "a.GIF",
   * "a.gif?v=2" and a null URL all fall through to ALL. DATA stores only the fetched bytes on
   * disk; ALL also stores the decoded, transformed result.
   */
  public static DiskCacheStrategy chooseDiskCacheStrategy(String url) {
    DiskCacheStrategy strategy = DiskCacheStrategy.ALL;
    if (url != null && (url.endsWith(".gif") || url.endsWith(".webp"))) {
      strategy = DiskCacheStrategy.DATA;
    }
    return strategy;
  }

  public static void loadForActivity(Activity activity, ImageView to,
      String url, int placeholder) {
    if (!isActivityUsable(activity)) {
      return;
    }
    DiskCacheStrategy cacheStrategy = chooseDiskCacheStrategy(url);
    // The activity, not the application context, is passed so Glide ties the request to that
    // activity's lifecycle; the same resource is shown while loading and on failure.
    Glide.with(activity)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .diskCacheStrategy(cacheStrategy)
        .into(to);
  }

  public static void loadImage(Context context, ImageView imageView, String url) {
    DiskCacheStrategy cacheStrategy = chooseDiskCacheStrategy(url);
    // The application context keeps the request outside any activity lifecycle, so stopping a
    // screen does not pause or clear it.
    Glide.with(context.getApplicationContext())
        .load(url)
        .diskCacheStrategy(cacheStrategy)
        .into(imageView);
  }

  public static void loadImageWithPlaceholder(Context context, ImageView imageView, String url, int placeHolderResId) {
    DiskCacheStrategy cacheStrategy = chooseDiskCacheStrategy(url);
    Glide.with(context.getApplicationContext())
        .load(url)
        .placeholder(placeHolderResId)
        .error(placeHolderResId)
        .diskCacheStrategy(cacheStrategy)
        .into(imageView);
  }

  public static void loadCenterCropped(Context context, ImageView imageView, String url){
    DiskCacheStrategy cacheStrategy = chooseDiskCacheStrategy(url);
    Glide.with(context.getApplicationContext())
        .load(url)
        .centerCrop()
        .diskCacheStrategy(cacheStrategy)
        .into(imageView);
  }


  public static void postLoadImage(final Context context, final ImageView imageView, final String url, final int placeHolderResId) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        loadImageWithPlaceholder(context.getApplicationContext(), imageView, url, placeHolderResId);
      }
    };
    // The load starts on a later pass of the main loop, not before this method returns.
    mainHandler.post(runnable);
  }

  /**
   * drawable is a resource id; the listener is told whether the load succeeded or failed.
   */
  public static void loadResourceWithListener(Context context, ImageView imageView, int drawable, RequestListener listener) {
    Glide.with(context.getApplicationContext())
        .load(drawable)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .listener(listener)
        .into(imageView);
  }

  /**
   * 加载圆角图片
   */
  public static void loadRoundedImage(Context context, ImageView imageView, String path,
      int round) {
    DiskCacheStrategy cacheStrategy = chooseDiskCacheStrategy(path);
    Glide.with(context.getApplicationContext())
        .load(path)
        .transform(new RoundedCornersTransformation(context, round, 0))
        .diskCacheStrategy(cacheStrategy)
        .into(imageView);
  }

  /**
   * Returns early for a destroyed or finishing activity; other context types are not checked. The
   * bitmap is compressed to PNG bytes in memory and those bytes are loaded, so the rounding
   * transformation runs through Glide's normal pipeline with round and margin passed as given.
   */
  public static void loadBitmapRounded(Context context, ImageView imageView, Bitmap bitmap,
      int round, int margin) {
    if (context instanceof Activity) {
      Activity activity = (Activity) context;
      if (activity.isDestroyed() || activity.isFinishing()) {
        return;
      }
    }
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
    Glide.with(context)
        .load(baos.toByteArray())
        .transform(new RoundedCornersTransformation(context, round, margin))
        .into(imageView);
  }


  // Off the main thread the activity state is not checked.
  private static boolean isActivityUsable(Activity activity) {
    if (isBackgroundThread()) {
      return true;
    }
    // isDestroyed exists only from API 17, so on older releases a destroyed activity is not
    // detected and the load goes ahead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
        && activity.isDestroyed()) {
      Log.e("Glide", "You cannot start a load for a destroyed activity");
      return false;
    }

    return true;
  }

  /**
   * Decodes to a Bitmap and hands it to target rather than to a view; the cache policy still
   * follows the URL suffix.
   */
  public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
    DiskCacheStrategy cacheStrategy = chooseDiskCacheStrategy(url);
    Glide.with(context.getApplicationContext())
        .asBitmap()
        .load(url)
        .diskCacheStrategy(cacheStrategy)
        .into(target);
  }

  public static void loadBitmapFile(Context context, File file, Target<Bitmap> target) {
    Glide.with(context.getApplicationContext())
        .asBitmap()
        .load(file)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(target);
  }

  private static boolean isBackgroundThread() {
    // Threads without a looper have a null myLooper(), so they also count as background threads.
    return Looper.myLooper() != Looper.getMainLooper();
  }

  public static void loadResized(Context context, ImageView view, int id, int width, int height) {
    // One CenterCrop is applied to static bitmaps and, wrapped, to animated WebP frames.
    // optionalTransform leaves other resource types untransformed. Both caches are bypassed, so
    // every call decodes the resource again at width by height.
    CenterCrop transformation = new CenterCrop();
    Glide.with(context)
        .load(id)
        .override(width, height)
        .optionalTransform(transformation)
        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation))
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(view);
  }

}
