/*
 * Stand-in server for the game's own servers: sign-in, recharge, ad statistics, the ad SDK's media
 * server, the ad strategy server and its tracking URLs, the error-log upload and crash reports. The
 * real servers can't be had here; this one runs on 127.0.0.1 (JDK HttpServer, a free port, once per JVM), points
 * the library's server settings (Java system properties) at itself and computes each answer from
 * the request and the small data files beside it (users.txt, media.json, strategy.json).
 */
package com.game.zw.stub;

import com.game.zw.base.MD5Utils;
import com.selroren.dsp.utils.AesUtils;
import com.sun.net.httpserver.HttpExchange;
import com.tencent.bugly.crashreport.CrashReport;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs a loopback HTTP server, built once per JVM by start, that routes each path to a handler and
 * sets system properties to its own base URL. Each handler runs inside route, so any exception
 * becomes a 500 reply carrying the exception text. The service path dispatches on the end of
 * actionName. Sign-in matches a users.txt line by name and by the MD5 of its password. Recharge
 * rejects a count that is not positive, then numbers orders per server as userId-1, userId-2 and
 * so on, under a lock. Media decrypts the posted p field with AesUtils, looks up its mediaId in
 * media.json and sends the list back encrypted. Strategy replaces __TRACK__ with this server's
 * track URL. Statistics, error logs and tracking hits are recorded in order in synchronized public
 * lists.
 */
public final class StandInServer {

    private static StandInServer instance;

    /** Each statistics line posted, in order. */
    public final List<String> statistics = Collections.synchronizedList(new ArrayList<String>());
    /** Each tracking URL hit (path and query), in order. */
    public final List<String> trackingHits = Collections.synchronizedList(new ArrayList<String>());
    /** Each error-log file body uploaded, in order. */
    public final List<String> errorLogs = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final String versionName;
    private int orderCount = 0;

    /** Starts the server once per JVM and sets the server settings; versionName is the app's. */
    public static synchronized StandInServer start(String versionName) throws IOException {
        if (instance == null) {
            instance = new StandInServer(versionName);
        }
        return instance;
    }

    private StandInServer(String versionName) throws IOException {
        this.versionName = versionName;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/hx/ServiceServlet", this::service);
        route("/BusinessSystem/System.php", ex -> {
            statistics.add(body(ex));
            reply(ex, 200, "ok");
        });
        route("/sdk/media", this::media);
        route("/sdk/errLog", ex -> {
            errorLogs.add(body(ex));
            reply(ex, 200, "ok");
        });
        route("/strategy", this::strategy);
        // crash reports the library's Bugly would send abroad come here and are dropped
        route("/bugly", ex -> {
            body(ex);
            reply(ex, 200, "");
        });
        route("/track", ex -> {
            trackingHits.add(ex.getRequestURI().toString());
            reply(ex, 200, "ok");
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("zw.login.url", base + "/hx/ServiceServlet");
        System.setProperty("zw.pay.url", base + "/hx/ServiceServlet");
        System.setProperty("zw.stats.url", base + "/BusinessSystem/System.php");
        System.setProperty("selroren.base.url", base + "/");
        System.setProperty("bravevan.strategy.url", base + "/strategy");
        System.setProperty("bravevan.track.url", base + "/track");
        CrashReport.setServerUrl(base + "/bugly");
    }

    private interface Route {
        void handle(HttpExchange ex) throws Exception;
    }

    // a request the data can't answer gets 500
    private void route(String path, Route route) {
        server.createContext(path, ex -> {
            try {
                route.handle(ex);
            } catch (Exception e) {
                reply(ex, 500, String.valueOf(e));
            }
        });
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // sign-in and recharge share one servlet, told apart by actionName
    private void service(HttpExchange ex) throws Exception {
        Map<String, String> form = form(body(ex));
        String action = form.containsKey("actionName") ? form.get("actionName") : "";
        JSONObject params = new JSONObject(form.containsKey("parameters") ? form.get("parameters") : "{}");
        if (action.endsWith("$gameLogin")) {
            login(ex, params);
        } else if (action.endsWith("$recharge")) {
            recharge(ex, params);
        } else {
            reply(ex, 404, "{\"code\":404,\"message\":\"unknown action\"}");
        }
    }

    // users.txt: loginName password userId name [version]
    private void login(HttpExchange ex, JSONObject params) throws Exception {
        String loginName = params.optString("loginName");
        for (String line : resource("users.txt").split("\n")) {
            String[] f = line.trim().split("\\s+");
            if (f.length < 4 || f[0].startsWith("#") || !f[0].equals(loginName)
                    || !MD5Utils.md5(f[1]).equals(params.optString("password"))) {
                continue;
            }
            JSONObject data = new JSONObject();
            data.put("UserId", f[2]);
            data.put("Name", f[3]);
            data.put("Score", "0");
            data.put("gameId", params.optString("gameId"));
            data.put("VipLevel", "0");
            data.put("Icon", "");
            data.put("Local", "");
            data.put("UserChannel", "0");
            data.put("Sex", "0");
            data.put("Level", "1");
            data.put("timeStamp", String.valueOf(System.currentTimeMillis()));
            data.put("version", f.length > 4 ? f[4] : versionName);
            reply(ex, 200, new JSONObject().put("code", 0).put("data", data).toString());
            return;
        }
        reply(ex, 200, new JSONObject().put("code", 1).put("message", "账号或密码错误").toString());
    }

    private void recharge(HttpExchange ex, JSONObject params) throws Exception {
        double count;
        try {
            count = Double.parseDouble(params.optString("count"));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0 || params.optString("userId").isEmpty()) {
            reply(ex, 400, new JSONObject().put("code", 1).put("message", "bad count").toString());
            return;
        }
        String order;
        synchronized (this) {
            order = params.optString("userId") + "-" + (++orderCount);
        }
        String body = "biz_content=" + new JSONObject().put("total_amount", params.optString("count"))
                .put("out_trade_no", order) + "&method=alipay.trade.app.pay";
        reply(ex, 200, new JSONObject().put("code", 0).put("data", new JSONObject().put("body", body)).toString());
    }

    // media.json: {"mediaId": [{"adPlatformSdkType":62,"adPlatformMediaId":"..."}]}
    private void media(HttpExchange ex) throws Exception {
        JSONObject request = new JSONObject(body(ex));
        JSONObject plain = new JSONObject(AesUtils.getInstance().decrypt(request.optString("p")));
        JSONArray platforms = new JSONObject(resource("media.json")).optJSONArray(plain.optString("mediaId"));
        JSONObject answer = new JSONObject().put("code", platforms == null ? 1 : 0);
        if (platforms != null) {
            answer.put("adPlatformConfig", AesUtils.getInstance().encrypt(platforms.toString()));
        }
        reply(ex, 200, answer.toString());
    }

    // strategy.json: {"adspotId": [supplier, ...]}; "__TRACK__" in its URLs points back here
    private void strategy(HttpExchange ex) throws Exception {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String spots = resource("strategy.json").replace("__TRACK__", baseUrl() + "/track");
        JSONArray suppliers = new JSONObject(spots).optJSONArray(query.get("adspotid"));
        JSONObject answer = suppliers == null
                ? new JSONObject().put("code", 404).put("msg", "no strategy")
                : new JSONObject().put("code", 200).put("suppliers", suppliers);
        reply(ex, 200, answer.toString());
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String body(HttpExchange ex) throws IOException {
        return read(ex.getRequestBody());
    }

    private static String resource(String name) throws IOException {
        return read(StandInServer.class.getResourceAsStream(name));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            bos.write(buf, 0, len);
        }
        in.close();
        return bos.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
