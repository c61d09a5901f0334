// Stand-in for the SDK's own servers (app init config, ad-unit configs, geo, test-device check, creatives),
// for tests and the example. Data: data.json beside this file. Run: java server.ConfigServer [port] [data.json]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class ConfigServer {
    private final HttpServer http;
    private final Map<String, Object> data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ConfigServer(int port, Path dataFile) throws IOException {
        data = Json.object(Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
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
                Object app = Json.object(data.get("apps")).get(first(query, "appId"));
                if (app == null) send(ex, 404, "application/json", "{}");
                else sendJson(ex, app);
            } else if (path.startsWith("/ad-unit-configs")) {
                sendJson(ex, adUnitConfig(first(query, "adUnitId"), query.getOrDefault("rejectId", List.of())));
            } else if (path.equals("/detail")) {
                sendJson(ex, data.get("geo"));
            } else if (path.startsWith("/test-mode/check-device")) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("isAmDevice", false);
                answer.put("isPubDevice", false);
                for (Object d : Json.array(data.get("testDevices"))) {
                    Map<String, Object> device = Json.object(d);
                    if (String.valueOf(device.get("id")).equalsIgnoreCase(first(query, "id"))) {
                        answer.put("isAmDevice", device.get("isAmDevice"));
                        answer.put("isPubDevice", device.get("isPubDevice"));
                    }
                }
                sendJson(ex, answer);
            } else if (path.startsWith("/creatives/")) {
                creative(ex, path.substring("/creatives/".length()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The first config of the unit (data order) whose configId is not rejected, with the defaults filled in; {} when none. */
    private Map<String, Object> adUnitConfig(String adUnitId, List<String> rejected) {
        List<Object> configs = Json.array(Json.object(data.get("adUnits")).get(adUnitId));
        for (int i = 0; i < configs.size(); i++) {
            Map<String, Object> c = new LinkedHashMap<>(Json.object(configs.get(i)));
            c.putIfAbsent("configId", adUnitId + "#" + (i + 1));
            if (rejected.contains(String.valueOf(c.get("configId")))) continue;
            c.put("adUnitId", adUnitId);
            c.putIfAbsent("partnerFormat", c.get("adFormat"));
            c.putIfAbsent("partnerType", "direct");
            c.putIfAbsent("unitName", null);
            c.putIfAbsent("timeDelay", 0L);
            c.putIfAbsent("loadTimeout", 10000L);
            c.putIfAbsent("cacheTime", 3600000L);
            c.putIfAbsent("priority", 5000L);
            c.putIfAbsent("changeFrequency", false);
            Map<String, Object> frequency = new LinkedHashMap<>();
            frequency.put("maxTime", 0L);
            frequency.put("maxShow", 0L);
            c.putIfAbsent("frequency", frequency);
            Object content = c.get("content");
            if (content instanceof String) c.put("content", Json.object(data.get("contents")).get(content));
            else c.putIfAbsent("content", null);
            return c;
        }
        return new LinkedHashMap<>();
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

    private void sendJson(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json", Json.write(value).replace("{base}", baseUrl()));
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
    static byte[] png(int rgb) {
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, p = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = body.length;
        out.writeBytes(new byte[] {(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.writeBytes(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    /** A small JSON reader/writer: objects (LinkedHashMap), arrays (ArrayList), strings, numbers (Long/Double), booleans, null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) { this.s = s; }

        static Object parse(String text) {
            Json j = new Json(text);
            Object v = j.value();
            j.ws();
            if (j.i != text.length()) throw new IllegalArgumentException("JSON: trailing text at " + j.i);
            return v;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(Object o) {
            return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
        }

        @SuppressWarnings("unchecked")
        static List<Object> array(Object o) {
            return o instanceof List ? (List<Object>) o : new ArrayList<>();
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = string(); ws(); expect(':');
                    m.put(k, value()); ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}'); return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value()); ws();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']'); return l;
                }
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
            return num.matches("-?\\d+") ? (Object) Long.parseLong(num) : (Object) Double.parseDouble(num);
        }

        private void expect(char c) {
            if (s.charAt(i) != c) throw new IllegalArgumentException("JSON: expected '" + c + "' at " + i);
            i++;
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                    default: b.append(e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) b.append("null");
            else if (v instanceof Map) {
                b.append('{');
                boolean firstEntry = true;
                for (Map.Entry<String, Object> e : object(v).entrySet()) {
                    if (!firstEntry) b.append(',');
                    firstEntry = false;
                    quote(b, e.getKey());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                List<Object> l = array(v);
                for (int k = 0; k < l.size(); k++) {
                    if (k > 0) b.append(',');
                    write(b, l.get(k));
                }
                b.append(']');
            } else if (v instanceof String) quote(b, (String) v);
            else b.append(v);
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
