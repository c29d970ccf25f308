// Stand-in for android.net.http.AndroidHttpClient, which left the platform at API 23: an Apache
// HttpClient that sends the given user agent. Only com/google/android/gms/internal/ll.java names
// it, on SDKs below 9.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {
  public static AndroidHttpClient newInstance(String userAgent) {
    AndroidHttpClient client = new AndroidHttpClient();
    // Unlike the platform's newInstance, this sets no 60-second connection and socket timeouts.
    HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
    return client;
  }
}
