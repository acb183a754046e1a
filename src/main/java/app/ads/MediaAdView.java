/*
 * A FrameLayout that keeps the image scale type and MediaContent last passed to its setters. It
 * offers only the one-argument Context constructor.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

@Deprecated
public class MediaAdView extends FrameLayout {

  private ImageView.ScaleType scaleType;
  private MediaContent mediaContent;

  public MediaAdView(Context context) {
    super(context);
  }

  public void setImageScaleType(ImageView.ScaleType scaleType) {
    this.scaleType = scaleType;
  }

  public void setMediaContent(MediaContent mediaContent) {
    this.mediaContent = mediaContent;
  }
}
