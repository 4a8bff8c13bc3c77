/*
 * An HTTPS server on the loopback address, port 443, is started once per process by start() and
 * answers every request from one handler. Paths under /files/ return the bytes registered with
 * putFile, or 404. /user/me.json looks up the access_token query in the static token map that
 * issueToken fills, answering the user or 401. Any other path must carry a JSON body: it is
 * recorded per path for received() and answered by union(), which checks an MD5 sign built with
 * the app key that addApp registered, or gives 404 for an unknown path. Instance state is guarded
 * by the instance lock and the token map by the class lock, which handle takes inside the instance
 * lock. A body or field that is not valid JSON gives 400.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the code calls at fixed https hosts: the union server (union.evdelix.com)
 * and the 360 user lookup (openapi.360.cn/user/me.json). It also serves files for the downloads.
 * Listens on 127.0.0.1:443; the hosts file and the trust store that the build makes (system properties
 * jdk.net.hosts.file, javax.net.ssl.trustStore) send the fixed hosts here. Key store: -Dstandin.keystore.
 */
public class StandInServer {

    public static final String UNION_HOST = "union.evdelix.com";

    private static StandInServer instance;

    /** access token -> 360 user id, the tokens the 360 sign-in stand-in issued */
    private static final Map<String, String> tokens = new HashMap<>();

    /** union app id -> app key, the games the union server knows */
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private int orders;

    /** Starts the server once; later calls return the running one. */
    public static synchronized StandInServer start() throws Exception {
        if (instance == null) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
                keyStore.load(in, "changeit".toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            final StandInServer standIn = new StandInServer();
            server.createContext("/", exchange -> standIn.handle(exchange));
            server.start();
            instance = standIn;
        }
        return instance;
    }

    /** Issues an access token for a 360 user, as the 360 sign-in does. */
    public static synchronized String issueToken(String qid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, qid);
        return token;
    }

    /** Registers a game with the union server. */
    public synchronized void addApp(String appId, String appKey) {
        apps.put(appId, appKey);
    }

    /** Serves data at the returned URL. */
    public synchronized String putFile(String name, byte[] data) {
        files.put(name, data);
        return "https://" + UNION_HOST + "/files/" + name;
    }

    /** The request bodies received on a path, oldest first. */
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            synchronized (this) {
                if (path.startsWith("/files/")) {
                    body = files.get(path.substring("/files/".length()));
                    if (body == null) {
                        status = 404;
                        body = new byte[0];
                    }
                } else if (path.equals("/user/me.json")) {
                    String query = exchange.getRequestURI().getQuery();
                    String token = query == null ? "" : query.replaceFirst("^access_token=", "");
                    String qid;
                    synchronized (StandInServer.class) {
                        qid = tokens.get(token);
                    }
                    JSONObject user = new JSONObject();
                    if (qid == null) {
                        status = 401;
                        user.put("error_code", "4010201").put("error", "invalid access token");
                    } else {
                        user.put("id", qid).put("name", "user" + qid).put("avatar", "");
                    }
                    body = user.toString().getBytes("UTF-8");
                } else {
                    JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
                    if (!received.containsKey(path)) {
                        received.put(path, new ArrayList<JSONObject>());
                    }
                    received.get(path).add(request);
                    JSONObject answer = union(path, request);
                    if (answer == null) {
                        status = 404;
                        body = new byte[0];
                    } else {
                        body = answer.toString().getBytes("UTF-8");
                    }
                }
            }
        } catch (JSONException e) {
            status = 400;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The union server's answer to a request ({"ret":1,"content":...} or ret 0), or null for an unknown path. */
    private JSONObject union(String path, JSONObject request) throws JSONException {
        JSONObject content = new JSONObject();
        JSONObject answer = new JSONObject().put("ret", 1).put("msg", "ok").put("content", content);
        if (!path.equals("/union/activate") && !signed(request)) {
            return answer.put("ret", 0).put("msg", "sign error");
        }
        switch (path) {
            case "/union/activate":
            case "/union/vip_pay_record":
            case "/union/role_info":
                return answer;
            case "/union/auth_login":
                String qid = request.getString("union_user_id");
                String owner;
                synchronized (StandInServer.class) {
                    owner = tokens.get(request.getString("access_token"));
                }
                if (!qid.equals(owner)) {
                    return answer.put("ret", 0).put("msg", "token does not belong to the user");
                }
                content.put("authorize_code", UUID.randomUUID().toString().replace("-", ""))
                        .put("union_user_account", qid)
                        .put("is_new_user", false);
                return answer;
            case "/union/create_order":
                orders++;
                content.put("out_trade_no", "U" + request.getString("union_app_id") + "-" + orders)
                        .put("callback_url", "https://" + UNION_HOST + "/union/notify/qihoo")
                        .put("product_name", request.optString("product_name"))
                        .put("product_desc", request.optString("product_desc"))
                        .put("amount", String.valueOf(request.getInt("total_charge")))
                        .put("totle_change", request.optInt("product_amount"));
                return answer;
            case "/union/virtual_code":
                content.put("virtual_code", UUID.nameUUIDFromBytes(
                        request.getJSONObject("extra_data").toString().getBytes()).toString());
                return answer;
            default:
                return null;
        }
    }

    /** The sign: MD5 of the sorted k=v pairs (all but sign and extra_data) joined by '&', then the app key. */
    private boolean signed(JSONObject request) throws JSONException {
        String appKey = apps.get(request.optString("union_app_id"));
        if (appKey == null) {
            return false;
        }
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = request.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        keys.remove("sign");
        keys.remove("extra_data");
        java.util.Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(render(request.get(key)));
        }
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest((text + appKey).getBytes("UTF-8"));
            return String.format("%032x", new java.math.BigInteger(1, digest)).equals(request.optString("sign"));
        } catch (Exception e) {
            return false;
        }
    }

    /** A value as the client's Java map printed it: nested objects as {k=v, k2=v2}. */
    private static String render(Object value) throws JSONException {
        if (!(value instanceof JSONObject)) {
            return String.valueOf(value);
        }
        JSONObject object = (JSONObject) value;
        StringBuilder text = new StringBuilder("{");
        for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) {
            String key = it.next();
            text.append(text.length() == 1 ? "" : ", ").append(key).append('=').append(render(object.get(key)));
        }
        return text.append('}').toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
