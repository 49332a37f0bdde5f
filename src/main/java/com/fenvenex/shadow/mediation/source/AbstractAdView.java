/*
 * A base native ad source that wraps an AdExtraInfo and binds its content onto the views of an
 * AdContentHolder. Its getters forward to the wrapped material and give null or -1 when there is
 * none. bindAd lets the subclass bind views first, then fills text, icon and media cells. It
 * collects every view that is present into click and touch lists and registers them on the
 * wrapper, or else on the content group. For media, the first requested location whose material
 * test passes wins. AdEventAdapter maps lifecycle start and stop onto show and click callbacks.
 */
package com.fenvenex.shadow.mediation.source;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.mediation.api.AdBase;
import com.fenvenex.shadow.mediation.api.AdExtraInfo;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.DownloadState;
import com.fenvenex.shadow.mediation.display.MediaParams;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.display.cell.AdInfoBar;
import com.fenvenex.shadow.mediation.display.cell.AdLabelCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAdView extends BaseSource implements NativeSource {

  /**
   * May be null; every getter tests it.
   */
  private AdExtraInfo material;

  /**
   * Filled by putExtra and handed out as is by getHeaders.
   */
  private final Map<String, String> extras = new HashMap<>();

  public AbstractAdView(AdExtraInfo material) {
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

  @Override
  public int getInteractionType() {
    return material!=null?material.getInteractionType():-1;
  }

  /**
   * bits is a single location code. Codes 1 and 2 need at least one sub ad, 4 needs at least
   * three, 8 needs view type 5, 32 needs view type 15, and any other code gives false. getSubAds
   * must return a list for codes 1, 2 and 4, because its size is read. Example: with two sub ads,
   * 1 passes and 4 fails.
   */
  @Override
  public boolean hasEnoughMaterials(int bits) {
    List<AdItem> subAds = getSubAds();
    if (bits == 1) {
      return subAds.size()>0;
    }else if (bits == 2) {
      return subAds.size()>0;
    }else if (bits == 4) {
      return subAds.size()>=3;
    }else if (bits == 8) {
      return getViewType() == 5;
    }else if (bits == 32) {
      return getViewType() == 15;
    } else {
      return false;
    }
  }

  /**
   * Codes are tried in the order params.location lists them, and only the first that passes is
   * bound. If none passes, the cell is left unbound. Example: location {4, 1} with two sub ads
   * binds code 1.
   */
  public void renderMedia(AdLabelCell labelWrapper, MediaParams params) {
    int[] location = params.location;
    for (int loc : location) {
      if (hasEnoughMaterials(loc)) {
        labelWrapper.bind(loc,params,this);
        break;
      }
    }
  }

  @Override
  public void bindAd(AdContentHolder holder, MediaParams params, AdInteractionListener listener) {
    // The subclass binds first, and holder.release runs before any view is filled.
    bindViews(holder);
    holder.release();

    TextView titleView = holder.getTitleView();
    // The title view receives the slot id and the description view the platform id.
    if (titleView != null) {
      String slotId = getSlotId();
      titleView.setText(slotId);
    }

    TextView descTV = holder.getDescView();
    if (descTV != null) {
      String platformId = getPlatformId();
      descTV.setText(platformId);
    }

    //加载icon
    ImageView iv = holder.getIconView();
    if (iv != null) {
      String icon = getIconUrl();
      // The icon is loaded only for a non-empty URL; otherwise the image view is left as it was.
      if (!TextUtils.isEmpty(icon)) {
        DelegatingHostEnvironment.getInstance().getImageLoader().loadImage(iv.getContext(),iv,icon);
      }
    }

    AdLabelCell media = holder.getMediaView();
    if (media != null) {
      renderMedia(media,params);
    }

    // Both lists get the same views, in this order: icon, title bar, title, description, media
    // root, action button, info bar.
    List<View> clickViews = new ArrayList<>();
    List<View> touchViews = new ArrayList<>();
    if (iv != null) {
      clickViews.add(iv);
      touchViews.add(iv);
    }

    View titleBar = holder.getTitleBar();
    if (titleBar != null) {
      clickViews.add(titleBar);
      touchViews.add(titleBar);
    }

    if (titleView != null) {
      clickViews.add(titleView);
      touchViews.add(titleView);
    }

    if (descTV != null) {
      clickViews.add(descTV);
      touchViews.add(descTV);
    }

    if (media != null) {
      View rootView = media.getRoot();
      if (rootView != null) {
        clickViews.add(rootView);
        touchViews.add(rootView);
      }
      ImageView labelIv = media.getLabelView();
      if (labelIv != null) {
        //设置角标样式;
        bindImage(labelIv,params.level);
      }
    }


    TextView actionButton = holder.getActionButton();
    if (actionButton != null) {
      // The label is one of two fixed strings, chosen by isDownload. This class always answers
      // false there, so only subclasses that override it get the first label.
      actionButton.setText(isDownload()?"\u7acb\u5373\u4e0b\u8f7d":"\u67e5\u770b\u8be6\u60c5");
      touchViews.add(actionButton);
      clickViews.add(actionButton);
    }

    AdInfoBar infoBar = holder.getInfoBar();
    if (infoBar != null) {
      infoBar.setSource(getInfoSource());
      if (isDownload()) {
        // A download ad keeps any existing adListener state, or gets a new DownloadState(1,0), and
        // the info bar is added as a listener. A non-download ad always gets a new
        // DownloadState(-1,0), which replaces any earlier state.
        adListener = adListener == null ? new DownloadState(1,0) : adListener;
        addListener(infoBar);
      } else {
        adListener = new DownloadState(-1,0);
      }
      infoBar.bindListener(adListener);
      // The info bar implementation must be a View, or this cast throws.
      View infoBarView = (View) infoBar;
      clickViews.add(infoBarView);
      touchViews.add(infoBarView);
    }


    ViewGroup adv = holder.getAdvContent();
    ViewGroup advRoot = holder.getWrapper();
    // The wrapper is preferred as the registration root. adv must still be non-null, because its
    // context is read even when a wrapper exists.
    ViewGroup v = advRoot==null?adv:advRoot;

    // 绑定到View上，响应view的事件
    registerViews(adv.getContext(),v,clickViews,touchViews,listener);
  }

  public abstract void bindViews(AdContentHolder holder);

  public abstract void bindImage(ImageView imageView,int level);

  @Override
  public void putExtra(String key, String value) {
    if (TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) {
      return;
    }
    extras.put(key,value);
  }

  @Override
  public Map<String, String> getHeaders() {
    return extras;
  }

  /**
   * No view by default, so getVideoView also returns null unless a subclass overrides it.
   */
  @Override
  public View createView(Context context) {
    return null;
  }

  /**
   * The video cell's view is the one the source creates.
   */
  @Override
  public View getVideoView(Context context) {
    return createView(context);
  }

  @Override
  public void onResume() {

  }

  @Override
  public void onDestroy() {

  }

  @Override
  public boolean isDownload() {
    return false;
  }

  @Override
  public String getContentId() {
    return null;
  }

  /**
   * The info bar gets an empty source unless a subclass overrides this.
   */
  public String getInfoSource() {
    return "";
  }

  /**
   * A null listener makes onStart and onStop do nothing; resume and pause never forward.
   */
  public static class AdEventAdapter implements AdLifecycle {

    private AdBase material;
    private AdInteractionListener listener;

    public AdEventAdapter(AdBase material, AdInteractionListener listener) {
      this.material = material;
      this.listener = listener;
    }

    @Override
    public void onStart() {
      if (listener != null ) {
        listener.onAdShow();
      }
    }

    @Override
    public void onStop() {
      if (listener != null) {
        listener.onAdClick();
      }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
  }
}
