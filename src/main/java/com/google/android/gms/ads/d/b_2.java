/*
 * Hosts at most one child view, laid out centered, and forwards reads and writes of the ad
 * listener, ad size and ad unit id to the field a. When the first child is missing or gone,
 * measuring falls back to getAdSize, so the size set through setAdSize decides this view's size
 * before any child is shown. A failed size lookup leaves the view at its suggested minimum.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.internal.amq;
import com.google.android.gms.internal.bbc;
import com.google.android.gms.internal.it_2;

@bbc
public final class b_2
  extends ViewGroup
{
  private amq a;
  
  public final com.google.android.gms.ads.a_2 getAdListener()
  {
    return a.b();
  }
  
  public final d_2 getAdSize()
  {
    return a.c();
  }
  
  public final String getAdUnitId()
  {
    return a.e();
  }
  
  @Override
  protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    View child = getChildAt(0);
    // A gone child takes no space and is left unplaced.
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      // Offsets are relative to this view, so the child ends up centered. A 320-wide view with a
      // 300-wide child gets childLeft (320 - 300) / 2 = 10. A child wider than the view gets a
      // negative offset and overhangs both sides equally.
      int childLeft = (right - left - width) / 2;
      int childTop = (bottom - top - height) / 2;
      child.layout(childLeft, childTop, width + childLeft, height + childTop);
    }
  }
  
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int height = 0;
    View child = getChildAt(0);
    int width;
    if ((child != null) && (child.getVisibility() != View.GONE))
    {
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      width = child.getMeasuredWidth();
      height = child.getMeasuredHeight();
    }
    else
    {
      // Without a visible child the size comes from the configured ad size.
      d_2 adSize;
      try
      {
        adSize = getAdSize();
      }
      catch (NullPointerException exception)
      {
        // A NullPointerException from the lookup is logged and handled as no size, so width
        // becomes 0 and height keeps its preset 0.
        it_2.b("Unable to retrieve ad size.", exception);
        adSize = null;
      }
      if (adSize != null)
      {
        Context context = getContext();
        width = adSize.b(context);
        height = adSize.a(context);
      }
      else
      {
        width = 0;
      }
    }
    int measuredWidth = Math.max(width, getSuggestedMinimumWidth());
    int measuredHeight = Math.max(height, getSuggestedMinimumHeight());
    setMeasuredDimension(View.resolveSize(measuredWidth, widthMeasureSpec), View.resolveSize(measuredHeight, heightMeasureSpec));
  }
  
  public final void setAdListener(com.google.android.gms.ads.a_2 adListener)
  {
    a.a(adListener);
  }
  
  public final void setAdSize(d_2 adSize)
  {
    a.a(new d_2[] { adSize });
  }
  
  public final void setAdUnitId(String adUnitId)
  {
    a.a(adUnitId);
  }
  
  protected b_2()
  {
    super(null);
  }
}
