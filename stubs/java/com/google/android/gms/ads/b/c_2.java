// Stand-in for the ad SDK's native ad and its image type (types only).
package com.google.android.gms.ads.b;

public abstract class c_2 {
  public abstract static class b_2 {}
}
