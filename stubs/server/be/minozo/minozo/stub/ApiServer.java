// Stand-in for the app's web API and the directions service: serves stubs/server/data.json on 127.0.0.1:8723.
package be.minozo.minozo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {
    public static final int PORT = 8723;
    private static ApiServer running;

    private final HttpServer server;
    private final JsonArray cities;
    private final Map<String, JsonObject> bySlug = new LinkedHashMap<>();
    private final byte[] png;

    private ApiServer() throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                System.getProperty("minozo.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)).getAsJsonObject();
        cities = data.getAsJsonArray("cities");
        for (JsonElement city : cities) {
            for (JsonElement h : city.getAsJsonObject().getAsJsonArray("hotspots")) {
                JsonObject hotspot = h.getAsJsonObject();
                hotspot.add("open", data.getAsJsonObject("hours").get(hotspot.get("open").getAsString()));
                bySlug.put(hotspot.get("slug").getAsString(), hotspot);
            }
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x9E9E9E);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        png = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        // The server's dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static synchronized ApiServer start() {
        if (running == null) {
            try {
                running = new ApiServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (ApiServer.class) {
            server.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Listening on http://127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] p = path.split("/");
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", png);
            return;
        }
        JsonElement out = null;
        if (path.equals("/api/app_cities")) {
            out = cityList();
        } else if (path.startsWith("/api/app_hotspots_in/") && p.length == 4) {
            out = keyed(hotspotsIn(p[3], null));
        } else if (path.startsWith("/api/app_hotspots_in/") && p.length == 5) {
            out = keyed(hotspotsIn(p[3], p[4]));
        } else if (path.startsWith("/api/app_hotspot/") && p.length == 4) {
            out = bySlug.get(p[3]);
        } else if (path.equals("/ajax/app_hotspots_search")) {
            out = keyed(search(query(ex, "q")));
        } else if (path.startsWith("/api/app_routes_in/") && p.length == 4) {
            out = routesIn(p[3]);
        } else if (path.startsWith("/directions/v5/") && p.length == 6) {
            out = directions(p[4], p[5]);
        }
        if (out == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String query(HttpExchange ex, String name) throws IOException {
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    private static JsonObject keyed(List<JsonObject> items) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < items.size(); i++) {
            out.add(String.valueOf(i + 1), items.get(i));
        }
        return out;
    }

    private JsonObject city(String slug) {
        for (JsonElement c : cities) {
            if (c.getAsJsonObject().get("slug").getAsString().equals(slug)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject cityList() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : cities) {
            JsonObject city = c.getAsJsonObject().deepCopy();
            city.remove("hotspots");
            city.remove("routes");
            List<JsonObject> latest = hotspotsIn(city.get("slug").getAsString(), null);
            latest.sort(Comparator.comparing((JsonObject h) -> h.get("entry_date").getAsString()).reversed());
            city.add("latest", keyed(latest.subList(0, Math.min(5, latest.size()))));
            list.add(city);
        }
        return keyed(list);
    }

    private List<JsonObject> hotspotsIn(String citySlug, String category) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject city = city(citySlug);
        for (JsonElement h : city == null ? new JsonArray() : city.getAsJsonArray("hotspots")) {
            if (category == null || h.getAsJsonObject().getAsJsonObject("categories").has(category)) {
                list.add(h.getAsJsonObject());
            }
        }
        return list;
    }

    private List<JsonObject> search(String q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : bySlug.values()) {
            String text = (h.get("title").getAsString() + " "
                    + h.get("content").getAsString().replaceAll("<[^>]*>", " ")).toLowerCase();
            boolean all = true;
            for (String word : q.toLowerCase().trim().split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                list.add(h);
            }
        }
        return list;
    }

    private JsonObject routesIn(String citySlug) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject city = city(citySlug);
        for (JsonElement r : city == null ? new JsonArray() : city.getAsJsonArray("routes")) {
            JsonObject route = r.getAsJsonObject().deepCopy();
            List<JsonObject> stops = new ArrayList<>();
            for (JsonElement slug : route.getAsJsonArray("stops")) {
                stops.add(bySlug.get(slug.getAsString()));
            }
            route.add("stops", keyed(stops));
            list.add(route);
        }
        return keyed(list);
    }

    /**
     * Answers any profile and coordinate list with one route and code Ok, whereas the Mapbox
     * Directions service checks the request and returns an error for fewer than two coordinates.
     */
    private static JsonObject directions(String profile, String coordinates) {
        List<double[]> points = new ArrayList<>();
        JsonArray waypoints = new JsonArray();
        double distance = 0;
        for (String pair : coordinates.split(";")) {
            String[] lonLat = pair.split(",");
            double[] point = {Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1])};
            if (!points.isEmpty()) {
                // Distance is the great-circle length between consecutive waypoints, while the
                // real service measures the path along the road network.
                distance += haversine(points.get(points.size() - 1), point);
            }
            points.add(point);
            JsonObject waypoint = new JsonObject();
            // Each waypoint echoes the given point with an empty name, whereas the real service
            // snaps it to the nearest road and names that road.
            waypoint.addProperty("name", "");
            JsonArray location = new JsonArray();
            location.add(point[0]);
            location.add(point[1]);
            waypoint.add("location", location);
            waypoints.add(waypoint);
        }
        // Duration assumes a fixed speed of 1.4 m/s for walking and 10 m/s for every other
        // profile, instead of travel times from road data; 1400 m walking gives 1000 s.
        double duration = distance / (profile.equals("walking") ? 1.4 : 10);
        JsonObject leg = new JsonObject();
        leg.addProperty("distance", distance);
        leg.addProperty("duration", duration);
        leg.addProperty("summary", "");
        leg.add("steps", new JsonArray());
        JsonObject route = leg.deepCopy();
        route.remove("summary");
        route.remove("steps");
        // Geometry joins the waypoints with straight segments, not the road path the real service
        // draws, though both use precision-5 polyline encoding by default.
        route.addProperty("geometry", encode(points));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject out = new JsonObject();
        out.addProperty("code", "Ok");
        out.add("routes", routes);
        out.add("waypoints", waypoints);
        return out;
    }

    private static double haversine(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google polyline encoding, precision 5; points are {lon, lat}. */
    private static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0;
        long lastLon = 0;
        for (double[] point : points) {
            long lat = Math.round(point[1] * 1e5);
            long lon = Math.round(point[0] * 1e5);
            encodeValue(sb, lat - lastLat);
            encodeValue(sb, lon - lastLon);
            lastLat = lat;
            lastLon = lon;
        }
        return sb.toString();
    }

    private static void encodeValue(StringBuilder sb, long value) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            sb.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        sb.append((char) (value + 63));
    }
}
