package com.obmeno.freeappsnow.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.smallsmart.purefreeapk.R;

/**
 * Assigns every bound view of an ApplicationViewHolder by id from the inflated item layout.
 */
public class ApplicationAdapter$ApplicationViewHolder_ViewBinding implements Unbinder {
  private ApplicationAdapter.ApplicationViewHolder target;

  public ApplicationAdapter$ApplicationViewHolder_ViewBinding(ApplicationAdapter.ApplicationViewHolder target,
      View source) {
    this.target = target;

    // Each lookup names the field so a missing or wrong-typed view fails with a message pointing
    // at it; field names here must match the holder's fields.
    target.cardViewApplication = a_2.a(source, R.id.cardViewApplication, "field 'cardViewApplication'", CardView.class);
    target.applicationIcon = a_2.a(source, R.id.applicationIcon, "field 'applicationIcon'", ImageView.class);
    target.applicationTitle = a_2.a(source, R.id.applicationTitle, "field 'applicationTitle'", TextView.class);
    target.applicationDeveloper = a_2.a(source, R.id.applicationDeveloper, "field 'applicationDeveloper'", TextView.class);
    target.applicationPrice = a_2.a(source, R.id.applicationPrice, "field 'applicationPrice'", Button.class);
    target.applicationAdsInApp = a_2.a(source, R.id.applicationAdsInApp, "field 'applicationAdsInApp'", TextView.class);
    target.applicationStars = a_2.a(source, R.id.applicationStars, "field 'applicationStars'", TextView.class);
    target.applicationDownloads = a_2.a(source, R.id.applicationDownloads, "field 'applicationDownloads'", TextView.class);
    target.applicationTime = a_2.a(source, R.id.applicationTime, "field 'applicationTime'", TextView.class);
  }
}
