/*
 * Replacement for the video server behind RetrofitHelper.BASE_URL (the real one is not to be had
 * here). It serves every path of RetrofitAPI from data.json and the files in media/ of its folder
 * (stubs/server), on 127.0.0.1. It takes proxy-form requests, so the app reaches it unchanged
 * through the http.proxyHost and http.proxyPort settings. Views, likes and notification tokens
 * are kept in memory while it runs.
 * Alone: java -cp <gson jar> stubs/server/videoserver/VideoServer.java [port]
 */
package videoserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Serves a fixed catalogue over HTTP. The constructor loads categories and videos from data.json,
 * start binds the handler, and handle sends media/ paths to files and all other paths to answer.
 */
public class VideoServer {
    /**
     * Each request path must begin with this prefix, which is stripped before routing, so
     * "/videostatus/api/db.php" is routed as "api/db.php".
     */
    static final String PREFIX = "/videostatus/";
    static final String KEY = "YOUR_API_KEY", PARAM_KEY = "YOUR_PARAM_KEY";
    /**
     * Page size for paged lists. For example, page 2 covers sorted entries 3 to 5, counting from
     * zero.
     */
    static final int LIMIT = 3;

    private final File folder;
    private final JsonArray categories;
    /**
     * Video objects are held in data.json order, and count changes them in place, so views and
     * likes last only while the process runs.
     */
    private final List<JsonObject> videos = new ArrayList<>();
    /**
     * Maps a device id to its latest notification token, so registering the same device again
     * replaces its token.
     */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Set only by start, so start must run before stop.
     */
    private HttpServer http;

    /**
     * data.json must hold a "videos" array, which is iterated here; "categories" is kept as given
     * and sent whole for req=artist.
     */
    public VideoServer(File folder) throws IOException {
        this.folder = folder;
        try (Reader reader = new FileReader(new File(folder, "data.json"), StandardCharsets.UTF_8)) {
            JsonObject data = new Gson().fromJson(reader, JsonObject.class);
            categories = data.getAsJsonArray("categories");
            for (JsonElement video : data.getAsJsonArray("videos"))
                videos.add(video.getAsJsonObject());
        }
    }

    /** Starts on 127.0.0.1 at the given port (0: any free one) and returns the port. */
    public int start(int port) throws IOException {
        // Binds to loopback only, so only the same machine can reach it; a backlog of 0 lets the
        // JDK pick its default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context at "/" receives every path, and routing happens inside handle.
        http.createContext("/", this::handle);
        http.start();
        // Reading the bound port back gives the real number when port 0 was requested.
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Synchronized with handle, so it sees tokens stored by earlier requests; gives null for a
     * device that never registered.
     */
    public synchronized String token(String deviceId) {
        return tokens.get(deviceId);
    }

    /**
     * Synchronized, so requests are answered one at a time and the shared counters and token map
     * never see concurrent writes.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Pairs are split on & and on the first =, and each side is URL-decoded. A name without =
        // maps to "", and a repeated name keeps its last value: "a=1&b&a=x%20y" gives a -> "x y"
        // and b -> "".
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        try {
            if (!path.startsWith(PREFIX))
                throw new Failure(404, "Not found");
            path = path.substring(PREFIX.length());
            // Media files are read whole into memory and sent as octet-stream whatever their type;
            // no keys are checked on this path.
            if (path.startsWith("media/")) {
                File file = new File(folder, path);
                if (!file.isFile())
                    throw new Failure(404, "Not found");
                send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                return;
            }
            // The success flag is added to every JSON answer, including the empty one returned for
            // token registration.
            JsonObject answer = answer(path, query);
            answer.addProperty("success", "1");
            send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Failure failure) {
            send(exchange, failure.status, "text/plain", failure.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> query) {
        JsonObject answer = new JsonObject();
        switch (path) {
            case "api/db.php":
            case "api/api2.php":
                // Keys are checked on these two paths and on count_view, but not on like or
                // notification registration.
                checkKeys(query);
                String req = query.getOrDefault("req", "");
                switch (req) {
                    case "artist":
                        answer.add("data", categories);
                        return answer;
                    case "statuslist":
                        // Without artist_id every video matches; results are ordered by descending
                        // numeric id.
                        String category = query.get("artist_id");
                        return page(query, find(v -> category == null || category.equals(text(v, "cat_id"))),
                                Comparator.comparingInt(v -> -number(v, "id")));
                    case "popularstatus":
                        // Most viewed first, so views counted by count_view change this order
                        // while the server runs.
                        return page(query, videos, Comparator.comparingInt(v -> -number(v, "view")));
                    case "relatedstatus":
                        String id = query.get("id"), tag = query.get("tag");
                        // Matches the tag exactly, ignoring case, and excludes the video itself. A
                        // missing tag parameter matches nothing, because equalsIgnoreCase(null) is
                        // false, so the answer is a 404.
                        return all(find(v -> !text(v, "id").equals(id) && text(v, "tag").equalsIgnoreCase(tag)));
                    case "searchstatus":
                        // Substring match on name or tag, ignoring case; an empty or missing tag
                        // matches every video.
                        String text = query.getOrDefault("tag", "").toLowerCase(Locale.ROOT);
                        return all(find(v -> text(v, "name").toLowerCase(Locale.ROOT).contains(text)
                                || text(v, "tag").toLowerCase(Locale.ROOT).contains(text)));
                    default:
                        throw new Failure(400, "Unknown request: " + req);
                }
            case "count_view":
                checkKeys(query);
                // An unknown id fails with 404 before anything is counted.
                JsonObject viewed = video(query.get("id"));
                count(viewed, "view");
                answer.addProperty("view", text(viewed, "view"));
                return answer;
            case "like":
                JsonObject liked = video(query.get("vid"));
                // likes=1 adds a like and likes=0 adds a dislike; both totals come back either
                // way.
                if ("1".equals(query.get("likes")))
                    count(liked, "likes");
                else if ("0".equals(query.get("likes")))
                    count(liked, "dislikes");
                else
                    throw new Failure(400, "likes must be 1 or 0");
                answer.addProperty("likes", String.valueOf(number(liked, "likes")));
                answer.addProperty("dislikes", String.valueOf(number(liked, "dislikes")));
                return answer;
            case "firenotification/ApplicationData.php":
                String token = query.get("token"), device = query.get("deviceid");
                if (token == null || device == null)
                    throw new Failure(400, "token and deviceid are needed");
                tokens.put(device, token);
                return answer;
            default:
                throw new Failure(404, "Not found");
        }
    }

    /**
     * Both key and param_key must match exactly; a missing one fails the same way as a wrong one,
     * with 401.
     */
    private static void checkKeys(Map<String, String> query) {
        if (!KEY.equals(query.get("key")) || !PARAM_KEY.equals(query.get("param_key")))
            throw new Failure(401, "Wrong key");
    }

    /**
     * Keeps data.json order. An empty result is a 404 rather than an empty list, so each caller
     * either gets at least one match or fails.
     */
    private List<JsonObject> find(Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos)
            if (filter.test(video))
                found.add(video);
        if (found.isEmpty())
            throw new Failure(404, "No videos found");
        return found;
    }

