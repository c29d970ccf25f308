/*
 * Connects each widget field of ApplicationAdapter.ApplicationViewHolder to its view in an
 * inflated item layout, and clears them again later. The constructor looks up every id under
 * source, checks its type and stores the view on target. unbind nulls the same nine fields and the
 * target reference, and can run only once per binding.
 */
package com.obmeno.freeappsnow.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smallsmart.purefreeapk.R;

public class ApplicationAdapter$ApplicationViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private ApplicationAdapter.ApplicationViewHolder target;

  public ApplicationAdapter$ApplicationViewHolder_ViewBinding(ApplicationAdapter.ApplicationViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source or the view is not
    // of the given class; the quoted description is used in the message.
    target.cardViewApplication = Utils.findRequiredViewAsType(source, R.id.cardViewApplication, "field 'cardViewApplication'", CardView.class);
    target.applicationIcon = Utils.findRequiredViewAsType(source, R.id.applicationIcon, "field 'applicationIcon'", ImageView.class);
    target.applicationTitle = Utils.findRequiredViewAsType(source, R.id.applicationTitle, "field 'applicationTitle'", TextView.class);
    target.applicationDeveloper = Utils.findRequiredViewAsType(source, R.id.applicationDeveloper, "field 'applicationDeveloper'", TextView.class);
    target.applicationPrice = Utils.findRequiredViewAsType(source, R.id.applicationPrice, "field 'applicationPrice'", Button.class);
    target.applicationAdsInApp = Utils.findRequiredViewAsType(source, R.id.applicationAdsInApp, "field 'applicationAdsInApp'", TextView.class);
    target.applicationStars = Utils.findRequiredViewAsType(source, R.id.applicationStars, "field 'applicationStars'", TextView.class);
    target.applicationDownloads = Utils.findRequiredViewAsType(source, R.id.applicationDownloads, "field 'applicationDownloads'", TextView.class);
    target.applicationTime = Utils.findRequiredViewAsType(source, R.id.applicationTime, "field 'applicationTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplicationAdapter.ApplicationViewHolder boundTarget = this.target;
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;
    boundTarget.cardViewApplication = null;
    boundTarget.applicationIcon = null;
    boundTarget.applicationTitle = null;
    boundTarget.applicationDeveloper = null;
    boundTarget.applicationPrice = null;
    boundTarget.applicationAdsInApp = null;
    boundTarget.applicationStars = null;
    boundTarget.applicationDownloads = null;
    boundTarget.applicationTime = null;
  }
}
