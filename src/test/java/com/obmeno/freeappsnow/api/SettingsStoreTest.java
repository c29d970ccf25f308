/*
 * A fresh SettingsStore must return NEWEST and hide-installed off. Values set through one instance
 * must then be read back by a second instance on the same context, so they are stored outside the
 * object.
 */
package com.obmeno.freeappsnow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obmeno.freeappsnow.api.sort.SortOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
  @Test
  public void defaultsThenReadsBackWhatWasStored() {
    Context context = RuntimeEnvironment.getApplication();
    SettingsStore store = new SettingsStore(context);
    assertEquals(SortOrder.NEWEST, store.getSortOrder());
    assertFalse(store.isHideInstalled());
    store.setSortOrder(SortOrder.PRICE);
    store.setHideInstalled(true);
    SettingsStore reopened = new SettingsStore(context);
    assertEquals(SortOrder.PRICE, reopened.getSortOrder());
    assertTrue(reopened.isHideInstalled());
  }
}
