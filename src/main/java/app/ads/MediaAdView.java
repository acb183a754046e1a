package app.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import p2.l_2;

@Deprecated
public class MediaAdView extends FrameLayout {

  private ImageView.ScaleType scaleType;
  private l_2 mediaContent;

  public MediaAdView(Context context) {
    super(context);
  }

  /**
   * Only records the value; this setter does not request a layout or redraw.
   */
  public void setImageScaleType(ImageView.ScaleType scaleType) {
    this.scaleType = scaleType;
  }

  public void setMediaContent(l_2 mediaContent) {
    this.mediaContent = mediaContent;
  }
}
