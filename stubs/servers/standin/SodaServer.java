/*
 * Stand-in for the SODA web service (WSKE), on loopback, with in-memory state: accounts,
 * players' points and history, rewards and redemptions with receipts, linked networks, marketing
 * e-mail, translations (standin/translations.properties), client settings and player feature
 * config. Not the real service.
 * Errors answer 400 (409 for a network token already linked elsewhere) with
 * {"code": n, "message": "..."}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SodaServer {
    public static class Account {
        public String email, password, authToken;
        public boolean validated;
    }

    public static class Player {
        public int points = 500;
        public final List<JSONObject> events = new ArrayList<JSONObject>();
        public final Map<String, String> networks = new LinkedHashMap<String, String>();
        public final List<JSONObject> receipts = new ArrayList<JSONObject>();
        public String email, opt = "none";
    }

    private static final Pattern PLAYER = Pattern.compile("/clients/([^/]+)/players/([^/]+)(/.*)");
    public final String clientId;
    public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    public final Map<String, Player> players = new LinkedHashMap<String, Player>();
    /** Every event a client registered, as "player:event". */
    public final List<String> eventsSent = new ArrayList<String>();
    /** The rewards on offer: product id, description, price, reward type, value. */
    public final List<JSONObject> redeemables = new ArrayList<JSONObject>();
    public final Map<String, String> translations = new LinkedHashMap<String, String>();
    public final JSONObject clientSettings;
    /** The feature config every player gets, with that player's own marketingOpt added. */
    public final JSONObject playerConfig;
    /** While set, a redemption is answered with an empty receipt list and nothing is redeemed. */
    public volatile boolean withholdReceipts;
    private final HttpServer server;

    public SodaServer(int port, String clientId) throws IOException {
        this.clientId = clientId;
        try {
            redeemables.add(reward("gold-100", "100 Gold", 100, "currency", "100"));
            redeemables.add(reward("gems-50", "50 Gems", 300, "currency", "50"));
            redeemables.add(reward("vip-week", "A week of VIP", 2000, "item", "vip7"));
            clientSettings = new JSONObject("{\"solberenConfig\":{\"accountAskBirthday\":true,"
                    + "\"accountTooYoungLockoutDays\":10},\"sodaConfig\":{\"httpRequestTimeout\":20000}}");
            playerConfig = new JSONObject("{\"moreGamesMenu\":true,\"rewardsMenu\":true,\"rewardsFTE\":false,"
                    + "\"rewardsNotifications\":true,\"maintenanceMode\":false,\"marketingOptDefault\":\"UNCHECKED\","
                    + "\"googleKey\":\"google-client\",\"googleSecret\":\"google-secret\","
                    + "\"googlePermissions\":\"email profile\",\"facebookKey\":\"fb-app\",\"facebookSecret\":\"fb-secret\","
                    + "\"facebookPermissions\":\"email\"}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Properties table = new Properties();
        try (InputStream in = SodaServer.class.getResourceAsStream("translations.properties")) {
            table.load(new InputStreamReader(in, "UTF-8"));
        }
        for (String key : new TreeSet<String>(table.stringPropertyNames())) {
            translations.put(key, table.getProperty(key));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static JSONObject reward(String id, String description, int price, String type, String value) throws JSONException {
        return new JSONObject().put("productId", id).put("description", description).put("price", price)
                .put("rewardType", type).put("value", value).put("iconUrl", "");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Player player(String playerId) {
        Player player = players.get(playerId);
        if (player == null) {
            player = new Player();
            players.put(playerId, player);
            try {
                player.events.add(event("Welcome bonus", 500));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return player;
    }

    public static JSONObject event(String message, int points) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new JSONObject().put("created", format.format(new Date())).put("message", message)
                .put("game", "KOC Mobile").put("points", points);
    }

    /** An error the screens read: the HTTP status and the WSKE code. */
    static class Refusal extends Exception {
        final int status, code;

        Refusal(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = GataCollector.read(exchange.getRequestBody());
            Object reply;
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        GataCollector.form(exchange.getRequestURI().getRawQuery()), body.isEmpty() ? new JSONObject() : new JSONObject(body));
            }
            GataCollector.reply(exchange, reply == null ? 204 : 200, reply == null ? "" : reply.toString());
        } catch (Refusal r) {
            GataCollector.reply(exchange, r.status, "{\"code\":" + r.code + ",\"message\":" + JSONObject.quote(r.getMessage()) + "}");
        } catch (JSONException e) {
            GataCollector.reply(exchange, 400, "{\"code\":1000,\"message\":\"malformed request\"}");
        }
    }

    private Object route(String method, String path, Map<String, String> query, JSONObject body) throws Refusal, JSONException {
        if (path.equals("/accounts") && method.equals("POST")) {
            return createAccount(body);
        }
        if (path.equals("/accounts/login") && method.equals("POST")) {
            Account account = accounts.get(body.optString("email"));
            if (account == null || !account.password.equals(body.optString("password"))) {
                throw new Refusal(400, 5003, "Bad credentials");
            }
            return new JSONObject().put("authToken", account.authToken).put("email", account.email);
        }
        if (path.equals("/accounts/me") && method.equals("GET")) {
            for (Account account : accounts.values()) {
                if (account.authToken.equals(query.get("authToken"))) {
                    if (!account.validated) {
                        throw new Refusal(400, 5004, "Account not validated yet");
                    }
                    return new JSONObject().put("email", account.email);
                }
            }
            throw new Refusal(400, 1012, "Invalid auth token");
        }
        if (path.equals("/translations")) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> entry : translations.entrySet()) {
                if (query.get("phrase") == null || query.get("phrase").equals(entry.getKey())) {
                    list.put(new JSONObject().put("key", entry.getKey()).put("value", entry.getValue()));
                }
            }
            return list;
        }
        if (path.startsWith("/clients/") && !path.startsWith("/clients/" + clientId + "/")) {
            throw new Refusal(400, 1000, "Unknown client");
        }
        if (path.equals("/clients/" + clientId + "/settings")) {
            return clientSettings;
        }
        Matcher m = PLAYER.matcher(path);
        if (!m.matches()) {
            throw new Refusal(404, 1000, "No such resource");
        }
        return playerRoute(method, m.group(2), m.group(3), query, body);
    }

    private Object createAccount(JSONObject body) throws Refusal, JSONException {
        String email = body.optString("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal(400, 5007, "Invalid e-mail");
        }
        if (accounts.containsKey(email)) {
            throw new Refusal(400, 5001, "Duplicate user");
        }
        if (body.optString("password").length() < 6) {
            throw new Refusal(400, 5006, "Invalid password");
        }
        String birthYear = body.isNull("birthYear") ? "" : body.optString("birthYear");
        if (!birthYear.isEmpty() && Integer.parseInt(birthYear) > Calendar.getInstance().get(Calendar.YEAR) - 13) {
            throw new Refusal(400, 5002, "Too young");
        }
        Account account = new Account();
        account.email = email;
        account.password = body.optString("password");
        account.authToken = UUID.randomUUID().toString();
        accounts.put(email, account);
        if (!body.isNull("playerId")) {
            player(body.getString("playerId")).opt = body.optString("emailOpt", "none");
        }
        return new JSONObject().put("authToken", account.authToken).put("email", email);
    }

    private Object playerRoute(String method, String playerId, String rest, Map<String, String> query, JSONObject body)
            throws Refusal, JSONException {
        Player player = player(playerId);
        if (rest.equals("/networks") && method.equals("GET")) {
            JSONArray list = new JSONArray();
            for (String network : player.networks.keySet()) {
                list.put(new JSONObject().put("network", network));
            }
            return list;
        }
        if (rest.startsWith("/networks/")) {
            String network = rest.substring("/networks/".length());
            String token = body.optString("authToken");
            if (method.equals("PUT")) {
                for (Map.Entry<String, Player> other : players.entrySet()) {
                    if (other.getValue() != player && token.equals(other.getValue().networks.get(network))) {
                        throw new Refusal(409, 1001, "Token already linked to another player");
                    }
                }
                player.networks.put(network, token);
                return null;
            }
            if (!token.equals(player.networks.get(network))) {
                throw new Refusal(400, 1012, "Invalid auth token");
            }
            player.networks.remove(network);
            return null;
        }
        if (rest.equals("/marketingEmail")) {
            player.email = body.isNull("email") ? null : body.optString("email");
            player.opt = body.optString("opt");
            return null;
        }
        if (rest.startsWith("/events/")) {
            eventsSent.add(playerId + ":" + rest.substring("/events/".length()));
            return null;
        }
        if (rest.equals("/config")) {
            return new JSONObject(playerConfig.toString()).put("marketingOpt", player.opt);
        }
        if (rest.equals("/loyalty")) {
            return new JSONObject().put("points", player.points);
        }
        if (rest.equals("/loyalty/events")) {
            return new JSONArray(player.events);
        }
        if (rest.equals("/loyalty/redeemables")) {
            JSONArray list = new JSONArray();
            for (JSONObject reward : redeemables) {
                list.put(new JSONObject(reward.toString()).put("canRedeem", player.points >= reward.getInt("price")));
            }
            return list;
        }
        if (rest.equals("/loyalty/redemptions") && method.equals("POST")) {
            return redeem(player, body);
        }
        if (rest.equals("/loyalty/receipts")) {
            JSONArray list = new JSONArray();
            for (JSONObject receipt : player.receipts) {
                if (query.get("status") == null || query.get("status").equals(receipt.getString("status"))) {
                    list.put(receipt);
                }
            }
            return list;
        }
        if (rest.startsWith("/loyalty/receipts/") && method.equals("PATCH")) {
            for (JSONObject receipt : player.receipts) {
                if (rest.endsWith("/" + receipt.getString("transactionId"))) {
                    receipt.put("status", body.getString("status"));
                    return null;
                }
            }
            throw new Refusal(400, 1004, "No such receipt");
        }
        throw new Refusal(404, 1000, "No such resource");
    }

    private JSONArray redeem(Player player, JSONObject body) throws Refusal, JSONException {
        if (withholdReceipts) {
            return new JSONArray();
        }
        if (player.networks.isEmpty()) {
            throw new Refusal(400, 1006, "Link a network before redeeming");
        }
        for (JSONObject reward : redeemables) {
            if (reward.getString("productId").equals(body.optString("productId"))) {
                if (player.points < reward.getInt("price")) {
                    throw new Refusal(400, 1003, "Not enough points");
                }
                player.points -= reward.getInt("price");
                player.events.add(event("Redeemed " + reward.getString("description"), -reward.getInt("price")));
                JSONObject receipt = new JSONObject().put("transactionId", UUID.randomUUID().toString())
                        .put("productId", reward.getString("productId")).put("rewardType", reward.getString("rewardType"))
                        .put("value", reward.getString("value")).put("developerPayload", body.opt("developerPayload"))
                        .put("status", "pending");
                player.receipts.add(receipt);
                return new JSONArray().put(receipt);
            }
        }
        throw new Refusal(400, 1002, "No such reward");
    }
}
