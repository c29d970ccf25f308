package com.obmeno.freeappsnow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
import java.io.OutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.ApiServer;

/**
 * The app's start here: serves the data file named by -Dapp.data through the API stand-in, opens
 * MainActivity under Robolectric (the app's host), prints what the screen shows and writes the
 * screenshot named by -Dapp.screenshot. Run by ./start, not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  public static void main(String[] args) {
    Result result = new JUnitCore().run(StartApp.class);
    for (Failure failure : result.getFailures()) {
      System.err.println(failure.getTrace());
    }
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  private static void idle(int rounds) throws InterruptedException {
    for (int i = 0; i < rounds; i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
  }

  @Test
  public void start() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
    int port = Uri.parse(activity.getString(R.string.api_url)).getPort();
    ApiServer server = new ApiServer(port, Paths.get(System.getProperty("app.data")), Paths.get("stubs/icons"));
    try {
      activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      RecyclerView list = activity.recyclerViewApplications;
      for (int i = 0; i < 1000 && list.getAdapter() == null; i++) {
        idle(1);
      }
      if (list.getAdapter() == null) {
        throw new IllegalStateException("the list did not load from " + activity.getString(R.string.api_url));
      }
      View screen = activity.getWindow().getDecorView();
      int width = activity.getResources().getDisplayMetrics().widthPixels;
      int height = activity.getResources().getDisplayMetrics().heightPixels;
      screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      screen.layout(0, 0, width, height);
      idle(50);
      // Waits (bounded) for the icons that Glide fetches from the stand-in.
      for (int i = 0; i < 300 && !iconsShown(list); i++) {
        idle(1);
      }
      screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
      screen.layout(0, 0, width, height);

      RecyclerView.Adapter adapter = list.getAdapter();
      System.out.println("Title: " + activity.getTitle());
      System.out.println("Rows (" + adapter.getItemCount() + "):");
      for (int position = 0; position < adapter.getItemCount(); position++) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        if (adapter.getItemViewType(position) == 1) {
          View ad = ((ViewGroup) holder.itemView).getChildAt(0);
          ad.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
          System.out.println(String.format("%2d  [ad slot, %dx%d px]", position, ad.getMeasuredWidth(), ad.getMeasuredHeight()));
        } else {
          System.out.println(String.format("%2d  %s", position, String.join(" | ", texts(holder.itemView, new ArrayList<String>()))));
        }
      }
      TextView snackbar = (TextView) screen.findViewById(R.id.snackbar_text);
      System.out.println("Snackbar: " + (snackbar == null ? "(none)" : snackbar.getText()));

      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      screen.draw(new Canvas(bitmap));
      String file = System.getProperty("app.screenshot");
      try (OutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + file);
    } finally {
      server.stop();
    }
  }

  private static boolean iconsShown(RecyclerView list) {
    for (int i = 0; i < list.getChildCount(); i++) {
      ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.applicationIcon);
      if (icon != null && icon.getDrawable() == null) {
        return false;
      }
    }
    return true;
  }

  private static List<String> texts(View view, List<String> into) {
    if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
      into.add(((TextView) view).getText().toString());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), into);
      }
    }
    return into;
  }
}
