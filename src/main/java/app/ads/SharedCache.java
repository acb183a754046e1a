package app.ads;

import java.util.WeakHashMap;

/**
 * Shared map holding its keys weakly.
 */
@Deprecated
public final class SharedCache {

  /**
   * Entries disappear once their key is no longer strongly referenced. WeakHashMap is not
   * synchronized, so use from several threads needs outside locking.
   */
  public static final WeakHashMap entries = new WeakHashMap();

}
