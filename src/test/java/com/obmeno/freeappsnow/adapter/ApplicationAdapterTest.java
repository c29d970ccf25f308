/*
 * Parses single apps from MainActivityTest.app() JSON with Gson, binds each into
 * ApplicationAdapter, and reads back the time-left wording and the ads and in-app label; it also
 * checks which positions the adapter reports as ad slots.
 */
package com.obmeno.freeappsnow.adapter;

import static com.obmeno.freeappsnow.MainActivityTest.app;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obmeno.freeappsnow.model.FreeApp;
import com.smallsmart.purefreeapk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ApplicationAdapterTest {
  private final Context context = RuntimeEnvironment.getApplication();

  /**
   * Builds a one-item adapter, creates a holder of view type 0 inside a throwaway FrameLayout
   * parent, binds position 0 and returns the text of the view with the given id.
   */
  private String bound(String json, int id) {
    ApplicationAdapter adapter = new ApplicationAdapter(new ArrayList<Object>(Collections.singletonList(new Gson().fromJson(json, FreeApp.class))), context);
    RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
    adapter.onBindViewHolder(holder, 0);
    return ((TextView) holder.itemView.findViewById(id)).getText().toString();
  }

  @Test
  public void timeLeftTakesTheLargestWholeUnit() {
    // One minute in hours. Each case sits a little above a unit boundary so the time spent before
    // binding cannot push it below: 24 hours plus a minute reads 1 day, 1.5 minutes reads 1
    // minute, and 30.5 minutes reads 30 minutes.
    double minute = 1 / 60.0;
    assertEquals("1 day", bound(app(1, "A", 1, 1, 1, 0, 0, 24 + minute), R.id.applicationTime));
    assertEquals("3 days", bound(app(1, "A", 1, 1, 1, 0, 0, 72 + minute), R.id.applicationTime));
    assertEquals("1 hour", bound(app(1, "A", 1, 1, 1, 0, 0, 1 + minute), R.id.applicationTime));
    assertEquals("5 hours", bound(app(1, "A", 1, 1, 1, 0, 0, 5 + minute), R.id.applicationTime));
    assertEquals("1 minute", bound(app(1, "A", 1, 1, 1, 0, 0, 1.5 * minute), R.id.applicationTime));
    assertEquals("30 minutes", bound(app(1, "A", 1, 1, 1, 0, 0, 30.5 * minute), R.id.applicationTime));
  }

  @Test
  public void labelNamesAdsAndInAppPurchases() {
    assertEquals("Contains ads", bound(app(1, "A", 1, 1, 1, 1, 0, 5), R.id.applicationAdsInApp));
    assertEquals("In-app purchases", bound(app(1, "A", 1, 1, 1, 0, 1, 5), R.id.applicationAdsInApp));
    // When both flags are set, the two labels are joined by a bullet, U+2022, with a space on each
    // side.
    assertEquals("Contains ads \u2022 In-app purchases", bound(app(1, "A", 1, 1, 1, 1, 1, 5), R.id.applicationAdsInApp));
    assertEquals("", bound(app(1, "A", 1, 1, 1, 0, 0, 5), R.id.applicationAdsInApp));
  }

  @Test
  public void adSlotsStandAtSixThenEverySeventh() {
    // Even with an empty list, positions where position % 7 == 6 must report view type 1 and all
    // others type 0.
    ApplicationAdapter adapter = new ApplicationAdapter(new ArrayList<Object>(), context);
    for (int position = 0; position < 28; position++) {
      boolean ad = position == 6 || position == 13 || position == 20 || position == 27;
      assertEquals("position " + position, ad ? 1 : 0, adapter.getItemViewType(position));
    }
  }
}
