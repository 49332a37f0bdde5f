/*
 * Lets the host supply image loading: two methods load a URL straight into an ImageView, one with
 * rounded corners, and the third reports the result or failure through ImageLoadCallback.
 */
package com.fenvenex.shadow.base;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

  void loadImage(Context context, ImageView imageView, String url);

  void loadImageRounded(Context context, ImageView imageView, String url, int cornerRadius);

  void loadImage(Context context, String url, ImageLoadCallback callback);


  interface ImageLoadCallback {
    
    /**
     * The loaded image arrives as Object, so receivers must cast it to whatever type the host
     * implementation produces.
     */
    void onSuccess(Object dr);


    void onError(Exception ex);
  }
}
