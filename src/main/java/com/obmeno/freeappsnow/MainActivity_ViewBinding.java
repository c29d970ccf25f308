/*
 * Binds the activity's progress bar, swipe container and app list from the given root view by id,
 * each required to exist with the named type. unbind sets those three fields and its own target
 * reference to null.
 */
package com.obmeno.freeappsnow;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smallsmart.purefreeapk.R;

public class MainActivity_ViewBinding
  implements Unbinder
{
  private MainActivity target;
  
  public MainActivity_ViewBinding(MainActivity target, View source)
  {
    this.target = target;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewApplications = Utils.findRequiredViewAsType(source, R.id.recyclerViewApplications, "field 'recyclerViewApplications'", RecyclerView.class);
  }
  
  @Override
  public void unbind()
  {
    MainActivity boundTarget = this.target;
    if (boundTarget == null) {
      // A second unbind finds the target already null and fails instead of clearing again.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    boundTarget.progressBar = null;
    boundTarget.swipeRefreshLayout = null;
    boundTarget.recyclerViewApplications = null;
  }
}
