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
    private final HttpServer server;
    private int transactions;

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/svc/.ad", this::handle);
        server.start();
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
        default:
            throw new IllegalArgumentException("no such method: " + call);
        }
    }
}
