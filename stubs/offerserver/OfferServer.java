package offerserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the offer server, which can't be had here: a plain in-memory server on 127.0.0.1 that
 * answers the SDK's six endpoints from the form bodies it sends. The wall's settings and its offers
 * come from offers.json beside this class; what each device is told is kept per device_id.
 */
public class OfferServer {

    /** The wall that /get-offers answers with; a run may change its settings. */
    public final JsonObject wall;
    /** Each request received, as "path body". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** The field each endpoint's body always carries; a body without it is answered 400. */
    private static final Map<String, String> NEEDS = new HashMap<>();

    static {
        NEEDS.put("/init", "app_key");
        NEEDS.put("/track", "package_name");
        NEEDS.put("/get-offers", "app_key");
        NEEDS.put("/offer/disable", "offer_id");
        NEEDS.put("/offer/complete", "package_name");
    }

    private final Map<String, Device> devices = new HashMap<>();
    private final HttpServer server;

    static class Device {
        final Set<String> tracked = new HashSet<>();
        final Set<String> disabled = new HashSet<>();
        JsonArray credits = new JsonArray();
    }

    public OfferServer() throws IOException {
        InputStream data = OfferServer.class.getResourceAsStream("offers.json");
        wall = JsonParser.parseReader(new InputStreamReader(data, StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The packages this device reported installed through /track. */
    public synchronized Set<String> tracked(String deviceId) {
        return new HashSet<>(device(deviceId).tracked);
    }

    private Device device(String deviceId) {
        Device device = devices.get(deviceId);
        if (device == null) {
            device = new Device();
            devices.put(deviceId, device);
        }
        return device;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/icon.png")) {
            reply(exchange, 200, icon());
            return;
        }
        String body = read(exchange.getRequestBody());
        requests.add(path + " " + body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(pair.substring(0, at), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        Device device = device(form.containsKey("device_id") ? form.get("device_id") : "");
        String need = NEEDS.get(path);
        if (need != null && !form.containsKey(need)) {
            reply(exchange, 400, bytes("{\"error\":\"missing " + need + "\"}"));
            return;
        }
        String answer = "{\"status\":\"ok\"}";
        switch (path) {
            case "/init":
                break;
            case "/track":
                device.tracked.add(form.get(need));
                break;
            case "/get-offers":
                answer = offersFor(device).toString();
                break;
            case "/offer/disable":
                device.disabled.add(form.get(need));
                break;
            case "/offer/complete":
                JsonObject offer = offerOf(form.get(need));
                if (offer == null) {
                    reply(exchange, 400, bytes("{\"error\":\"no offer for package_name\"}"));
                    return;
                }
                JsonObject credit = new JsonObject();
                credit.addProperty("amount", offer.get("price").getAsInt());
                credit.addProperty("text", offer.get("title").getAsString());
                credit.add("currency", wall.get("currency"));
                device.credits.add(credit);
                break;
            case "/get-reward":
                answer = device.credits.toString();
                device.credits = new JsonArray();
                break;
            default:
                reply(exchange, 404, bytes("{\"error\":\"no such endpoint\"}"));
                return;
        }
        reply(exchange, 200, bytes(answer));
    }

    /** The wall less the offers this device disabled, its icons pointing back at this server. */
    private JsonObject offersFor(Device device) {
        JsonObject result = wall.deepCopy();
        JsonArray offers = new JsonArray();
        for (JsonElement element : wall.getAsJsonArray("data")) {
            JsonObject offer = element.getAsJsonObject().deepCopy();
            if (!device.disabled.contains(offer.get("offer_id").getAsString())) {
                offer.addProperty("icon", "//127.0.0.1:" + server.getAddress().getPort() + offer.get("icon").getAsString());
                offers.add(offer);
            }
        }
        result.add("data", offers);
        return result;
    }

    private JsonObject offerOf(String packageName) {
        for (JsonElement element : wall.getAsJsonArray("data")) {
            if (element.getAsJsonObject().get("package_name").getAsString().equals(packageName)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static byte[] icon() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x338ED1));
        graphics.fillRect(0, 0, 48, 48);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
