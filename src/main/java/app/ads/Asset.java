/*
 * Callback contract for an ad asset identified by a string id.
 */
package app.ads;

@Deprecated
public interface Asset {

  String getAssetId();

  interface OnAssetLoadedListener {
    void onAssetLoaded(Asset asset, String message);
  }

  interface OnAssetFailedListener {
    void onAssetFailed(Asset asset);
  }
}
