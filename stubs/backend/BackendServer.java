/*
 * Stand-in for the app's PHP backend, which can't be had here: a small HTTP server on the JDK
 * serving vars.php, movies.php, related_movies.php, played_movies.php and new_movie.php under any
 * base path, redirect.php, which forwards a request to the endpoint named in its "redirect"
 * field, and any file of its data folder by GET. Its data is config.json (the server config in
 * the shape of the app's ServerInfo) and movies.json (the catalogue, ModelMovie objects) in the
 * folder named by the setting backend.data (default stubs/backend); {server} in them stands for
 * 127.0.0.1:<port> and {web} for localhost:<port>. It listens on 127.0.0.1, port from the setting
 * backend.port (default 8091, the port of the app's string_hash resources).
 *
 * Start it in-process with BackendServer.start(), or from the command line (see README).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer implements HttpHandler {

    private final HttpServer server;
    private final File dataDir;
    private final int port;
    private final JsonObject config;
    private final List<JsonObject> movies = new ArrayList<>();
    private final List<int[]> playedPairs = Collections.synchronizedList(new ArrayList<int[]>());
    private final List<Map<String, String>> submissions = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static void main(String[] args) throws IOException {
        BackendServer server = start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.port + "/ serving " + server.dataDir);
    }

    public static BackendServer start() throws IOException {
        return new BackendServer(Integer.getInteger("backend.port", 8091),
                new File(System.getProperty("backend.data", "stubs/backend")));
    }

    public BackendServer(int port, File dataDir) throws IOException {
        this.port = port;
        this.dataDir = dataDir;
        config = JsonParser.parseString(readData("config.json")).getAsJsonObject();
        for (JsonElement movie : JsonParser.parseString(readData("movies.json")).getAsJsonArray()) {
            movies.add(movie.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The served config; a change shows in the next vars.php answer. */
    public JsonObject config() {
        return config;
    }

    /** Every (prev_id, id) pair that played_movies.php recorded. */
    public List<int[]> playedPairs() {
        return playedPairs;
    }

    /** Every submission that new_movie.php accepted, its fields by name. */
    public List<Map<String, String>> submissions() {
        return submissions;
    }

    private String readData(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("{server}", "127.0.0.1:" + port).replace("{web}", "localhost:" + port);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                reply = serveFile(path);
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                reply = answer(path, parseForm(body));
            }
        } catch (RuntimeException e) {
            reply = error(400, "bad request: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Answers a POST to the endpoint that the path's last segment names. */
    private Reply answer(String path, Map<String, String> form) {
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "vars.php":
                return json(vars(toInt(form.get("last_movie_id"), 0)));
            case "movies.php":
                return json(toArray(search(form)));
            case "related_movies.php":
                return json(toArray(related(toInt(form.get("id"), 0), toInt(form.get("count"), 12))));
            case "played_movies.php":
                playedPairs.add(new int[]{toInt(form.get("prev_id"), 0), toInt(form.get("id"), 0)});
                return json(status("ok"));
            case "new_movie.php":
                return submit(form);
            case "redirect.php":
                return redirect(form);
            default:
                return error(404, "no such endpoint: " + path);
        }
    }

    private synchronized JsonObject vars(int lastMovieId) {
        JsonObject info = config.deepCopy();
        JsonObject home = info.getAsJsonObject("home");
        ModelQuery latest = new ModelQuery();
        latest.count = 5;
        home.add("slide", toArray(search(latest)));
        for (JsonElement element : home.getAsJsonArray("data")) {
            JsonObject row = element.getAsJsonObject();
            List<JsonObject> list;
            if (row.has("related") && row.get("related").getAsBoolean()) {
                list = lastMovieId > 0 ? related(lastMovieId, 12) : new ArrayList<JsonObject>();
            } else {
                ModelQuery query = new ModelQuery();
                query.genre = row.has("genre") ? row.get("genre").getAsInt() : -1;
                query.orderby = row.has("orderby") ? row.get("orderby").getAsInt() : 0;
                query.type = row.has("type") ? row.get("type").getAsInt() : 0;
                query.count = 12;
                list = search(query);
            }
            row.add("list", toArray(list));
        }
        return info;
    }

    /** The search parameters of movies.php, with its defaults. */
    static class ModelQuery {
        String name = "";
        String year = "";
        int genre = -1;
        int country = -1;
        int orderby = 0;
        int offset = 0;
        int count = 90;
        int type = 0;
    }

    private List<JsonObject> search(Map<String, String> form) {
        ModelQuery query = new ModelQuery();
        query.name = form.getOrDefault("name", "");
        query.year = form.getOrDefault("year", "");
        query.genre = toInt(form.get("genre"), -1);
        query.country = toInt(form.get("country"), -1);
        query.orderby = toInt(form.get("orderby"), 0);
        query.offset = toInt(form.get("offset"), 0);
        query.count = toInt(form.get("count"), 90);
        query.type = toInt(form.get("type"), 0);
        return search(query);
    }

    private List<JsonObject> search(ModelQuery query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject movie : movies) {
            if (!query.name.isEmpty() && !text(movie, "name").toLowerCase().contains(query.name.toLowerCase())) continue;
            if (!query.year.isEmpty() && !query.year.equals(text(movie, "year"))) continue;
            if (query.genre != -1 && !ids(movie, "genre").contains(query.genre)) continue;
            if (query.country != -1 && !ids(movie, "country").contains(query.country)) continue;
            if ((query.type == 1) != movie.has("episode")) continue;
            found.add(movie);
        }
        final int orderby = query.orderby;
        found.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                switch (orderby) {
                    case 1:
                        return text(a, "name").compareToIgnoreCase(text(b, "name"));
                    case 2:
                        return Double.compare(b.get("rating").getAsDouble(), a.get("rating").getAsDouble());
                    case 3:
                        return text(b, "year").compareTo(text(a, "year"));
                    default:
                        return Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
                }
            }
        });
        int from = Math.min(Math.max(query.offset, 0), found.size());
        return new ArrayList<>(found.subList(from, Math.min(from + Math.max(query.count, 0), found.size())));
    }

    /** Movies played after this one first, then those that share a genre with it. */
    private List<JsonObject> related(int id, int count) {
        JsonObject movie = findMovie(id);
        List<JsonObject> related = new ArrayList<>();
        if (movie == null) return related;
        synchronized (playedPairs) {
            for (int[] pair : playedPairs) {
                JsonObject next = findMovie(pair[1]);
                if (pair[0] == id && next != null && pair[1] != id && !related.contains(next)) related.add(next);
            }
        }
        List<Integer> genres = ids(movie, "genre");
        for (JsonObject other : movies) {
            if (other.get("id").getAsInt() == id || related.contains(other)) continue;
            for (Integer genre : ids(other, "genre")) {
                if (genres.contains(genre)) {
                    related.add(other);
                    break;
                }
            }
        }
        return new ArrayList<>(related.subList(0, Math.min(count, related.size())));
    }

    private Reply submit(Map<String, String> form) {
        if (form.getOrDefault("name", "").trim().isEmpty() || form.getOrDefault("url", "").trim().isEmpty()) {
            return error(400, "name and url are required");
        }
        submissions.add(new HashMap<>(form));
        return json(status("ok"));
    }

    /** Forwards the other fields to the endpoint of this server that the redirect URL names. */
    private Reply redirect(Map<String, String> form) {
        String target = form.remove("redirect");
        URI uri;
        try {
            uri = URI.create(target);
        } catch (RuntimeException e) {
            return error(400, "bad redirect: " + target);
        }
        boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost());
        if (!local || uri.getPort() != port || uri.getPath() == null || uri.getPath().endsWith("/redirect.php")) {
            return error(400, "unknown redirect: " + target);
        }
        return answer(uri.getPath(), form);
    }

    private Reply serveFile(String path) throws IOException {
        File file = new File(dataDir, path);
        if (!file.isFile() || path.contains("..")) {
            return error(404, "not found: " + path);
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".json") ? "application/json"
                : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        byte[] data = path.endsWith(".html") || path.endsWith(".json")
                ? readData(path).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file.toPath());
        return new Reply(200, type, data);
    }

    private JsonObject findMovie(int id) {
        for (JsonObject movie : movies) {
            if (movie.get("id").getAsInt() == id) return movie;
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** The ids of a comma-separated field such as "1,4". */
    private static List<Integer> ids(JsonObject movie, String key) {
        List<Integer> ids = new ArrayList<>();
        for (String id : Arrays.asList(text(movie, key).split(","))) {
            if (!id.trim().isEmpty()) ids.add(Integer.parseInt(id.trim()));
        }
        return ids;
    }

    private static int toInt(String value, int fallback) {
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value.trim());
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) array.add(object);
        return array;
    }

    private static JsonObject status(String status) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        return object;
    }

    private static Reply json(JsonElement element) {
        return new Reply(200, "application/json", new Gson().toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int code, String message) {
        JsonObject object = status("error");
        object.addProperty("message", message);
        return new Reply(code, "application/json", new Gson().toJson(object).getBytes(StandardCharsets.UTF_8));
    }

    private static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }
}
