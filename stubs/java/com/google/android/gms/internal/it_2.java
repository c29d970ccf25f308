// Stand-in for the ad SDK's log.
package com.google.android.gms.internal;

import android.util.Log;

public final class it_2 {
  public static void b(String message, Throwable throwable) {
    Log.e("Ads", message, throwable);
  }
}
