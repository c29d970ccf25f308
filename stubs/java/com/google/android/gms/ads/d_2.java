// Stand-in for the ad SDK's ad size: a width and height in dp, converted to pixels on request.
package com.google.android.gms.ads;

import android.content.Context;

public final class d_2 {
  private final int width;
  private final int height;

  public d_2(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** The width in pixels. */
  public int b(Context context) {
    return Math.round(width * context.getResources().getDisplayMetrics().density);
  }

  /** The height in pixels. */
  public int a(Context context) {
    return Math.round(height * context.getResources().getDisplayMetrics().density);
  }
}
