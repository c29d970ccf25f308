// Stand-in for the app's web API, whose server can't be had here: a small HTTP server on this
// machine that answers GET /api/v1/freeapps with the JSON array in a data file, read on each
// request, and serves the icons under /icons/ from the PNGs in an icons folder.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ApiServer {
  private final HttpServer server;

  /** Starts serving dataFile and the icons in iconsFolder on the loopback address at port. */
  public ApiServer(int port, final Path dataFile, final Path iconsFolder) throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/api/v1/freeapps", exchange -> send(exchange, "application/json", dataFile));
    // The app asks for "<icon_url>=w300": the size suffix is dropped and the name's PNG is served.
    server.createContext("/icons/", exchange -> {
      String name = exchange.getRequestURI().getPath().substring("/icons/".length()).replaceFirst("=.*$", "");
      send(exchange, "image/png", iconsFolder.resolve(name + ".png"));
    });
    server.start();
  }

  private static void send(HttpExchange exchange, String type, Path file) throws IOException {
    if (!"GET".equals(exchange.getRequestMethod()) || !Files.isRegularFile(file)) {
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    byte[] body = Files.readAllBytes(file);
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public void stop() {
    server.stop(0);
  }
}
