// Stand-in for the Yandex Mobile Ads SDK, which is not served by any registry here; no ad service
// exists here, so nothing is requested or shown.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends FrameLayout {

  private BannerAdSize adSize;
  private String adUnitId;
  private BannerAdEventListener listener;

  public BannerAdView(Context context) {
    super(context);
  }

  public BannerAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdSize(BannerAdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setBannerAdEventListener(BannerAdEventListener listener) {
    this.listener = listener;
  }

  /** Reports onAdLoaded to the listener on the main thread; shows nothing. */
  public void loadAd(AdRequest adRequest) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
  }

  /** Nothing is loaded or shown, so there is nothing to release. */
  public void destroy() {
  }
}
