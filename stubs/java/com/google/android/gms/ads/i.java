// Stand-in for the ad SDK's initialiser: there is no ad service to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public final class i {
  public static void a(Context context, String appId) {}
}
