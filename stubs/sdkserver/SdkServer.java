/*
 * Runs an HTTP server in-process on the port of the base url. handle counts each path and serves
 * /page/ paths as HTML that echoes the path and query. For other paths it parses the form body and
 * passes it to answer, which checks the sign (except on /pay/query), decrypts data and answers
 * from stored state. The maps tie each channel type and uid to a "u" plus counter uid, and each
 * uid to its latest token and saved role. The same counter also numbers "SO" orders. handle is
 * synchronized, so requests update this state one at a time, and any exception still comes back as
 * status 200 with code 0.
 */
package sdkserver;

import com.melmelia.sdk.util.SignUtils;
import com.melmelia.sdk.util.UrlParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the SDK's HTTP server (login and billing; the real one can't be had here). It
 * listens on 127.0.0.1 at the port of the base url in the shipped settings, checks each request's
 * sign with the app key, decrypts data with the AES key and iv, and answers from what it was sent
 * and what it stored. No money moves: an order is paid only when a test's own call to markPaid
 * says so, and every card is refused. Tests and the example start it in-process.
 */
public class SdkServer {
    public static final String SETTINGS = "src/main/assets/sdk_config.properties";
    private static final String CONTACT_QQ = "800012345";

    private final HttpServer server;
    private final Properties settings = new Properties();
    private final String baseUrl;
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String[]> roles = new HashMap<>();
    private final Set<String> orders = new HashSet<>();
    private final Set<String> paidOrders = new HashSet<>();
    private final Map<String, Integer> requests = new HashMap<>();
    private String splashUrl = "";
    private boolean sysWPay;
    private int counter;

    public SdkServer() throws IOException {
        try (InputStream in = new FileInputStream(SETTINGS)) {
            settings.load(in);
        }
        baseUrl = settings.getProperty("baseUrl");
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
    }

    public SdkServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** Setting: the splash page /user/init names; empty names none. */
    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    /** Setting: orders from a caller that supports SYSWPay take that path. */
    public void setSysWPay(boolean sysWPay) {
        this.sysWPay = sysWPay;
    }

    /** For a test's own call only: the order has been paid. */
    public synchronized void markPaid(String orderID) {
        paidOrders.add(orderID);
    }

    /** How many requests came to the path. */
    public synchronized int count(String path) {
        return requests.getOrDefault(path, 0);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.merge(path, 1, Integer::sum);
        String reply;
        String type = "application/json";
        try {
            if (path.startsWith("/page/")) {
                type = "text/html";
                reply = "<html><body>" + path.substring(6) + " " + exchange.getRequestURI().getQuery()
                        + "</body></html>";
            } else {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                exchange.getRequestBody().transferTo(body);
                Map<String, String> params = UrlParams.parseQuery(body.toString(StandardCharsets.UTF_8));
                reply = answer(path, params).toString();
            }
        } catch (Exception e) {
            reply = fail(String.valueOf(e.getMessage())).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws Exception {
        if (!path.equals("/pay/query") && !SignUtils.sign(params, settings.getProperty("appKey")).equals(params.get("sign"))) {
            return fail("sign error");
        }
        JSONObject data = params.containsKey("data") ? new JSONObject(decrypt(params.get("data"))) : null;
        JSONObject out = new JSONObject();
        switch (path) {
            case "/user/init":
                if (!settings.getProperty("productCode").equals(data.optString("ProductCode"))) {
                    return fail("unknown product");
                }
                if (splashUrl.length() > 0) {
                    out.put("splashUrl", splashUrl);
                }
                return ok(out);
            case "/user/login": {
                String key = params.get("channelType") + ":" + params.get("channelUid");
                if (!uids.containsKey(key)) {
                    uids.put(key, "u" + (++counter));
                }
                String uid = uids.get(key);
                tokens.put(uid, UUID.randomUUID().toString());
                out.put("uid", uid).put("token", tokens.get(uid));
                if (roles.containsKey(uid)) {
                    out.put("roleID", roles.get(uid)[0]).put("roleName", roles.get(uid)[1]);
                }
                return ok(out);
            }
            case "/user/roleInfo": {
                String uid = params.get("uid");
                if (!params.get("token").equals(tokens.get(uid))) {
                    return fail("not logged in");
                }
                roles.put(uid, new String[]{params.get("roleID"), params.get("roleName")});
                return ok(out.put("uid", uid).put("roleID", params.get("roleID")).put("roleName", params.get("roleName")));
            }
            case "/pay/getOrder": {
                if (!tokens.containsKey(data.optString("uid"))) {
                    return fail("not logged in");
                }
                String orderID = "SO" + (++counter);
                orders.add(orderID);
                boolean sw = sysWPay && "1".equals(data.optString("supportSW"));
                JSONObject contact = new JSONObject().put("qq", CONTACT_QQ).put("qqUrl", baseUrl + "/page/qq?" + CONTACT_QQ);
                return ok(out.put("orderID", orderID).put("amount", data.getString("amount"))
                        .put("sw", sw ? 1 : 0).put("extension", contact.toString()));
            }
            case "/pay/start":
                if (!orders.contains(params.get("orderID"))) {
                    return fail("unknown order");
                }
                return ok(out.put("url", baseUrl + "/page/pay?orderID=" + params.get("orderID")
                        + "&payType=" + params.get("payType")));
            case "/pay/query":
                if (!paidOrders.contains(params.get("orderID"))) {
                    return fail("unpaid");
                }
                return ok(out.put("url", baseUrl + "/page/result?orderID=" + params.get("orderID")));
            case "/pay/card":
                if (!orders.contains(params.get("orderID"))) {
                    return fail("unknown order");
                }
                return fail("card " + params.get("cardNum") + " for " + params.get("value")
                        + " refused: this stand-in takes no payment");
            default:
                return fail("no such call " + path);
        }
    }

    private String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(settings.getProperty("aesKey").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(settings.getProperty("aesIv").getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("code", 1).put("data", data);
    }

    private static JSONObject fail(String msg) {
        try {
            return new JSONObject().put("code", 0).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
