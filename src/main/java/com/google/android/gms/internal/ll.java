package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public final class ll
{
  /**
   * Builds and starts a request queue with a disk cache in the app's cache directory under
   * "volley".
   */
  public static RequestQueue a(Context context, HttpStack httpStack)
  {
    File cacheDir = new File(context.getCacheDir(), "volley");
    String userAgent = "volley/0";
    try
    {
      String packageName = context.getPackageName();
      int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
      userAgent = packageName + "/" + versionCode;
    }
    catch (PackageManager.NameNotFoundException exception)
    {
      // keeps the default user agent
    }
    // A given stack is used as it is; else SDK 9 and above use HurlStack and older devices wrap
    // AndroidHttpClient, which is the only path that uses the user agent.
    HttpStack stack = httpStack != null ? httpStack : Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? new HurlStack() : new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
    BasicNetwork network = new BasicNetwork(stack);
    RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
    // The queue is started before it is returned, so callers can add requests at once.
    queue.start();
    return queue;
  }
}
