package app.ads;

import com.google.android.gms.ads.VideoOptions;

/**
 * Immutable set of native ad options, created through {@link Builder}.
 */
@Deprecated
public final class NativeAdOptions {

  private final boolean requireMultipleImages;
  private final int imageOrientation;
  private final int adChoicesPlacement;
  private final boolean returnUrlsForImages;
  private final int mediaAspectRatio;
  private final VideoOptions videoOptions;
  private final boolean startMuted;

  /**
   * Values are copied when build() runs, so later changes to the Builder do not affect this
   * instance.
   */
  private NativeAdOptions(Builder builder) {
    this.requireMultipleImages = builder.requireMultipleImages;
    this.imageOrientation = builder.imageOrientation;
    this.adChoicesPlacement = builder.adChoicesPlacement;
    this.returnUrlsForImages = builder.returnUrlsForImages;
    this.mediaAspectRatio = builder.mediaAspectRatio;
    this.videoOptions = builder.videoOptions;
    this.startMuted = builder.startMuted;
  }

  /** Returns the aspect ratio that we will use for media. */
  public int getMediaAspectRatio() {
    return mediaAspectRatio;
  }

  @Deprecated
  public int getImageOrientation() {
    return imageOrientation;
  }

  public int getAdChoicesPlacement() {
    return adChoicesPlacement;
  }

  public VideoOptions getVideoOptions() {
    return videoOptions;
  }

  public boolean getReturnUrlsForImages() {
    return returnUrlsForImages;
  }

  public boolean getRequireMultipleImages() {
    return requireMultipleImages;
  }

  /** Returns the start muted property. */
  public final boolean getStartMuted() {
    return startMuted;
  }

  /**
   * Builder for {@link NativeAdOptions} objects.
   */
  public static final class Builder {
    /**
     * Defaults used when a setter is never called: both flags false, imageOrientation -1,
     * adChoicesPlacement 0, mediaAspectRatio 1, videoOptions null, startMuted false.
     */
    private boolean requireMultipleImages = false;

    private int imageOrientation = -1;

    private int adChoicesPlacement = 0;

    private boolean returnUrlsForImages = false;

    private int mediaAspectRatio = 1;

    private VideoOptions videoOptions;

    private boolean startMuted = false;

    /**
     * Returns a {@link NativeAdOptions} instance with the options specified by this {@link Builder}.
     */
    public NativeAdOptions build() {
      // Each call makes a new snapshot, so one Builder can produce several differing instances.
      return new NativeAdOptions(this);
    }

    /**
     * Sets the aspect ratio used for media.
     *
     * @param mediaAspectRatio the aspect ratio that we will use for media.
     * @return the builder for chaining.
     */
    public Builder setMediaAspectRatio(int mediaAspectRatio) {
      // Stored as given; no range check is made on this or the other int options.
      this.mediaAspectRatio = mediaAspectRatio;
      return this;
    }

    /**
     * Sets the desired orientation for ad images.
     *
     * @return the builder for chaining.
     */
    @Deprecated
    public Builder setImageOrientation(int imageOrientation) {
      this.imageOrientation = imageOrientation;
      return this;
    }

    /**
     * Sets the desired placement of the ad choices icon.
     */
    public Builder setAdChoicesPlacement(int adChoicesPlacement) {
      this.adChoicesPlacement = adChoicesPlacement;
      return this;
    }

    /** Sets whether video ads should start muted. */
    public Builder setStartMuted(boolean startMuted) {
      this.startMuted = startMuted;
      return this;
    }

    public Builder setReturnUrlsForImages(boolean returnUrlsForImages) {
      this.returnUrlsForImages = returnUrlsForImages;
      return this;
    }

    public Builder setRequireMultipleImages(boolean requireMultipleImages) {
      this.requireMultipleImages = requireMultipleImages;
      return this;
    }

    /**
     * Specifies the video options to be used.
     */
    public Builder setVideoOptions(VideoOptions videoOptions) {
      // Null is accepted and is the default.
      this.videoOptions = videoOptions;
      return this;
    }
  }
}
