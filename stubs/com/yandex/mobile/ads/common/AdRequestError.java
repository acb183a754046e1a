// Stand-in for the Yandex Mobile Ads SDK, which is not served by any registry here; no ad service
// exists here, so nothing is requested or shown.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
}
