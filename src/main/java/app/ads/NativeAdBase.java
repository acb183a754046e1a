package app.ads;

import java.util.List;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;

/**
 * Base class of a native ad, exposing its text, image and video assets.
 */
@Deprecated
public abstract class NativeAdBase {

  /** Callback receiving a loaded ad. */
  @Deprecated
  public interface OnLoadListener {
    void onLoaded(NativeAdBase ad);
  }

  public abstract NativeAd.Image getImage();

  public abstract List<NativeAd.Image> getImages();

  public abstract String getBody();

  public abstract String getCallToAction();

  public abstract String getAdvertiser();

  public abstract String getHeadline();

  public abstract String getPrice();

  /**
   * A boxed Double allows null, and unboxing a null result throws NullPointerException.
   */
  public abstract Double getStarRating();

  public abstract String getStore();

  public abstract Object getExtras();

  @Deprecated
  public abstract VideoController getVideoController();
}
