/*
 * Stand-in for the analytics (GATA) collector, on loopback: keeps every uploaded batch, serves
 * the config and the IP list. Not the real service.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GataCollector {
    /** Every row uploaded, in arrival order. */
    public final List<JSONObject> rows = new ArrayList<JSONObject>();
    /** While set, uploads are answered 503 and nothing is kept. */
    public volatile boolean refuse;
    /** Each upload is answered only after this many milliseconds. */
    public volatile long delayMillis;
    /** The config served: upload every 5 s, heartbeat every 60 s, probe every 180 s. */
    public String config = "{\"code\":0,\"data\":{\"upload_interval\":60,\"upload_all_interval\":5,"
            + "\"net_ping_interval\":180,\"net_ping_timeout\":2,\"msg_expire\":72,\"post_limit\":20}}";
    private final HttpServer server;

    public GataCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gata/upload", exchange -> {
            if (refuse) {
                reply(exchange, 503, "{\"code\":1}");
                return;
            }
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String content = form(read(exchange.getRequestBody())).get("content");
            content = content == null ? "" : content;
            try {
                synchronized (rows) {
                    if (content.startsWith("[")) {
                        JSONArray batch = new JSONArray(content);
                        for (int i = 0; i < batch.length(); i++) {
                            rows.add(batch.getJSONObject(i));
                        }
                    } else {
                        rows.add(new JSONObject(content));
                    }
                }
            } catch (JSONException e) {
                reply(exchange, 400, "{\"code\":3}");
                return;
            }
            System.out.println("[collector] stored " + content);
            reply(exchange, 200, "{\"code\":0}");
        });
        server.createContext("/gata/config", exchange -> reply(exchange, 200, config));
        server.createContext("/gata/iplist", exchange -> reply(exchange, 200, "{\"code\":0,\"data\":[\"127.0.0.1\"]}"));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The rows of one data type, oldest first. */
    public List<JSONObject> rows(int dataType) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        synchronized (rows) {
            for (JSONObject row : rows) {
                if (row.optInt("dataType", -1) == dataType) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The name=value pairs of a query string or form body, decoded; a missing body has none. */
    static Map<String, String> form(String raw) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return values;
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
