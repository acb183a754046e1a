// Stand-in for the Yandex Mobile Ads SDK, which is not served by any registry here; no ad service
// exists here, so nothing is requested or shown.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {

  private final int width;

  private BannerAdSize(int width) {
    this.width = width;
  }

  /** A banner size of the given width in dp. */
  public static BannerAdSize stickySize(Context context, int width) {
    return new BannerAdSize(width);
  }
}
