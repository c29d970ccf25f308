/*
 * Runs MainActivity under Robolectric against a local HTTP server from the stubs package, which
 * serves a JSON file that each test writes, then checks what the list, menu, snackbar, dialog and
 * started intents show. Each test builds its app list with app() and writes it with serve(), opens
 * the activity, and waits with waitFor() while the main looper is idled. Rows are read by binding
 * fresh view holders rather than through layout. The data file lives in a per-test temporary
 * folder, so it is absent until serve() is first called, and a new server is started before and
 * stopped after every test.
 */
package com.obmeno.freeappsnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Paint;

import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeno.freeappsnow.api.SettingsStore;
import com.obmeno.freeappsnow.dialog.ChangelogDialogFragment;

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

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * Gives each test an empty directory, deleted afterwards, so no data file carries over from one
   * test to the next.
   */
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private Path data;
  private ApiServer server;

  @Before
  public void startApi() throws Exception {
    // Only the path is fixed here; nothing is written until serve(), which is what lets
    // saysWhenALoadFailsAndLoadsOnTheNextPull find no file at first.
    data = folder.getRoot().toPath().resolve("freeapps.json");
    // The server must listen on the port of the URL the app itself requests, so the port is read
    // from the app's api_url string instead of being chosen here.
    int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort();
    // Given the data file path and the stubs/icons directory, resolved against the working
    // directory.
    server = new ApiServer(port, data, Paths.get("stubs/icons"));
  }

  @After
  public void stopApi() {
    // Each test's @Before starts a new server on the same port, so the previous server is stopped
    // after every test.
    server.stop();
  }

  /** One app of the API's JSON; its offer ends hoursLeft hours from now. */
  public static String app(int id, String name, int downloads, double rating, double price, int ads, int inApp, double hoursLeft) {
    // The end date is written as UTC wall time in yyyy-MM-dd HH:mm:ss, so the offer end does not
    // shift with the JVM's default time zone.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    // hoursLeft is turned into milliseconds and truncated to a long: 50 hours is 180000000 ms and
    // 0.5 hours is 1800000 ms after the current time.
    String end = format.format(new Date(System.currentTimeMillis() + (long) (hoursLeft * 3600000)));
    // id fills app_id, the package suffix and the developer name, so app(7, ...) gives package
    // com.example.app7 and developer Dev 7; rating and price go through %s, so a rating of 4 is
    // written as 4.0.
    return String.format(Locale.ENGLISH, "{\"app_id\":%d,\"package_name\":\"com.example.app%d\",\"name_en\":\"%s\","
        + "\"dev_name\":\"Dev %d\",\"num_downloads\":%d,\"rating\":%s,\"icon_url\":\"http://127.0.0.1:1/none\","
        + "\"offer_end_date\":\"%s\",\"org_price\":%s,\"contains_inapp\":%d,\"contains_ads\":%d}",
        id, id, name, id, downloads, rating, end, price, inApp, ads);
  }

  private void serve(String... apps) throws Exception {
    // Replaces the whole data file with a JSON array of the given objects; called with no
    // arguments it writes [].
    Files.write(data, ("[" + String.join(",", apps) + "]").getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Polls up to 500 times, sleeping 10 ms and running pending main-looper tasks each round so that
   * work posted back to the main thread gets delivered; after about five seconds without success
   * it fails with timed out.
   */
  private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  private MainActivity open() throws Exception {
    // setup() takes the activity through create, start and resume; the list has no adapter until
    // the activity attaches one, which the wait detects.
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> activity.recyclerViewApplications.getAdapter() != null);
    return activity;
  }

  private static View row(MainActivity activity, int position) {
    RecyclerView list = activity.recyclerViewApplications;
    // Creates and binds a new holder for the position's own view type instead of reading laid-out
    // children, so any position can be read without scrolling or layout, ad slots included.
    RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
    list.getAdapter().bindViewHolder(holder, position);
    return holder.itemView;
  }

  private static List<String> rows(MainActivity activity) {
    List<String> rows = new ArrayList<>();
    for (int position = 0; position < activity.recyclerViewApplications.getAdapter().getItemCount(); position++) {
      TextView title = (TextView) row(activity, position).findViewById(R.id.applicationTitle);
      // A row without an applicationTitle view is recorded as ad, which is how ad slots appear in
      // the expected lists.
      rows.add(title == null ? "ad" : title.getText().toString());
    }
    return rows;
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static Menu menu(MainActivity activity) throws Exception {
    // The toolbar's menu may not be filled yet when the activity is returned, so it is polled
    // until the changelog item exists.
    final Toolbar toolbar = (Toolbar) activity.getWindow().getDecorView().findViewById(R.id.action_bar);
    waitFor(() -> toolbar.getMenu().findItem(R.id.show_changelog) != null);
    return toolbar.getMenu();
  }

  @Test
  public void opensWithTheAppsNewestFirst() throws Exception {
    // Prices 1.99 + 0.5 + 2 add up to 4.49, the total the start snackbar reports; ids are served
    // as 1, 3, 2, so the expected Gamma, Beta, Alpha is descending id order and not file order.
    serve(app(1, "Alpha", 1500, 4.5, 1.99, 1, 0, 50), app(3, "Gamma", 20, 3.25, 0.5, 0, 1, 5.5), app(2, "Beta", 7, 4, 2, 0, 0, 0.5));
    MainActivity activity = open();
    assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), rows(activity));
    View alpha = row(activity, 2);
    String symbol = Currency.getInstance(Locale.getDefault()).getSymbol();
    assertEquals("Dev 1", text(alpha, R.id.applicationDeveloper));
    // For Alpha, 50 hours left reads as 2 days, 1500 downloads gets a grouping comma, the 4.5
    // rating gets two decimals, and the original price is struck through.
    assertEquals("1.99 " + symbol, text(alpha, R.id.applicationPrice));
    assertTrue((((TextView) alpha.findViewById(R.id.applicationPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    assertEquals("Contains ads", text(alpha, R.id.applicationAdsInApp));
    assertEquals("4.50", text(alpha, R.id.applicationStars));
    assertEquals("1,500", text(alpha, R.id.applicationDownloads));
    assertEquals("2 days", text(alpha, R.id.applicationTime));
    assertEquals(View.GONE, activity.progressBar.getVisibility());
    TextView snackbar = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
    // start_info is formatted with the app count 3 and the summed price followed by the default
    // locale's currency symbol.
    assertEquals(activity.getString(R.string.start_info, 3, "4.49 " + symbol), snackbar.getText().toString());
  }

  @Test
  public void placesAdSlotsSizedToTheScreen() throws Exception {
    // Fourteen apps with ids 100 down to 87 give 16 rows, because ad slots take positions 6 and 13
    // and push the apps after them down.
    String[] apps = new String[14];
    for (int i = 0; i < apps.length; i++) {
      apps[i] = app(100 - i, "App " + i, 1, 1, 1, 0, 0, 5);
    }
    serve(apps);
    MainActivity activity = open();
    List<String> rows = rows(activity);
    assertEquals(16, rows.size());
    for (int position = 0; position < rows.size(); position++) {
      assertEquals("position " + position, position == 6 || position == 13, rows.get(position).equals("ad"));
    }
    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
    for (int position : new int[] {6, 13}) {
      View ad = ((ViewGroup) row(activity, position)).getChildAt(0);
      ad.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      // The ad width is the screen width in dp, truncated, minus 16 dp, converted back to pixels
      // and rounded: on a 360 dp screen at density 2 that is (360 - 16) * 2 = 688 px, and the 110
      // dp height is 220 px.
      assertEquals(Math.round(((int) (metrics.widthPixels / metrics.density) - 16) * metrics.density), ad.getMeasuredWidth());
      assertEquals(Math.round(110 * metrics.density), ad.getMeasuredHeight());
    }
  }

  /** What SwipeRefreshLayout does once a pull ends: shows the indicator and calls the app's listener. */
  private static void pull(final MainActivity activity) throws Exception {
    // Reads SwipeRefreshLayout's private mListener by reflection; if the support library names
    // that field differently, getDeclaredField throws NoSuchFieldException.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    activity.swipeRefreshLayout.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
    // The pull counts as handled only once the app has cleared the refreshing state.
    waitFor(() -> !activity.swipeRefreshLayout.isRefreshing());
  }

  @Test
  public void pullToRefreshShowsTheNewDataInTheSameAdapter() throws Exception {
    serve(app(1, "Alpha", 1, 1, 1, 0, 0, 5));
    final MainActivity activity = open();
    RecyclerView.Adapter adapter = activity.recyclerViewApplications.getAdapter();
    serve(app(1, "Alpha", 1, 1, 1, 0, 0, 5), app(2, "Beta", 1, 1, 1, 0, 0, 5));
    pull(activity);
    // A refresh must put the new data into the existing adapter, not replace the adapter.
    assertSame(adapter, activity.recyclerViewApplications.getAdapter());
    // Beta has the higher id, so it comes first under the default newest order.
    assertEquals(Arrays.asList("Beta", "Alpha"), rows(activity));
  }

  @Test
  public void saysWhenALoadFailsAndLoadsOnTheNextPull() throws Exception {
    // No data file yet: the API answers 404.
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The progress bar hiding marks the end of the first load, which fails because no data file
    // exists yet.
    waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
    TextView snackbar = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
    assertEquals(activity.getString(R.string.load_failed), snackbar.getText().toString());
    serve(app(1, "Alpha", 1, 1, 1, 0, 0, 5));
    pull(activity);
    assertEquals(Arrays.asList("Alpha"), rows(activity));
    // A body that is not the JSON list fails the request itself; pull() checks that the indicator stops.
    Files.write(data, "oops".getBytes(StandardCharsets.UTF_8));
    pull(activity);
    // The failed refresh leaves the previously loaded list in place.
    assertEquals(Arrays.asList("Alpha"), rows(activity));
  }

  /**
   * Returns, in menu order, the ids of items whose title's last foreground colour span has the
   * given colour; plain-string titles count as not highlighted.
   */
  private static List<Integer> highlighted(Menu menu, int color) {
    List<Integer> ids = new ArrayList<>();
    for (int i = 0; i < menu.size(); i++) {
      CharSequence title = menu.getItem(i).getTitle();
      // The last colour span is the one drawn.
      ForegroundColorSpan[] spans = title instanceof Spanned ? ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class) : new ForegroundColorSpan[0];
      if (spans.length > 0 && spans[spans.length - 1].getForegroundColor() == color) {
        ids.add(menu.getItem(i).getItemId());
      }
    }
    return ids;
  }

  @Test
  public void sortsDescendingAndKeepsTheOrder() throws Exception {
    // A, B and C rank differently on each key: downloads 300, 100, 200; prices 1, 3, 2; ratings 2,
    // 1, 3; and ids 1, 2, 3 for newest.
    serve(app(1, "A", 300, 2, 1, 0, 0, 5), app(2, "B", 100, 1, 3, 0, 0, 5), app(3, "C", 200, 3, 2, 0, 0, 5));
    MainActivity activity = open();
    Menu menu = menu(activity);
    int primary = ContextCompat.getColor(activity, R.color.primary);
    assertEquals(Arrays.asList(R.id.menu_sort_newest), highlighted(menu, primary));
    int[] items = {R.id.menu_sort_downloads, R.id.menu_sort_price, R.id.menu_sort_newest, R.id.menu_sort_rating};
    // Expected orders, all descending: downloads ACB, price BCA, newest by id CBA, rating CAB;
    // each click must also move the highlight to exactly that one item.
    String[] orders = {"ACB", "BCA", "CBA", "CAB"};
    for (int i = 0; i < items.length; i++) {
      menu.performIdentifierAction(items[i], 0);
      assertEquals(orders[i], String.join("", rows(activity)));
      assertEquals(Arrays.asList(items[i]), highlighted(menu, primary));
    }
    // A second activity starts with the last choice, rating, so the order outlives the activity
    // instance.
    MainActivity reopened = open();
    assertEquals("CAB", String.join("", rows(reopened)));
    assertEquals(Arrays.asList(R.id.menu_sort_rating), highlighted(menu(reopened), primary));
  }

  @Test
  public void searchFiltersByNameIgnoringCase() throws Exception {
    serve(app(1, "Alpha", 1, 1, 1, 0, 0, 5), app(2, "Beta", 1, 1, 1, 0, 0, 5), app(3, "alphabet", 1, 1, 1, 0, 0, 5));
    MainActivity activity = open();
    Menu menu = menu(activity);
    SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
    // Setting the query without submitting is enough to filter; ALPHA matches both Alpha and
    // alphabet, so matching ignores case and is not an exact-name match.
    search.setQuery("ALPHA", false);
    // In the stored sort, newest first.
    assertEquals(Arrays.asList("alphabet", "Alpha"), rows(activity));
    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.example.app3";
    installed.applicationInfo = new ApplicationInfo();
    installed.applicationInfo.packageName = installed.packageName;
    shadowOf(activity.getPackageManager()).installPackage(installed);
    // With com.example.app3 installed and hiding on, clearing the query brings back Beta but not
    // alphabet, so the installed filter still applies after the search ends.
    menu.performIdentifierAction(R.id.hide_installed_apps, 0);
    search.setQuery("", false);
    assertEquals(Arrays.asList("Beta", "Alpha"), rows(activity));
  }

  @Test
  public void hidesInstalledAppsAndShowsThemAgain() throws Exception {
    serve(app(1, "Alpha", 1, 1, 1, 0, 0, 5), app(2, "Beta", 1, 1, 1, 0, 0, 5));
    MainActivity activity = open();
    PackageInfo installed = new PackageInfo();
    installed.packageName = "com.example.app2";
    installed.applicationInfo = new ApplicationInfo();
    installed.applicationInfo.packageName = installed.packageName;
    // Registers com.example.app2 with Robolectric's package manager so the app finds Beta
    // installed.
    shadowOf(activity.getPackageManager()).installPackage(installed);
    Menu menu = menu(activity);
    menu.performIdentifierAction(R.id.hide_installed_apps, 0);
    assertEquals(Arrays.asList("Alpha"), rows(activity));
    // The toggle updates the checkbox and SettingsStore together; the second toggle undoes both
    // and shows Beta again.
    assertTrue(menu.findItem(R.id.hide_installed_apps).isChecked());
    assertTrue(new SettingsStore(activity).isHideInstalled());
    menu.performIdentifierAction(R.id.hide_installed_apps, 0);
    assertEquals(Arrays.asList("Beta", "Alpha"), rows(activity));
    assertFalse(menu.findItem(R.id.hide_installed_apps).isChecked());
    assertFalse(new SettingsStore(activity).isHideInstalled());
  }

  @Test
  public void showsOneChangelogDialog() throws Exception {
    serve(app(1, "Alpha", 1, 1, 1, 0, 0, 5));
    final MainActivity activity = open();
    Menu menu = menu(activity);
    // The item is chosen twice with the looper idled between, so the first dialog has already been
    // added when the second request comes; exactly one ChangelogDialogFragment may result.
    menu.performIdentifierAction(R.id.show_changelog, 0);
    ShadowLooper.idleMainLooper();
    menu.performIdentifierAction(R.id.show_changelog, 0);
    ShadowLooper.idleMainLooper();
    int dialogs = 0;
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      dialogs += fragment instanceof ChangelogDialogFragment ? 1 : 0;
    }
    assertEquals(1, dialogs);
    final AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("changelog_dialog")).getDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Changelog", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
    final RecyclerView entries = (RecyclerView) findView(dialog.getWindow().getDecorView(), ChangeLogRecyclerView.class);
    // The entries may not be loaded yet when the dialog shows, so the test waits until there are
    // six.
    waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getItemCount() == 6);
    // Clicking the positive button must close the dialog.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(dialog.isShowing());
  }

  /**
   * Depth-first search that returns the first view of the given type in pre-order, the root
   * included; the loop stops as soon as a subtree yields a match, and null means none was found.
   */
  private static View findView(View view, Class<?> type) {
    View found = type.isInstance(view) ? view : null;
    for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      found = findView(((ViewGroup) view).getChildAt(i), type);
    }
    return found;
  }

  @Test
  public void opensTheAppPageInTheStoreOrTheWeb() throws Exception {
    serve(app(7, "Alpha", 1, 1, 1, 0, 0, 5));
    MainActivity activity = open();
    View row = row(activity, 0);
    row.findViewById(R.id.cardViewApplication).performClick();
    Intent market = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertTrue(market.getDataString(), market.getDataString().startsWith("market://details?id=com.example.app7&referrer="));
    // With activity checking on, Robolectric makes startActivity fail for intents that no
    // registered activity resolves; the only view handler registered is the browser with the https
    // filter added next.
    shadowOf(activity.getApplication()).checkActivities(true);
    IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
    web.addDataScheme("https");
    web.addCategory(Intent.CATEGORY_DEFAULT);
    ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
    // Clicking the price must then open the https details page on play.google.com for the same
    // package, again with a referrer.
    row.findViewById(R.id.applicationPrice).performClick();
    Intent page = shadowOf(activity).getNextStartedActivity();
    assertTrue(page.getDataString(), page.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.app7&referrer="));
  }
}
