// Stand-in for Firebase Crashlytics: only 18.x is served here, and it cannot start without the
// google-services config and the Crashlytics build id that Google's Gradle plugins write. It only
// keeps the collection flag it is given; nothing is collected or sent.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {

  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  private boolean collectionEnabled;

  private FirebaseCrashlytics() {
  }

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setCrashlyticsCollectionEnabled(boolean enabled) {
    this.collectionEnabled = enabled;
  }
}
