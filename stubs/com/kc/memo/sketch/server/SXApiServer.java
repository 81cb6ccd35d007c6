/*
 * Stand-in for the app's remote API server (update config and feedback), which can't be had here:
 * a small HTTP server on this machine (the JDK's com.sun.net.httpserver) that answers the two
 * requests the app sends through SXRetrofitClient.
 *   POST {base}config/get        body SXUpdateRequest  -> {code, msg, data: SXUpdateBean}
 *   POST {base}feedback/submit   body SXFeedbackBean   -> {code, msg, data: null}
 * It keeps the feedback it receives (and appends it to a file when one is given) and answers the
 * update request from its own version data, which setVersion changes.
 */
package com.kc.memo.sketch.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SXApiServer {
    /** The config key under which the app asks for the version data. */
    public static final String VERSION_KEY = "version_message_info";

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final File feedbackFile;
    private JsonObject version = new JsonObject();
    private int configId = 1;
    private String versionUpdateTime = now();

    private SXApiServer(int port, File feedbackFile) throws IOException {
        this.feedbackFile = feedbackFile;
        setVersion("1.0.0", "", "", "0");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/config/get", this::getConfig);
        http.createContext("/feedback/submit", this::submitFeedback);
        http.start();
    }

    /** Starts a server on the given port (0: any free one); feedbackFile may be null. */
    public static SXApiServer start(int port, File feedbackFile) throws IOException {
        return new SXApiServer(port, feedbackFile);
    }

    /** The base address to give SXRetrofitClient, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The version the server offers; mustUpdate "1" forces the update. */
    public synchronized void setVersion(String versionId, String versionBody, String downloadUrl, String mustUpdate) {
        JsonObject v = new JsonObject();
        v.addProperty("versionId", versionId);
        v.addProperty("versionBody", versionBody);
        v.addProperty("downloadUrl", downloadUrl);
        v.addProperty("mustUpdate", mustUpdate);
        version = v;
        configId++;
        versionUpdateTime = now();
    }

    /** The feedback received so far, oldest first, as the JSON objects sent. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    private void getConfig(HttpExchange ex) throws IOException {
        JsonObject req = readBody(ex);
        if (req == null) {
            reply(ex, 400, "请求格式错误", null);
            return;
        }
        String key = text(req, "configKey");
        if (!VERSION_KEY.equals(key)) {
            reply(ex, 404, "没有该配置项", null);
            return;
        }
        JsonObject bean = new JsonObject();
        synchronized (this) {
            bean.addProperty("id", configId);
            bean.addProperty("appSource", text(req, "appSource"));
            bean.addProperty("channelName", text(req, "channelName"));
            bean.addProperty("configKey", key);
            bean.addProperty("configValue", gson.toJson(version));
            bean.addProperty("name", "版本信息");
            bean.addProperty("status", 1);
            bean.addProperty("type", 0);
            bean.addProperty("deleted", 0);
            bean.addProperty("createTime", versionUpdateTime);
            bean.addProperty("updateTime", versionUpdateTime);
        }
        reply(ex, 200, "成功", bean);
    }

    private void submitFeedback(HttpExchange ex) throws IOException {
        JsonObject req = readBody(ex);
        if (req == null) {
            reply(ex, 400, "请求格式错误", null);
            return;
        }
        if (text(req, "content").trim().isEmpty() || text(req, "contactInformation").trim().isEmpty()) {
            reply(ex, 400, "反馈内容或者联系方式不能为空", null);
            return;
        }
        req.addProperty("receivedAt", now());
        synchronized (this) {
            feedback.add(req);
            if (feedbackFile != null) {
                try (OutputStream out = new FileOutputStream(feedbackFile, true)) {
                    out.write((gson.toJson(req) + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        reply(ex, 200, "提交成功，感谢您的反馈", null);
    }

    /** The JSON object of a POST body, or null when the method or body is wrong. */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) return null;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        try {
            return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private void reply(HttpExchange ex, int code, String msg, JsonObject data) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        body.add("data", data);
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Runs the server alone: args [port [feedbackFile [versionId versionBody downloadUrl mustUpdate]]]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        SXApiServer server = start(port, args.length > 1 ? new File(args[1]) : null);
        if (args.length > 5) server.setVersion(args[2], args[3], args[4], args[5]);
        System.out.println("SXApiServer at " + server.url());
    }
}
