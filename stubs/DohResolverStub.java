package BrineVel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for a DNS-over-HTTPS resolver (RFC 8484 and the JSON API) at /dns-query:
 * POST of a wire query, GET ?dns=base64url, and GET ?name=&type= answered in
 * application/dns-json. It parses the question and answers A records from ZONE.
 * By hand: java -cp target/test-classes BrineVel.DohResolverStub 8053
 */
public class DohResolverStub
{
  static final Map<String, String> ZONE = new HashMap<>();
  static {
    ZONE.put("example.test", "192.0.2.1");
    ZONE.put("www.example.test", "192.0.2.2");
  }

  final HttpServer server;

  public DohResolverStub(int port) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/dns-query", this::handle);
    server.start();
  }

  public int port() { return server.getAddress().getPort(); }

  public void stop() { server.stop(0); }

  private void handle(HttpExchange ex) throws IOException
  {
    Map<String, String> query = new HashMap<>();
    String raw = ex.getRequestURI().getRawQuery();
    try {
      for (String pair : raw == null ? new String[0] : raw.split("&")) {
        int eq = pair.indexOf('=');
        query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
      }
      if (query.containsKey("name")) {
        String name = query.get("name").replaceAll("\\.$", "").toLowerCase();
        String type = query.getOrDefault("type", "A");
        boolean a = type.equals("A") || type.equals("1");
        String ip = ZONE.get(name);
        String answer = a && ip != null ? "{\"name\":\"" + name + ".\",\"type\":1,\"TTL\":300,\"data\":\"" + ip + "\"}" : "";
        reply(ex, "application/dns-json", ("{\"Status\":" + (ip == null ? 3 : 0)
            + ",\"TC\":false,\"RD\":true,\"RA\":true,\"AD\":false,\"CD\":true,\"Question\":[{\"name\":\"" + name
            + ".\",\"type\":" + (a ? "1" : type.matches("\\d+") ? type : "\"" + type + "\"") + "}],\"Answer\":[" + answer + "]}").getBytes(StandardCharsets.UTF_8));
      }
      else if (ex.getRequestMethod().equals("POST")) {
        reply(ex, "application/dns-message", answer(ex.getRequestBody().readAllBytes()));
      }
      else {
        reply(ex, "application/dns-message", answer(Base64.getUrlDecoder().decode(query.get("dns"))));
      }
    } catch (RuntimeException bad) {
      ex.sendResponseHeaders(HttpURLConnection.HTTP_BAD_REQUEST, -1);
      ex.close();
    }
  }

  /** The wire answer to a wire query: same id and question, A records of the zone. */
  static byte[] answer(byte[] q)
  {
    int end = 12;
    StringBuilder name = new StringBuilder();
    for (int len; (len = q[end] & 0xFF) != 0; end += len + 1) {
      name.append(name.length() > 0 ? "." : "").append(new String(q, end + 1, len, StandardCharsets.US_ASCII));
    }
    end += 5;
    int type = ((q[end - 4] & 0xFF) << 8) | (q[end - 3] & 0xFF);
    String ip = ZONE.get(name.toString().toLowerCase());
    boolean found = ip != null && type == 1;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(q, 0, 2);
    out.write(0x80 | (q[2] & 0x01));
    // Every name missing from ZONE gets NXDOMAIN (rcode 3), whatever its type, whereas a real
    // resolver would look the name up upstream.
    out.write(ip == null ? 0x83 : 0x80);
    out.writeBytes(new byte[] {0, 1, 0, (byte)(found ? 1 : 0), 0, 0, 0, 0});
    out.write(q, 12, end - 12);
    if (found) {
      // The TTL is fixed at 300 (bytes 1, 44: 1*256+44), whereas a real resolver returns the
      // record's remaining TTL.
      out.writeBytes(new byte[] {(byte)0xC0, 12, 0, 1, 0, 1, 0, 0, 1, 44, 0, 4});
      for (String part : ip.split("\\.")) {
        out.write(Integer.parseInt(part));
      }
    }
    return out.toByteArray();
  }

  private static void reply(HttpExchange ex, String type, byte[] body) throws IOException
  {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws IOException
  {
    System.out.println("DoH stand-in on http://127.0.0.1:" + new DohResolverStub(Integer.parseInt(args[0])).port() + "/dns-query");
  }
}
