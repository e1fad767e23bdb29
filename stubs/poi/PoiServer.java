// Stand-in (stubs/) for the POI service, a server that can't be had here. A plain HTTP server:
// GET /place?keywords=K&location=LON,LAT&page=N answers with the places of places.csv whose name or
// address holds K, nearest to the location first, PAGE_SIZE a page, as
// {"pois":[{"name":..,"address":..,"distance":"metres"}]}.
// Start: java stubs/poi/PoiServer.java [port] (default 8901, as the app's string poi_url says).
package poi;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PoiServer {
    static final int PAGE_SIZE = 5;

    public static HttpServer start(int port) throws IOException {
        List<String[]> places = Files.readAllLines(Path.of("stubs/poi/places.csv")).stream()
                .map(line -> line.split(",")).collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/place", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String[] at = query.get("location").split(",");
            double lon = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
            String keyword = query.getOrDefault("keywords", "");
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            String pois = places.stream()
                    .filter(p -> p[0].contains(keyword) || p[1].contains(keyword))
                    .sorted(Comparator.comparingDouble(p -> distance(lon, lat, p)))
                    .skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE)
                    .map(p -> String.format("{\"name\":\"%s\",\"address\":\"%s\",\"distance\":\"%d\"}",
                            p[0], p[1], Math.round(distance(lon, lat, p))))
                    .collect(Collectors.joining(","));
            byte[] body = ("{\"pois\":[" + pois + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Metres from (lon, lat) to the place's longitude and latitude (columns 2 and 3), on a sphere. */
    static double distance(double lon, double lat, String[] place) {
        double lon2 = Math.toRadians(Double.parseDouble(place[2])), lat2 = Math.toRadians(Double.parseDouble(place[3]));
        double lat1 = Math.toRadians(lat);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lon2 - Math.toRadians(lon)) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8901);
    }
}
