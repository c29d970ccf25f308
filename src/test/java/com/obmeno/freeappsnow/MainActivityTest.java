package com.obmeno.freeappsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smallsmart.purefreeapk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private Path data;
  private ApiServer server;

  @Before
  public void startApi() throws Exception {
    data = folder.getRoot().toPath().resolve("freeapps.json");
    int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort();
    server = new ApiServer(port, data, Paths.get("stubs/icons"));
  }

  @After
  public void stopApi() {
    server.stop();
  }

  /** One app of the API's JSON; its offer ends hoursLeft hours from now. */
  static String app(int id, String name, int downloads, double rating, double price, int ads, int inApp, double hoursLeft) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    String end = format.format(new Date(System.currentTimeMillis() + (long) (hoursLeft * 3600000)));
    return String.format(Locale.ENGLISH, "{\"app_id\":%d,\"package_name\":\"com.example.app%d\",\"name_en\":\"%s\","
        + "\"dev_name\":\"Dev %d\",\"num_downloads\":%d,\"rating\":%s,\"icon_url\":\"http://127.0.0.1:1/none\","
        + "\"offer_end_date\":\"%s\",\"org_price\":%s,\"contains_inapp\":%d,\"contains_ads\":%d}",
        id, id, name, id, downloads, rating, end, price, inApp, ads);
  }

  private void serve(String... apps) throws Exception {
    Files.write(data, ("[" + String.join(",", apps) + "]").getBytes(StandardCharsets.UTF_8));
  }

  private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  private MainActivity open() throws Exception {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> activity.recyclerViewApplications.getAdapter() != null);
    return activity;
  }

  @Test
  public void opensWithTheAppsNewestFirst() throws Exception {
    serve(app(1, "Alpha", 1500, 4.5, 1.99, 1, 0, 50), app(3, "Gamma", 20, 3.25, 0.5, 0, 1, 5.5), app(2, "Beta", 7, 4, 2, 1, 1, 0.5));
    MainActivity activity = open();
    RecyclerView list = activity.recyclerViewApplications;
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    assertEquals(3, list.getChildCount());
    assertEquals("Gamma", ((TextView) list.getChildAt(0).findViewById(R.id.applicationTitle)).getText().toString());
    assertEquals(View.GONE, activity.progressBar.getVisibility());
  }
}
