/*
 * Stand-in for the Google and Facebook sign-in providers (OAuth 2 authorization code), on
 * loopback. Sign-in services are not rebuilt and there are no real accounts: the authorize page
 * redirects at once to the redirect URL with a new code, and the token endpoint exchanges a code
 * it issued, once, for tokens (Facebook's carry no refresh token, as Facebook's don't).
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignInProvider {
    /** The apps registered with each provider: client id to secret. */
    public final Map<String, String> clients = new HashMap<String, String>();
    /** Codes issued and not yet exchanged: code to "provider client-id redirect-uri". */
    private final Map<String, String> codes = new HashMap<String, String>();
    private final HttpServer server;

    public SignInProvider(int port) throws IOException {
        clients.put("google-client", "google-secret");
        clients.put("fb-app", "fb-secret");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (final String provider : new String[] { "google", "facebook" }) {
            server.createContext("/" + provider + "/auth", exchange -> {
                Map<String, String> query = GataCollector.form(exchange.getRequestURI().getRawQuery());
                if (!clients.containsKey(query.get("client_id")) || query.get("redirect_uri") == null) {
                    GataCollector.reply(exchange, 400, "{\"error\":\"invalid_client\"}");
                    return;
                }
                String code = UUID.randomUUID().toString();
                synchronized (codes) {
                    codes.put(code, provider + " " + query.get("client_id") + " " + query.get("redirect_uri"));
                }
                String redirect = query.get("redirect_uri") + (query.get("redirect_uri").contains("?") ? "&" : "?")
                        + "code=" + code + "&state=" + URLEncoder.encode(String.valueOf(query.get("state")), "UTF-8");
                exchange.getResponseHeaders().set("Location", redirect);
                exchange.sendResponseHeaders(302, -1);
                exchange.close();
            });
            // This stub ignores grant_type, which real token endpoints require.
            server.createContext("/" + provider + "/token", exchange -> {
                Map<String, String> body = GataCollector.form(GataCollector.read(exchange.getRequestBody()));
                String issued;
                synchronized (codes) {
                    issued = codes.remove(body.get("code"));
                }
                String client = body.get("client_id");
                if (issued == null || !issued.equals(provider + " " + client + " " + body.get("redirect_uri"))
                        || !String.valueOf(clients.get(client)).equals(body.get("client_secret"))) {
                    GataCollector.reply(exchange, 400, "{\"error\":\"invalid_grant\"}");
                    return;
                }
                String access = provider + "-access-" + UUID.randomUUID();
                GataCollector.reply(exchange, 200, provider.equals("google")
                        ? "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,"
                                + "\"refresh_token\":\"google-refresh-" + UUID.randomUUID() + "\"}"
                        : "{\"access_token\":\"" + access + "\",\"token_type\":\"bearer\",\"expires_in\":5184000}");
            });
        }
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
