// Stand-in for the SDK's own servers (app init config, ad-unit configs, geo, test-device check, creatives),
// for tests and the example. Data: data.json beside this file. Run: java server.ConfigServer [port] [data.json]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ConfigServer {
    private final HttpServer http;
    private final JSONObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ConfigServer(int port, Path dataFile) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the port (0 = any free port) with data.json found beside this source (or -Dweldero.server.data). */
    public static ConfigServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    public static ConfigServer start(int port, Path dataFile) throws IOException {
        return new ConfigServer(port, dataFile);
    }

    public static void main(String[] args) throws IOException {
        ConfigServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : defaultDataFile());
        System.out.println("stand-in server at " + server.baseUrl());
    }

    private static Path defaultDataFile() {
        String p = System.getProperty("weldero.server.data");
        if (p != null) return Paths.get(p);
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null && !Files.exists(dir.resolve("stubs/server/data.json"))) dir = dir.getParent();
        return dir == null ? Paths.get("stubs/server/data.json") : dir.resolve("stubs/server/data.json");
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** Path and query of every request answered so far. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> query = query(ex.getRequestURI().getRawQuery());
        requests.add(ex.getRequestURI().toString());
        try {
            if (path.startsWith("/v2/init-apps")) {
                JSONObject app = data.getJSONObject("apps").optJSONObject(first(query, "appId"));
                if (app == null) send(ex, 404, "application/json", "{}");
                else sendJson(ex, app);
            } else if (path.startsWith("/ad-unit-configs")) {
                sendJson(ex, adUnitConfig(first(query, "adUnitId"), query.getOrDefault("rejectId", List.of())));
            } else if (path.equals("/detail")) {
                sendJson(ex, data.getJSONObject("geo"));
            } else if (path.startsWith("/test-mode/check-device")) {
                JSONObject answer = new JSONObject().put("isAmDevice", false).put("isPubDevice", false);
                JSONArray devices = data.getJSONArray("testDevices");
                for (int i = 0; i < devices.length(); i++) {
                    JSONObject device = devices.getJSONObject(i);
                    if (device.getString("id").equalsIgnoreCase(first(query, "id"))) {
                        answer.put("isAmDevice", device.getBoolean("isAmDevice"));
                        answer.put("isPubDevice", device.getBoolean("isPubDevice"));
                    }
                }
                sendJson(ex, answer);
            } else if (path.startsWith("/creatives/")) {
                creative(ex, path.substring("/creatives/".length()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException | JSONException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The first config of the unit (data order) whose configId is not rejected, with the defaults filled in; {} when none. */
    private JSONObject adUnitConfig(String adUnitId, List<String> rejected) throws JSONException {
        JSONArray configs = data.getJSONObject("adUnits").optJSONArray(adUnitId);
        for (int i = 0; configs != null && i < configs.length(); i++) {
            JSONObject c = new JSONObject(configs.getJSONObject(i).toString());
            if (!c.has("configId")) c.put("configId", adUnitId + "#" + (i + 1));
            if (rejected.contains(c.getString("configId"))) continue;
            c.put("adUnitId", adUnitId);
            if (!c.has("partnerFormat")) c.put("partnerFormat", c.get("adFormat"));
            if (!c.has("partnerType")) c.put("partnerType", "direct");
            if (!c.has("unitName")) c.put("unitName", JSONObject.NULL);
            if (!c.has("timeDelay")) c.put("timeDelay", 0L);
            if (!c.has("loadTimeout")) c.put("loadTimeout", 10000L);
            if (!c.has("cacheTime")) c.put("cacheTime", 3600000L);
            if (!c.has("priority")) c.put("priority", 5000L);
            if (!c.has("changeFrequency")) c.put("changeFrequency", false);
            if (!c.has("frequency")) c.put("frequency", new JSONObject().put("maxTime", 0L).put("maxShow", 0L));
            Object content = c.opt("content");
            if (content instanceof String) c.put("content", data.getJSONObject("contents").get((String) content));
            else if (content == null) c.put("content", JSONObject.NULL);
            return c;
        }
        return new JSONObject();
    }

    private void creative(HttpExchange ex, String name) throws IOException {
        String base = baseUrl();
        switch (name) {
            case "image.png": sendBytes(ex, "image/png", png(0x3366cc)); break;
            case "icon.png": sendBytes(ex, "image/png", png(0x33aa33)); break;
            case "logo.png": sendBytes(ex, "image/png", png(0xcc3333)); break;
            // A few bytes standing for a short video; nothing in the tests decodes it.
            case "video.mp4": sendBytes(ex, "video/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
                    0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}); break;
            case "vast.xml": send(ex, 200, "application/xml",
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"><Ad id=\"stand-in\"><InLine>"
                    + "<AdSystem>stand-in</AdSystem><AdTitle>Stand-in video</AdTitle>"
                    + "<Impression><![CDATA[" + base + "/creatives/pixel]]></Impression><Creatives><Creative><Linear>"
                    + "<Duration>00:00:05</Duration><VideoClicks><ClickThrough><![CDATA[" + base + "/creatives/page.html]]>"
                    + "</ClickThrough></VideoClicks><MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" "
                    + "width=\"640\" height=\"360\"><![CDATA[" + base + "/creatives/video.mp4]]></MediaFile></MediaFiles>"
                    + "</Linear></Creative></Creatives></InLine></Ad></VAST>\n"); break;
            case "page.html": send(ex, 200, "text/html",
                    "<!DOCTYPE html><html><body style=\"margin:0\"><a href=\"" + base + "/creatives/click\">"
                    + "<img src=\"" + base + "/creatives/image.png\" width=\"100%\"></a><p>Stand-in house ad</p></body></html>\n"); break;
            case "ortb_banner.html":
            case "ortb_native.html": send(ex, 200, "text/html",
                    "<!DOCTYPE html><html><head><script>\n"
                    + "function ready() {\n"
                    + "  var b = window.AndroidInterface;\n"
                    + "  document.getElementById('state').textContent = b ? b.getState() + ' ' + b.getPlacementType() : 'no bridge';\n"
                    + "  if (b) { b.addEventListener('viewableChange'); }\n"
                    + "}\n"
                    + "</script></head><body onload=\"ready()\" style=\"margin:0\">"
                    + "<a href=\"javascript:window.AndroidInterface && AndroidInterface.expand(null)\">"
                    + "<img src=\"" + base + "/creatives/image.png\" width=\"100%\"></a>"
                    + "<p id=\"state\"></p></body></html>\n"); break;
            case "pixel": case "click": send(ex, 200, "text/plain", "ok"); break;
            default: send(ex, 404, "text/plain", "not found");
        }
    }

    private void sendJson(HttpExchange ex, JSONObject value) throws IOException {
        send(ex, 200, "application/json", value.toString().replace("{base}", baseUrl()));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return map;
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
