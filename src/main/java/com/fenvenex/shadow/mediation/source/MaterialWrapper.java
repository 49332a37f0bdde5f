/*
 * A base feed source that wraps an AdExtraInfo; its getters forward to it and give null or -1 when
 * it is absent. The feed defaults it answers are view type 0, no sub-ad list, not a download and
 * no content id. A static cache shared by every instance maps an activity, wrapped in ListenerRef,
 * to a weakly held FrameLayout. removeFrameLayout uses that cache to clear the layout, take it off
 * the window and drop its entry.
 */
package com.fenvenex.shadow.mediation.source;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenvenex.shadow.base.ListenerRef;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MaterialWrapper extends BaseSource implements FeedSource {
  /**
   * Static, so it is shared across all instances. Lookups rely on ListenerRef equality matching
   * two wrappers of the same activity, and the layouts are held weakly.
   */
  private static final Map<ListenerRef<Activity>, WeakReference<FrameLayout>> frameCache = new HashMap<>();

  /**
   * May be null; every getter below tests it.
   */
  private AdExtraInfo material;

  public MaterialWrapper(AdExtraInfo material) {
    this.material = material;
  }

  @Override
  public String getSlotId() {
    return material!=null?material.getSlotId():null;
  }

  @Override
  public String getId() {
    return material!=null?material.getId():null;
  }

  @Override
  public String getAdSource() {
    return material!=null?material.getAdSource():null;
  }

  @Override
  public String getPlatformId() {
    return material!=null?material.getPlatformId():null;
  }

  @Override
  public String getIconUrl() {
    return material!=null?material.getIconUrl():null;
  }

  @Override
  public String getImageUrl() {
    return material!=null?material.getImageUrl():null;
  }

  @Override
  public String getAppName() {
    return material!=null?material.getAppName():null;
  }

  @Override
  public String getPackageName() {
    return material!=null?material.getPackageName():null;
  }

  @Override
  public String getDownloadUrl() {
    return material!=null?material.getDownloadUrl():null;
  }

  @Override
  public String getVideoUrl() {
    return material!=null?material.getVideoUrl():null;
  }

  @Override
  public int getInteractionType() {
    return material!=null?material.getInteractionType():-1;
  }

  @Override
  public int getSlotType() {
    return material!=null?material.getAdType():-1;
  }

  @Override
  public String getTitle() {
    return material!=null?material.getTitle():null;
  }

  @Override
  public String getDesc() {
    return material!=null?material.getDescription():null;
  }

  @Override
  public String getDeepLink() {
    return material!=null?material.getDeepLink():null;
  }

  @Override
  public String getAppVersion() {
    return material!=null?material.getAppVersion():null;
  }

  @Override
  public String getDeveloper() {
    return material!=null?material.getDeveloper():null;
  }

  @Override
  public String getPrivacyUrl() {
    return material!=null?material.getPrivacyUrl():null;
  }



  /**
   * Clears the children, takes the layout off the window, then drops the entry. The entry stays
   * when the weak reference is already cleared, or when removeView throws, because every exception
   * is swallowed.
   */
  protected void removeFrameLayout(Activity activity) {
    try {
      ListenerRef key = new ListenerRef<>(activity);
      WeakReference<FrameLayout> ref = frameCache.get(key);
      if (ref == null) {
        return;
      }
      FrameLayout frameLayout = ref.get();
      if (frameLayout == null) {
        return;
      }
      frameLayout.removeAllViews();
      WindowManager windowManager = activity.getWindowManager();
      windowManager.removeView(frameLayout);
      frameCache.remove(key);
    } catch (Exception e) {

    }
  }

  @Override
  public int getViewType() {
    return 0;
  }


  @Override
  public List<AdItem> getSubAds() {
    // Returns null rather than an empty list, so callers must check it before reading a size.
    return null;
  }

  @Override
  public boolean isDownload() {
    // Feed sources are not downloads unless a subclass overrides this.
    return false;
  }

  @Override
  public String getContentId() {
    return null;
  }
}
