// Compile stand-in for android.net.http.AndroidHttpClient, which left the platform at API 23; only
// com/google/android/gms/internal/ll.java names it, on SDKs below 9.
package android.net.http;

public final class AndroidHttpClient {
  public static AndroidHttpClient newInstance(String userAgent) {
    return new AndroidHttpClient();
  }
}