    /**
     * Takes the first video whose id text equals id; a null id matches nothing and gives 404.
     */
    private JsonObject video(String id) {
        return find(v -> text(v, "id").equals(id)).get(0);
    }

    /**
     * Sorts a copy, so the shared list keeps its order. With 7 matches, page 3 gives from = 6 and
     * returns one entry, while page 4 gives from = 9 >= 7 and a 404, as does page 0. total_rec is
     * always the full match count.
     */
    private static JsonObject page(Map<String, String> query, List<JsonObject> found, Comparator<JsonObject> order) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        List<JsonObject> sorted = new ArrayList<>(found);
        sorted.sort(order);
        int from = (page - 1) * LIMIT;
        if (page < 1 || from >= sorted.size())
            throw new Failure(404, "No videos found");
        JsonObject answer = all(sorted.subList(from, Math.min(from + LIMIT, sorted.size())));
        answer.addProperty("limit", String.valueOf(LIMIT));
        answer.addProperty("total_rec", String.valueOf(sorted.size()));
        return answer;
    }

    private static JsonObject all(List<JsonObject> found) {
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /**
     * A missing key gives "", so filters and comparisons never see null; getAsString also reads
     * numeric values.
     */
    private static String text(JsonObject video, String key) {
        return video.has(key) ? video.get(key).getAsString() : "";
    }

    /**
     * A missing key counts as 0; a value that is not a number throws, which handle turns into a
     * 500.
     */
    private static int number(JsonObject video, String key) {
        return video.has(key) ? video.get(key).getAsInt() : 0;
    }

    /**
     * Stores the incremented count back as a string, which is how count_view reports it.
     */
    private static void count(JsonObject video, String key) {
        video.addProperty(key, String.valueOf(number(video, key) + 1));
    }

    /**
     * The content length is taken from the body before the headers go out, and closing the body
     * stream ends the exchange.
     */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Carries the HTTP status that handle sends, with the message as plain text.
     */
    private static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        // The folder path is relative to the working directory, so this must run from the
        // directory that holds stubs; the port comes from the first argument, or 8080 if none is
        // given.
        int port = new VideoServer(new File("stubs/server")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Video server on 127.0.0.1:" + port);
    }
}
