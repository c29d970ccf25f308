// Stand-in for the ad SDK's native express ad view (no real package is served): it keeps the unit
// id and size it is given, takes that size when measured, and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public class j extends ViewGroup {
  private String adUnitId;
  private d_2 adSize;

  public j(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(d_2 adSize) {
    this.adSize = adSize;
    requestLayout();
  }

  /** Loads the ad of the request; this stand-in has no ad to load. */
  public void a(c_2 request) {}

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = adSize == null ? 0 : adSize.b(getContext());
    int height = adSize == null ? 0 : adSize.a(getContext());
    setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {}
}
