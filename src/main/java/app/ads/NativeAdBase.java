package app.ads;

import java.util.List;

import p2.r_2;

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

  public abstract r2.c_2 getImage();

  public abstract List<r2.c_2> getImages();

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
  public abstract r_2 getVideoController();
}
