// Stand-in for the web services the app calls (Overpass, geocoding, Wikipedia geosearch, fuel
// prices, Places nearby search, the POI database update feed, the street-level image tiles and
// the report end point): one local HTTP server that computes each answer from its request and
// the data files beside this class.
package standin;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vectortile.Tile;

/**
 * Every answer is computed afresh from the data files beside this class by word matching and
 * great-circle distance, without the ranking, paging or result limits of the real services; a path
 * in failing answers 503 and any unknown path 404.
 */
public final class StandInServer {
    /** The port that the build's service URLs (src/local/res) point at. */
    public static final int PORT = 18080;

    private static StandInServer running;

    /** Paths that answer 503, for a test that needs a service to fail. */
    public final Set<String> failing = Collections.synchronizedSet(new LinkedHashSet<>());

    /** When set, the update feed served instead of updates.txt. */
    public volatile String updateFeed;

    /** The bodies of the reports received, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts the server once, on a daemon thread; later calls return the running one. A plain
     * socket server, because the services take characters such as '|' unencoded in the query.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            ServerSocket socket = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            StandInServer server = new StandInServer();
            daemon(() -> {
                while (true) {
                    try {
                        Socket client = socket.accept();
                        // one thread per connection: a client may connect and never send a request
                        daemon(() -> {
                            try (client) {
                                client.setSoTimeout(30000);
                                server.exchange(client);
                            } catch (IOException | RuntimeException e) {
                                // a broken request ends only its own connection
                            }
                        });
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            running = server;
        }
        return running;
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "stand-in server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads one HTTP/1.1 request and answers it; the connection is closed after the answer. */
    private void exchange(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        String[] request = line(in).split(" ");
        int length = 0;
        // Only Content-Length frames a request body here, so a chunked body, which a real HTTP/1.1
        // server must accept, is read as empty.
        for (String header = line(in); !header.isEmpty(); header = line(in))
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:"))
                length = Integer.parseInt(header.substring(15).trim());
        byte[] requestBody = in.readNBytes(length);
        int q = request[1].indexOf('?');
        handle(client.getOutputStream(), request[0], q < 0 ? request[1] : request[1].substring(0, q),
                parameters(q < 0 ? null : request[1].substring(q + 1)), requestBody);
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0)
                throw new IOException("connection closed");
            if (b != '\r')
                line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private void handle(OutputStream exchange, String method, String path, Map<String, String> query, byte[] requestBody) throws IOException {
        String body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (failing.contains(path)) {
                status = 503;
                body = "unavailable";
            } else if (path.matches("/overpass[123]/interpreter")) {
                body = overpass(query.get("data"));
                type = "application/osm3s+xml; charset=utf-8";
            } else if (path.equals("/geocoding/search")) {
                body = geocode(query.get("q"));
            } else if (path.equals("/geocoding/reverse")) {
                body = reverse(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lon")));
            } else if (path.matches("/wikipedia/[a-z]+/w/api.php")) {
                body = wikipedia(path.split("/")[2], query.get("gscoord"), Double.parseDouble(query.get("gsradius")));
            } else if (path.equals("/prices/list.php")) {
                body = prices(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")), Double.parseDouble(query.get("rad")));
            } else if (path.equals("/places/nearbysearch/json")) {
                body = nearby(query.get("location"));
            } else if (path.equals("/db/updates.txt")) {
                body = updateFeed != null ? updateFeed : String.join("\n", lines("updates.txt")) + "\n";
                type = "text/plain; charset=utf-8";
            } else if (path.matches("/tiles/\\d+/\\d+/\\d+")) {
                String[] zxy = path.substring(7).split("/");
                reply(exchange, 200, "application/x-protobuf", tile(Integer.parseInt(zxy[0]), Integer.parseInt(zxy[1]), Integer.parseInt(zxy[2])));
                return;
            } else if (path.equals("/report") && method.equals("POST")) {
                reports.add(new String(requestBody, StandardCharsets.UTF_8));
                body = "OK";
                type = "text/plain; charset=utf-8";
            } else {
                status = 404;
                body = "not found";
            }
        } catch (RuntimeException | JSONException e) {
            status = 400;
            body = e.toString();
        }
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(OutputStream out, int status, String type, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> parameters(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        return map;
    }

    /** The data lines of a file beside this class, comments left out. */
    static List<String> lines(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StandInServer.class.getResourceAsStream("/standin/" + name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null)
                if (!line.isEmpty() && !line.startsWith("#"))
                    lines.add(line);
        }
        return lines;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static final Pattern STATEMENT = Pattern.compile("(node|way)((?:\\[[^\\]]*\\])+)\\(around:([0-9.]+),([-0-9.E]+),([-0-9.E]+)\\);");
    private static final Pattern FILTER = Pattern.compile("\\[\"?([^\"=\\]]+)\"?(?:=\"?([^\"\\]]*)\"?)?\\]");

    /** The elements of osm.txt that a union of "type[filters](around:r,lat,lon);" statements selects. */
    static String overpass(String data) throws IOException {
        Set<String> selected = new LinkedHashSet<>();
        // Only node or way statements with key or key=value filters and an around clause are read;
        // other query text is ignored rather than rejected with 400 as the Overpass API does, and
        // every way gets a center whatever the out statement asks.
        Matcher statement = STATEMENT.matcher(data);
        while (statement.find()) {
            double radius = Double.parseDouble(statement.group(3));
            double lat = Double.parseDouble(statement.group(4));
            double lon = Double.parseDouble(statement.group(5));
            for (String line : lines("osm.txt")) {
                String[] f = line.split(";", 5);
                Map<String, String> tags = tags(f[4]);
                boolean match = f[0].equals(statement.group(1))
                        && distance(lat, lon, Double.parseDouble(f[2]), Double.parseDouble(f[3])) <= radius;
                Matcher filter = FILTER.matcher(statement.group(2));
                while (filter.find())
                    match &= filter.group(2) == null ? tags.containsKey(filter.group(1)) : filter.group(2).equals(tags.get(filter.group(1)));
                if (match)
                    selected.add(line);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<osm version=\"0.6\" generator=\"stand-in\">\n");
        for (String line : selected) {
            String[] f = line.split(";", 5);
            String position = "lat=\"" + f[2] + "\" lon=\"" + f[3] + "\"";
            if (f[0].equals("node"))
                xml.append("  <node id=\"").append(f[1]).append("\" ").append(position).append(">\n");
            else
                xml.append("  <way id=\"").append(f[1]).append("\">\n    <center ").append(position).append("/>\n");
            for (Map.Entry<String, String> tag : tags(f[4]).entrySet())
                xml.append("    <tag k=\"").append(escape(tag.getKey())).append("\" v=\"").append(escape(tag.getValue())).append("\"/>\n");
            xml.append("  </").append(f[0]).append(">\n");
        }
        return xml.append("</osm>\n").toString();
    }

    private static Map<String, String> tags(String list) {
        Map<String, String> tags = new LinkedHashMap<>();
        for (String tag : list.split("\\|")) {
            int eq = tag.indexOf('=');
            tags.put(tag.substring(0, eq), tag.substring(eq + 1));
        }
        return tags;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** A place.txt line "street number, postcode city<TAB>country<TAB>lat<TAB>lon" as a geocoding result. */
    private static JSONObject place(String[] p) throws JSONException {
        String[] parts = p[0].split(", ");
        int space = parts[0].lastIndexOf(' ');
        int cut = parts[1].indexOf(' ');
        JSONObject address = new JSONObject()
                .put("road", parts[0].substring(0, space)).put("house_number", parts[0].substring(space + 1))
                .put("postcode", parts[1].substring(0, cut)).put("city", parts[1].substring(cut + 1))
                .put("country_code", p[1]);
        return new JSONObject().put("lat", p[2]).put("lon", p[3]).put("display_name", p[0]).put("address", address);
    }

    /** The addresses that contain every word of the query. */
    static String geocode(String q) throws IOException, JSONException {
        JSONArray results = new JSONArray();
        // Every address holding all query words is returned, unranked and unlimited, and any query
        // parameter other than q is ignored.
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        for (String line : lines("places.txt")) {
            String[] p = line.split("\t");
            boolean all = true;
            for (String word : words)
                all &= p[0].toLowerCase(Locale.ROOT).contains(word);
            if (all)
                results.put(place(p));
        }
        return results.toString();
    }

    /** The nearest address within 200 m, or the service's error answer. */
    static String reverse(double lat, double lon) throws IOException, JSONException {
        String[] nearest = null;
        double best = 200.0;
        for (String line : lines("places.txt")) {
            String[] p = line.split("\t");
            double d = distance(lat, lon, Double.parseDouble(p[2]), Double.parseDouble(p[3]));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        return nearest == null ? new JSONObject().put("error", "Unable to geocode").toString() : place(nearest).toString();
    }

    /** The articles of one language within the radius of "lat|lon", nearest first. */
    static String wikipedia(String language, String coordinates, double radius) throws IOException, JSONException {
        // Neither the real API's 10000 m cap on gsradius nor its gslimit count applies: every
        // article in range is returned.
        String[] c = coordinates.split("\\|");
        double lat = Double.parseDouble(c[0]);
        double lon = Double.parseDouble(c[1]);
        List<JSONObject> found = new ArrayList<>();
        for (String line : lines("wikipedia.txt")) {
            String[] f = line.split(";");
            double d = distance(lat, lon, Double.parseDouble(f[2]), Double.parseDouble(f[3]));
            if (f[0].equals(language) && d <= radius)
                found.add(new JSONObject().put("title", f[1]).put("lat", Double.parseDouble(f[2])).put("lon", Double.parseDouble(f[3])).put("dist", d));
        }
        found.sort(Comparator.comparingDouble(o -> o.optDouble("dist")));
        return new JSONObject().put("query", new JSONObject().put("geosearch", new JSONArray(found))).toString();
    }

    /** The stations within rad kilometres, nearest first; "false" marks a fuel not sold. */
    static String prices(double lat, double lng, double rad) throws IOException, JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String line : lines("stations.txt")) {
            String[] f = line.split(";");
            double d = distance(lat, lng, Double.parseDouble(f[2]), Double.parseDouble(f[3])) / 1000.0;
            if (d <= rad) {
                JSONObject station = new JSONObject().put("id", f[0]).put("name", f[1])
                        .put("lat", Double.parseDouble(f[2])).put("lng", Double.parseDouble(f[3])).put("dist", d);
                String[] fuels = { "e5", "e10", "diesel" };
                for (int i = 0; i < 3; i++)
                    station.put(fuels[i], f[4 + i].equals("false") ? (Object) false : Double.parseDouble(f[4 + i]));
                found.add(station);
            }
        }
        found.sort(Comparator.comparingDouble(o -> o.optDouble("dist")));
        return new JSONObject().put("ok", true).put("stations", new JSONArray(found)).toString();
    }

    /** The places within 5 km of "lat,lon", nearest first. */
    static String nearby(String location) throws IOException, JSONException {
        // Any radius parameter is ignored for a fixed 5 km, and results come nearest first in one
        // page, while the real nearby search honours radius, ranks by prominence unless asked to
        // rank by distance, and splits long lists into pages.
        String[] c = location.split(",");
        double lat = Double.parseDouble(c[0]);
        double lon = Double.parseDouble(c[1]);
        List<String[]> found = new ArrayList<>();
        for (String line : lines("nearby.txt")) {
            String[] f = line.split(";");
            if (distance(lat, lon, Double.parseDouble(f[4]), Double.parseDouble(f[5])) <= 5000.0)
                found.add(f);
        }
        found.sort(Comparator.comparingDouble(f -> distance(lat, lon, Double.parseDouble(f[4]), Double.parseDouble(f[5]))));
        JSONArray results = new JSONArray();
        for (String[] f : found)
            results.put(new JSONObject().put("place_id", f[0]).put("name", f[1]).put("vicinity", f[2])
                    .put("types", new JSONArray().put(f[3]))
                    .put("geometry", new JSONObject().put("location", new JSONObject()
                            .put("lat", Double.parseDouble(f[4])).put("lng", Double.parseDouble(f[5])))));
        return new JSONObject().put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK").put("results", results).toString();
    }

    /** The images inside tile z/x/y as point features of the layer "image", extent 4096. */
    static byte[] tile(int z, int x, int y) throws IOException {
        Tile.Layer.Builder layer = Tile.Layer.newBuilder().setVersion(2).setName("image").setExtent(4096)
                .addKeys("id").addKeys("compass_angle");
        double scale = (1 << z) * 4096.0;
        for (String line : lines("images.txt")) {
            String[] f = line.split(";");
            double lat = Math.toRadians(Double.parseDouble(f[1]));
            double worldX = (Double.parseDouble(f[2]) + 180.0) / 360.0 * scale;
            double worldY = (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * scale;
            int px = (int) Math.round(worldX - x * 4096.0);
            int py = (int) Math.round(worldY - y * 4096.0);
            if (px < 0 || py < 0 || px >= 4096 || py >= 4096)
                continue;
            int values = layer.getValuesCount();
            layer.addValues(Tile.Value.newBuilder().setIntValue(Long.parseLong(f[0])));
            layer.addValues(Tile.Value.newBuilder().setDoubleValue(Double.parseDouble(f[3])));
            layer.addFeatures(Tile.Feature.newBuilder().setType(Tile.GeomType.POINT)
                    .addTags(0).addTags(values).addTags(1).addTags(values + 1)
                    .addGeometry(9).addGeometry((px << 1) ^ (px >> 31)).addGeometry((py << 1) ^ (py >> 31)));
        }
        return Tile.newBuilder().addLayers(layer).build().toByteArray();
    }
}
