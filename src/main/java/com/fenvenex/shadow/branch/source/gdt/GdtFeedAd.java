/*
 * Adapts a NativeUnifiedADData to the mediation layer's AbstractAdView. The constructor fills the
 * base info through GdtAdInfoReader, and getSubAds and getViewType classify the creative by its
 * SDK pattern type. createView supplies a MediaView only for the video type. bindViews must wrap
 * the holder in a NativeAdContainer before registerViews, because registerViews casts its parent
 * to that type. registerViews then binds clicks and media to the SDK and listens for SDK events:
 * exposure and click become onStart and onStop on the callback proxy, and app status changes
 * become DownloadState updates for each live listener.
 */
package com.fenvenex.shadow.branch.source.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.fenvenex.mediation.R;
import com.fenvenex.shadow.base.DelegatingHostEnvironment;
import com.fenvenex.shadow.base.ListenerRef;
import com.fenvenex.shadow.mediation.api.AdEventListener;
import com.fenvenex.shadow.mediation.api.AdInteractionListener;
import com.fenvenex.shadow.mediation.api.AdLifecycle;
import com.fenvenex.shadow.mediation.api.DownloadState;
import com.fenvenex.shadow.mediation.display.cell.AdContentHolder;
import com.fenvenex.shadow.mediation.source.AbstractAdView;
import com.fenvenex.shadow.mediation.source.AdItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GdtFeedAd extends AbstractAdView {
  private NativeUnifiedADData nativeAd;
  /**
   * Created lazily by createView and returned on every later call, so one view is bound per ad.
   */
  private MediaView mediaView;

  public GdtFeedAd(NativeUnifiedADData nativeAd) {
    super(GdtAdInfoReader.parseAd(nativeAd));
    this.nativeAd = nativeAd;
  }

  @Override
  public List<AdItem> getSubAds() {
    int type = nativeAd.getAdPatternType();
    List<AdItem> result = new ArrayList<>();

    if (type == 3) {
      List<String> imageList = nativeAd.getImgList();

      // With a null list or fewer than three images, only the first image is kept. For example, 2
      // images give one item, 5 images give three, and 0 give none.
      if (imageList == null || imageList.size() < 3) {
        if (imageList != null && imageList.size() > 0) {
          result.add(new AdItem(imageList.get(0), 1200, 800));
        }
        return result;
      }

      for (int i = 0; i < imageList.size() && i < 3; i++) {
        result.add(new AdItem(imageList.get(i), 1200, 800));
      }

      return result;
    }

    if (type == 4) {
      String imageUrl = nativeAd.getImgUrl();
      // When the main image is empty, the icon URL is used; if that is empty too, no item is
      // produced.
      if (TextUtils.isEmpty(imageUrl)) {
        imageUrl = nativeAd.getIconUrl();
      }

      if (TextUtils.isEmpty(imageUrl)) {
        return result;
      }

      result.add(new AdItem(imageUrl, 1280, 720));
      return result;
    }

    if (type == 1) {
      String imageUrl = nativeAd.getImgUrl();
      if (TextUtils.isEmpty(imageUrl)) {
        imageUrl = nativeAd.getIconUrl();
      }

      if (TextUtils.isEmpty(imageUrl)) {
        return result;
      }

      result.add(new AdItem(imageUrl, 1280, 720));
    }

    return result;
  }

  @Override
  public boolean isDownload() {
    return nativeAd.isAppAd();
  }

  @Override
  public View createView(Context context) {
    if (mediaView != null) {
      return mediaView;
    }

    // 只接入信息流视频类型
    if (getViewType() == 5) {
      mediaView = new MediaView(context);
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );
      mediaView.setLayoutParams(params);
      return mediaView;
    }


    return null;
  }

  @Override
  public void bindViews(AdContentHolder holder) {
    // A holder already wrapped is left alone, so repeated binds do not nest containers.
    if (holder.getWrapper() instanceof NativeAdContainer) {
      return;
    }

    Context context = holder.getRoot().getContext();
    NativeAdContainer container = new NativeAdContainer(context);
    holder.attachTo(container);
  }

  @Override
  public void registerViews(Context context, ViewGroup parent, List<View> clickViews, List<View> creativeViews, AdInteractionListener adInteractionListener) {
    setLifecycle(new AdEventAdapter(this, adInteractionListener));

    markUsed();

    // Throws ClassCastException unless parent is the NativeAdContainer that bindViews attached.
    NativeAdContainer wrapper = (NativeAdContainer) parent;
    nativeAd.bindAdToView(context, wrapper, null, clickViews);

    View mediaView = createView(context);
    if (mediaView != null) {
      // Video starts muted, has user controls disabled and the detail page enabled.
      VideoOption videoOption = new VideoOption.Builder()
          .setAutoPlayMuted(true).setEnableDetailPage(true)
          .setAutoPlayPolicy(1)
          .setEnableUserControl(false)
          .build();
      nativeAd.bindMediaView((MediaView) mediaView, videoOption, null);
    }

    // Runs after the SDK binding, so it sees the children present once the ad is bound.
    removeLastImageView(wrapper);

    nativeAd.setNativeAdEventListener(new NativeADEventListener() {
      @Override
      public void onADExposed() {
        AdLifecycle listener = getCallbackProxy();
        if (listener != null) {
          listener.onStart();
        }
      }

      @Override
      public void onADClicked() {
        AdLifecycle listener = getCallbackProxy();
        if (listener != null) {
          listener.onStop();
        }
      }

      @Override
      public void onADError(AdError adError) {

      }

      @Override
      public void onADStatusChanged() {
        // Listeners are held as ListenerRef; entries whose get() returns null are skipped.
        HashSet<ListenerRef<AdEventListener>> listeners = getListeners();
        if (listeners == null) {
          return;
        }

        for (ListenerRef<AdEventListener> listener : listeners) {
          AdEventListener subscriber = listener.get();
          if (subscriber == null) {
            continue;
          }

          // Status is read per live subscriber, and each match calls setAdListener once. 0 gives
          // DownloadState(1,0) and onIdle, 1 gives (4,100) and onInstalled, 2 gives (1,0) with no
          // subscriber call, 4 gives (2,progress) and onProgress, and 8 gives (3,100) and
          // onInstallReady. Any other status changes nothing.
          int state = nativeAd.getAppStatus();
          if (state == 0) {
            // 未开始下载
            DownloadState downloadState = new DownloadState(1, 0);
            setAdListener(downloadState);
            subscriber.onIdle();
          } else if (state == 1) {
            DownloadState downloadState = new DownloadState(4, 100);
            setAdListener(downloadState);
            subscriber.onInstalled();
          } else if (state == 2) {
            DownloadState downloadState = new DownloadState(1, 0);
            setAdListener(downloadState);
          } else if (state == 4) {
            // 下载中
            int progress = nativeAd.getProgress();
            DownloadState downloadState = new DownloadState(2, progress);
            setAdListener(downloadState);
            subscriber.onProgress(progress);
          } else if (state == 8) {
            // 下载完成
            DownloadState downloadState = new DownloadState(3, 100);
            setAdListener(downloadState);
            subscriber.onInstallReady();
          }
        }
      }
    });
  }

  /**
   * Removes only the last child, and only when it is an ImageView; an empty container is
   * untouched.
   */
  private void removeLastImageView(NativeAdContainer wrapper) {
    int childCount = wrapper.getChildCount();
    if (childCount > 0) {
      View view = wrapper.getChildAt(childCount - 1);
      if (view instanceof ImageView) {
        wrapper.removeView(view);
      }
    }
  }

  @Override
  public String getSlotId() {
    // The slot id is derived from the ad text, as whichever of title and description the host's
    // longerOf returns; getPlatformId uses shorterOf on the same pair.
    String title = nativeAd.getTitle();
    String desc = nativeAd.getDesc();
    return DelegatingHostEnvironment.getInstance().longerOf(title, desc);
  }

  @Override
  public String getPlatformId() {
    String title = nativeAd.getTitle();
    String desc = nativeAd.getDesc();
    return DelegatingHostEnvironment.getInstance().shorterOf(title, desc);
  }

  @Override
  public int getViewType() {
    int type = nativeAd.getAdPatternType();
    if (type == 2) {
      return 5;
    }

    if (type == 1 || type == 4) {
      List<AdItem> subAds = getSubAds();
      if (subAds == null || subAds.size() <= 0) {
        return -1;
      }

      return 3;
    }

    if (type == 3) {
      List<AdItem> subAds = getSubAds();
      if (subAds == null || subAds.isEmpty()) {
        return -1;
      }

      if (subAds.size() >= 3) {
        return 4;
      }

      return 2;
    }

    return 2;
  }

  @Override
  public void onResume() {
    nativeAd.resume();
  }

  @Override
  public void onDestroy() {
    // Only the video is stopped; nothing else is released here.
    nativeAd.stopVideo();
  }

  @Override
  public void bindImage(ImageView imageView, int labelAlign) {
    if (imageView == null) {
      return;
    }

    imageView.setVisibility(View.VISIBLE);
    // labelAlign 1 selects the round label; any other value selects the plain one.
    imageView.setImageResource(1 == labelAlign ? R.drawable.xm_label_gdt_plus_round
        : R.drawable.xm_label_gdt_plus);
  }

  @Override
  public String getContentId() {
    return nativeAd.getECPMLevel();
  }

  @Override
  public String getInfoSource() {
    return "广点通";
  }
}
