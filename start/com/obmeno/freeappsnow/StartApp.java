/*
 * Runs the app under Robolectric as a scripted session: main() hands this class to JUnitCore so
 * the Robolectric runner sets up the Android environment, and start() performs the whole session
 * as its single test. The activity and dialog fields carry state between steps. take() changes the
 * screen, show() prints it by binding rows and collecting visible text, and screenshot() draws the
 * decor view into a PNG at the end. The temporary served file is shared with the API server, so
 * replacing or deleting it changes what the next load gets.
 */
package com.obmeno.freeappsnow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeno.freeappsnow.api.SettingsStore;
import com.smallsmart.purefreeapk.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import stubs.ApiServer;

/**
 * The app's start here: serves a copy of the data file named by -Dapp.data through the API
 * stand-in, opens MainActivity under Robolectric (the app's host), takes the user's steps in
 * -Dapp.steps (one a line), prints what the screen shows after each and writes the screenshot
 * named by -Dapp.screenshot. Run by ./start.sh; not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  /**
   * Assigned twice in start(): first only to read resources, then to the activity that is set up;
   * every step and print uses the second.
   */
  private MainActivity activity;
  /**
   * Refreshed after each menu step from the changelog_dialog fragment, and null when there is
   * none; the ok step and show() read it.
   */
  private Dialog dialog;

  public static void main(String[] args) {
    // Failures are printed as stack traces and turned into exit code 1, so a failed session is
    // visible to whatever runs the process.
    Result result = new JUnitCore().run(StartApp.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /**
   * Each round sleeps 10 ms and then runs the tasks queued on the main looper, so idle(50) waits
   * at least half a second.
   */
  private static void idle(int rounds) throws InterruptedException {
    for (int i = 0; i < rounds; i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
  }

  @Test
  public void start() throws Exception {
    // The server serves this temporary copy, not the named file, so data: steps can replace or
    // delete it without touching the source.
    Path served = Files.createTempFile("freeapps", ".json");
    serve(Paths.get(System.getProperty("app.data")), served);
    // This first activity is never set up; it only supplies the api_url resource, so the server is
    // listening on the right port before the real activity starts loading.
    activity = Robolectric.buildActivity(MainActivity.class).get();
    int port = Uri.parse(activity.getString(R.string.api_url)).getPort();
    ApiServer server = new ApiServer(port, served, Paths.get("stubs/icons"));
    try {
      activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // Waits up to 1000 rounds, ten seconds or more, while the progress bar is visible, then
      // carries on without failing; show() then reports that loading is still going on.
      for (int i = 0; i < 1000 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
        idle(1);
      }
      System.out.println("Opened " + activity.getTitle());
      show();
      // Steps come one per line; with no property the single empty string is skipped, so the
      // session only opens, prints and takes the screenshot.
      for (String step : System.getProperty("app.steps", "").split("\n")) {
        if (!step.isEmpty()) {
          System.out.println("\n> " + step);
          take(step, served);
          show();
        }
      }
      screenshot(System.getProperty("app.screenshot"));
    } finally {
      // Runs even when a step throws, so the server is stopped and the temporary copy removed.
      server.stop();
      Files.deleteIfExists(served);
    }
  }

  private void take(String step, Path served) throws Exception {
    // The text after the first colon; a step without a colon makes indexOf return -1, so the whole
    // step is the argument. For example, search:beta gives beta and swipe gives swipe.
    String argument = step.substring(step.indexOf(':') + 1);
    Menu menu = ((Toolbar) activity.getWindow().getDecorView().findViewById(R.id.action_bar)).getMenu();
    if (step.startsWith("menu:")) {
      // Only top-level items are compared, and every item whose title equals the argument ignoring
      // case is triggered; with no match nothing happens and no error is raised.
      for (int i = 0; i < menu.size(); i++) {
        if (menu.getItem(i).getTitle().toString().equalsIgnoreCase(argument)) {
          menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
        }
      }
      idle(50);
      // Taken after the menu action settles, so the reference becomes null again whenever no such
      // fragment exists.
      DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("changelog_dialog");
      dialog = fragment == null ? null : fragment.getDialog();
    } else if (step.startsWith("search:")) {
      ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(argument, false);
    } else if (step.startsWith("data:")) {
      // Only the served copy changes; a missing source deletes it, and a later swipe makes the app
      // load the new contents.
      serve(Paths.get(argument), served);
    } else if (step.equals("swipe")) {
      // What SwipeRefreshLayout does once a pull ends: shows the indicator and calls the app's
      // listener.
      Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
      listener.setAccessible(true);
      // The indicator is turned on before the listener runs, as in a real pull; the wait below is
      // capped at 1000 rounds and does not fail.
      activity.swipeRefreshLayout.setRefreshing(true);
      ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefreshLayout)).onRefresh();
      for (int i = 0; i < 1000 && activity.swipeRefreshLayout.isRefreshing(); i++) {
        idle(1);
      }
    } else if (step.startsWith("install:")) {
      PackageInfo info = new PackageInfo();
      info.packageName = argument;
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.packageName = argument;
      // Only registers the package with Robolectric's package manager; the step itself touches no
      // view.
      shadowOf(activity.getPackageManager()).installPackage(info);
    } else if (step.startsWith("tap:")) {
      // The position counts ad slots as rows, using the same numbering show() prints.
      row(Integer.parseInt(argument)).findViewById(R.id.cardViewApplication).performClick();
      Intent intent = shadowOf(activity).getNextStartedActivity();
      // Reports the next intent Robolectric recorded as started, or nothing when the click started
      // none.
      System.out.println("Started: " + (intent == null ? "nothing" : intent.getAction() + " " + intent.getDataString()));
    } else if (step.equals("ok") && dialog != null) {
      ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    } else {
      // Also reached for ok when no dialog was captured, so ok without a changelog dialog stops
      // the session as an unknown step.
      throw new IllegalArgumentException("unknown step " + step);
    }
    // Every step ends with at least half a second of idling so queued work settles before show()
    // prints.
    idle(50);
  }

  /** The stand-in serves a copy of from; a file that is missing is missing there too (HTTP 404). */
  private static void serve(Path from, Path served) throws IOException {
    if (Files.exists(from)) {
      // REPLACE_EXISTING lets repeated data: steps overwrite the same copy.
      Files.copy(from, served, StandardCopyOption.REPLACE_EXISTING);
    } else {
      Files.deleteIfExists(served);
    }
  }

  private RecyclerView.ViewHolder holder(RecyclerView list, int position) {
    RecyclerView.Adapter adapter = list.getAdapter();
    // Creates and binds a fresh holder for the position's view type, so rows can be read whether
    // or not they are laid out on screen.
    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return holder;
  }

  private View row(int position) {
    return holder(activity.recyclerViewApplications, position).itemView;
  }

  private void show() {
    RecyclerView list = activity.recyclerViewApplications;
    SettingsStore settings = new SettingsStore(activity);
    int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    // Prints a header such as Rows (3), sort NEWEST, hide installed false:, taken from a new
    // SettingsStore so it shows the stored values.
    System.out.println("Rows (" + count + "), sort " + settings.getSortOrder() + ", hide installed " + settings.isHideInstalled() + ":");
    for (int position = 0; position < count; position++) {
      View row = row(position);
      // View type 1 marks an ad slot; its first child is measured unconstrained and printed with
      // its pixel size, which the formula MainActivityTest checks gives as 688x220 px for this 360
      // dp xhdpi configuration.
      if (list.getAdapter().getItemViewType(position) == 1) {
        View ad = ((ViewGroup) row).getChildAt(0);
        ad.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        System.out.println(String.format("%2d  [ad slot, %dx%d px]", position, ad.getMeasuredWidth(), ad.getMeasuredHeight()));
      } else {
        // Other rows print their visible, non-empty texts in view order, joined by a bar, after
        // the position padded to two characters.
        System.out.println(String.format("%2d  %s", position, String.join(" | ", texts(row, new ArrayList<String>()))));
      }
    }
    TextView snackbar = (TextView) activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
    // Either indicator still showing means the last load or refresh did not end within its capped
    // wait.
    if (activity.progressBar.getVisibility() == View.VISIBLE || activity.swipeRefreshLayout.isRefreshing()) {
      System.out.println("Still loading: the indicator spins");
    }
    // The snackbar view may not exist, which prints as (none).
    System.out.println("Snackbar: " + (snackbar == null ? "(none)" : snackbar.getText()));
    if (dialog != null && dialog.isShowing()) {
      System.out.println("Dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<String>())));
      // texts() does not enter RecyclerViews, so the dialog's entries are printed here, one line
      // each, from freshly bound holders.
      RecyclerView entries = (RecyclerView) find(dialog.getWindow().getDecorView(), RecyclerView.class);
      for (int position = 0; entries != null && position < entries.getAdapter().getItemCount(); position++) {
        System.out.println("    " + String.join(" ", texts(holder(entries, position).itemView, new ArrayList<String>())));
      }
    }
  }

  private void screenshot(String file) throws Exception {
    View screen = activity.getWindow().getDecorView();
    // The config qualifiers make this 720 by 1280 pixels: 360 by 640 dp at xhdpi's density of 2.
    int width = activity.getResources().getDisplayMetrics().widthPixels;
    int height = activity.getResources().getDisplayMetrics().heightPixels;
    // Lays the screen out, waits (bounded) for the icons that Glide fetches, then lays it out again.
    for (int i = 0; i < 300; i++) {
      // Measured exactly to the screen size and laid out again each round, so icons that have
      // arrived get positions. The first 21 rounds always run before iconsShown can end the loop,
      // and after 300 rounds the screenshot is taken regardless.
      screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      screen.layout(0, 0, width, height);
      if (i > 20 && iconsShown(activity.recyclerViewApplications)) {
        break;
      }
      idle(1);
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // Draws the current view tree into the bitmap; the class's NATIVE graphics mode is what gives
    // real pixels under Robolectric.
    screen.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(file)) {
      // PNG is lossless, so the quality argument 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("\nScreenshot: " + file);
  }

  /**
   * True when every laid-out child that has an applicationIcon view also has a drawable; children
   * without that view, and an empty list, pass.
   */
  private static boolean iconsShown(RecyclerView list) {
    for (int i = 0; i < list.getChildCount(); i++) {
      ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.applicationIcon);
      if (icon != null && icon.getDrawable() == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Pre-order depth-first search, the root included; returns the first view of the given type, or
   * null.
   */
  private static View find(View view, Class<?> type) {
    if (type.isInstance(view)) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), type);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static List<String> texts(View view, List<String> into) {
    // Adds the texts of visible, non-empty TextViews depth-first to the given list; only each
    // TextView's own visibility is checked, and RecyclerViews are not entered so their items can
    // be listed separately.
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
      into.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), into);
      }
    }
    return into;
  }
}
