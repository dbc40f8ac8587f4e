/*
 * Stand-in for the ad (Tnk) server, on loopback: reads and writes the ad protocol's packets
 * (POST /svc/.ad; body = RC4(zlib(headers map, message list as serialized objects))), dispatches
 * on the headers t (service) and m (method), and answers from a few offers it holds, with
 * in-memory pay state. Not the real service.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tnkfactory.framework.vo.ValueObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

public class AdServer {
    /** The protocol's RC4 key, as the app holds it. */
    public static final String RC4_KEY = "tnkad-packet-4.3";
    /** Every call received, as "service/method". */
    public final List<String> calls = new ArrayList<String>();
    /** The first argument of each requestPayForStart, the session values. */
    public final List<ValueObject> startSessions = new ArrayList<ValueObject>();
    /** While set, every call is answered with an error packet (p = 11). */
    public volatile boolean refuse;
    /** Points paid for an app start. */
    public int startPoints = 100;
    /** Start rewards paid, by "app id/device id". */
    public final Set<String> paidStarts = new HashSet<String>();
    /** The offers on the wall, one row each. */
    public final List<Map<String, Object>> offers = new ArrayList<Map<String, Object>>();
    /** Offers each device joined (asked to act on), and the installs paid, as "device/app id". */
    public final Set<String> joined = new HashSet<String>(), paidInstalls = new HashSet<String>();
    private final HttpServer server;
    private int transactions;

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/svc/.ad", this::handle);
        server.createContext("/scn/", exchange -> {
            byte[] png = png(0xff607d8b, 64, 96);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        offers.add(offer(101L, "Castle Builder", "Blue Games", "com.example.castle", 300, 0, "G", "Build a castle, brick by brick."));
        offers.add(offer(102L, "Puzzle Quest", "Red Studio", "com.example.puzzle", 0, 150, "G", "Match three, win big."));
        offers.add(offer(103L, "Daily News", "Daily Media", "https://news.example/join", 0, 50, "W", "Sign up for the newsletter."));
    }

    private static Map<String, Object> offer(long id, String name, String company, String pkg, int install, int run,
            String market, String description) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("app_id", id);
        row.put("app_nm", name);
        row.put("corp_desc", company);
        row.put("app_pkg", pkg);
        row.put("app_desc", description);
        row.put("inst_amt", install);
        row.put("run_amt", run);
        row.put("pnt_amt", install + run);
        row.put("pnt_unit", "Gold");
        row.put("free_yn", "Y");
        row.put("actn_id", 0);
        row.put("badge_tag", id == 101L ? 1 : 0);
        row.put("updt_dt", 1700000000000L);
        row.put("mkt_id", market);
        return row;
    }

    /** A PNG of one colour (ARGB), w by h. */
    static byte[] png(int argb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(new byte[] { (byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, (byte) (argb >>> 24) });
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(data)) {
            raw.writeTo(deflater);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(png, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 6, 0, 0, 0 }).array());
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(8).putInt(data.length).put(type.getBytes("US-ASCII")).array());
        png.write(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private Map<String, Object> findOffer(Object appId) {
        for (Map<String, Object> row : offers) {
            if (row.get("app_id").equals(((Number) appId).longValue())) {
                return row;
            }
        }
        throw new IllegalArgumentException("no such offer: " + appId);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Cipher rc4(int mode) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(mode, new SecretKeySpec(RC4_KEY.getBytes("UTF-8"), "ARCFOUR"));
            return cipher;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> headers;
        List<Object> args;
        try (ObjectInputStream in = new ObjectInputStream(new InflaterInputStream(
                new CipherInputStream(exchange.getRequestBody(), rc4(Cipher.DECRYPT_MODE))))) {
            headers = (Map<String, Object>) in.readObject();
            args = (List<Object>) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        String call = headers.get("t") + "/" + headers.get("m");
        Object result;
        int p = 1;
        synchronized (this) {
            calls.add(call);
            try {
                if (refuse) {
                    throw new IllegalStateException("server refused " + call);
                }
                result = dispatch(call, headers, args);
            } catch (RuntimeException e) {
                p = 11;
                result = e.getMessage();
            }
        }
        Map<String, Object> replyHeaders = new LinkedHashMap<String, Object>();
        replyHeaders.put("p", p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(new DeflaterOutputStream(
                new CipherOutputStream(body, rc4(Cipher.ENCRYPT_MODE))))) {
            out.writeObject(replyHeaders);
            out.writeObject(new ArrayList<Object>(Arrays.asList(result)));
        }
        exchange.sendResponseHeaders(200, body.size());
        try (OutputStream out = exchange.getResponseBody()) {
            body.writeTo(out);
        }
    }

    private Object dispatch(String call, Map<String, Object> headers, List<Object> args) {
        String app = String.valueOf(headers.get("a"));
        String device = String.valueOf(headers.get("u"));
        switch (call) {
        case "ad.a/requestPayForStart": {
            startSessions.add((ValueObject) args.get(0));
            ValueObject vo = new ValueObject();
            if (!paidStarts.add(app + "/" + device)) {
                vo.set("ret_cd", 4);
                return vo;
            }
            vo.set("ret_cd", 0);
            vo.set("pay_pnt", startPoints);
            vo.set("actn_id", 1);
            vo.set("tr_id", (long) ++transactions);
            vo.set("app_id", app);
            vo.set("app_key", app);
            return vo;
        }
        case "ad.p/getOfferList": {
            ValueObject list = new ValueObject();
            for (Map<String, Object> row : offers) {
                list.add(new LinkedHashMap<String, Object>(row));
            }
            list.set("header_msg", "Try these apps and earn Gold");
            return list;
        }
        case "ad.p/getLogoImage":
            findOffer(args.get(0));
            try {
                return png(0xff000000 | (int) (((Number) args.get(0)).longValue() * 0x2f4b7d), 48, 48);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        case "ad.p/getActionInfo": {
            Map<String, Object> row = findOffer(args.get(0));
            ValueObject info = new ValueObject();
            info.add(new LinkedHashMap<String, Object>(row));
            info.set("ret_cd", 0);
            info.set("scn_yn", "Y");
            info.set("img_url", url() + "/scn/" + row.get("app_id") + ".png");
            String paid = paidInstalls.contains(device + "/" + row.get("app_id")) ? "Y" : "N";
            info.set("inst_payed", paid);
            info.set("run_payed", paid);
            return info;
        }
        case "ad.p/requestAction": {
            Map<String, Object> row = findOffer(args.get(1));
            joined.add(device + "/" + row.get("app_id"));
            ValueObject action = new ValueObject();
            action.set("ret_cd", 0);
            action.set("mkt_id", row.get("mkt_id"));
            action.set("mkt_app_id", row.get("app_pkg"));
            action.set("apk_key", "key-" + row.get("app_id"));
            return action;
        }
        case "ad.p/requestPayForInstall": {
            Map<String, Object> row = findOffer(args.get(1));
            String key = device + "/" + row.get("app_id");
            ValueObject pay = new ValueObject();
            if (!joined.contains(key)) {
                pay.set("ret_cd", 5);
            } else if (!paidInstalls.add(key)) {
                pay.set("ret_cd", 4);
            } else {
                pay.set("ret_cd", 0);
                pay.set("pay_pnt", row.get("pnt_amt"));
                pay.set("actn_id", 0);
                pay.set("tr_id", (long) ++transactions);
                pay.set("app_id", String.valueOf(row.get("app_id")));
            }
            return pay;
        }
        default:
            throw new IllegalArgumentException("no such method: " + call);
        }
    }
}
