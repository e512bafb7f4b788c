/*
 * Every request goes through answer. It records the path and keeps POST bodies as log JSON. Other
 * requests get an override whose key prefixes the path, else a built-in reply chosen by path
 * prefix, else 404. The built-in data comes from game and plate, which cycle through the five ids
 * in GAMES. The server and its recorded lists are static, so start runs before each test: it binds
 * the port once and clears the earlier test's state.
 */
package com.raldador.mmw;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app's servers for the tests: one MockWebServer per JVM, with a little data of its own, on the
 * port of the raldador.server setting that the build gives the tests. Log POSTs are kept in
 * {@link #logs}; a test can make a path answer something else with {@link #override}.
 */
public final class TestServer {
    /**
     * Every POST body in arrival order. CopyOnWriteArrayList lets the test thread read while the
     * server thread appends.
     */
    public static final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    /**
     * Each requested path with its query, recorded before dispatch, including requests that end in
     * an error.
     */
    public static final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * Maps a path prefix to a canned response. The same MockResponse instance is returned for
     * every match.
     */
    private static final Map<String, MockResponse> overrides = new ConcurrentHashMap<>();
    private static MockWebServer server;

    /** Starts the server once, on the port the app is pointed at, and forgets what earlier tests did. */
    public static synchronized void start() {
        // Only the first call binds the port. Later calls just clear state, so one server serves
        // the whole JVM.
        if (server == null) {
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return answer(request);
                }
            });
            try {
                // The raldador.server URI must carry an explicit port, since the app calls that
                // port.
                server.start(java.net.URI.create(System.getProperty("raldador.server")).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        logs.clear();
        paths.clear();
        overrides.clear();
    }

    public static void override(String pathPrefix, MockResponse response) {
        // When several keys prefix one path, which one wins depends on ConcurrentHashMap's
        // iteration order. Overrides never apply to POSTs, because those are answered first.
        overrides.put(pathPrefix, response);
    }

    /** The log bodies posted with this ev, oldest first. */
    public static List<JSONObject> logs(String ev) {
        // Returns a new filtered list on each call. A log without ev matches only an empty ev,
        // because optString gives "" for it.
        List<JSONObject> found = new CopyOnWriteArrayList<>();
        for (JSONObject log : logs) {
            if (ev.equals(log.optString("ev"))) {
                found.add(log);
            }
        }
        return found;
    }

    private static MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        paths.add(path);
        try {
            if ("POST".equals(request.getMethod())) {
                // A body that is not a JSON object throws here. It then shows up only in paths and
                // gets the 500 from the catch below.
                logs.add(new JSONObject(request.getBody().readUtf8()));
                return json("{\"status\":0,\"msg\":\"ok\"}");
            }
            for (Map.Entry<String, MockResponse> e : overrides.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
            // Splitting on / and ? leaves an empty first entry. So /product/v2/discoverList/x/1/10
            // gives p[5] = 1 and p[6] = 10.
            String[] p = path.split("[/?]");
            if (path.startsWith("/product/v2/subChannelList/")) {
                return ok(game(179, "Star Merge", 0));
            }
            if (path.startsWith("/product/v2/list/0")) {
                JSONArray plates = new JSONArray();
                int[] styles = {0, 1, 2, 3, 4, 5, 10, 18};
                for (int i = 0; i < styles.length; i++) {
                    // Eight plates with ids 11 to 18, one for each listed style, each holding
                    // eight games.
                    plates.put(plate(11 + i, styles[i], "Plate " + styles[i], 8));
                }
                return ok(plates);
            }
            if (path.startsWith("/product/v2/list/2")) {
                return ok(new JSONArray().put(plate(31, 0, "Hot", 5)).put(plate(32, 0, "New", 4)));
            }
            if (path.startsWith("/product/v2/gameMatch")) {
                JSONArray plates = new JSONArray();
                int[] styles = {3001, 15, 12, 5001, 16};
                for (int i = 0; i < styles.length; i++) {
                    plates.put(plate(51 + i, styles[i], "Match " + styles[i], 6));
                }
                return ok(plates);
            }
            if (path.startsWith("/product/v2/discoverList/")) {
                // Example: page 1 of size 10 gives items 10 to 19 and lastPage false, since 20 <
                // 24. Page 2 gives items 20 to 23 and lastPage true.
                int page = Integer.parseInt(p[5]);
                int size = Integer.parseInt(p[6]);
                int total = 24;
                JSONArray videos = new JSONArray();
                for (int i = page * size; i < Math.min(total, (page + 1) * size); i++) {
                    JSONObject video = new JSONObject().put("id", 400 + i).put("gameId", GAMES[i % GAMES.length])
                            .put("name", NAMES[i % GAMES.length] + ": clip " + i).put("imagePath", "img/cover.png").put("videoPath", "video/clip.mp4")
                            .put("game", game(GAMES[i % GAMES.length], NAMES[i % GAMES.length], 0));
                    // Ranks count down from 24, so earlier items rank higher. Each entry wraps the
                    // video built above in plate 41.
                    videos.put(new JSONObject().put("id", 700 + i).put("videoId", 400 + i).put("plateId", 41)
                            .put("rank", total - i).put("label", 0).put("styleType", 0).put("video", video));
                }
                JSONObject plate = new JSONObject().put("id", 41).put("name", "Discover").put("pageNumber", page)
                        .put("pageSize", size).put("lastPage", (page + 1) * size >= total).put("videos", videos);
                return ok(new JSONArray().put(plate));
            }
            if (path.startsWith("/img/")) {
                // an 8x8 orange PNG for every icon and cover
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(
                        java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEklEQVR4nGP438CAFWEXHbQSAKmzX8FBxi1QAAAAAElFTkSuQmCC")));
            }
            if (path.startsWith("/video/") || path.startsWith("/img/")) {
                // Other media paths get a body of 2048 zero bytes.
                return new MockResponse().setBody(new Buffer().write(new byte[2048]));
            }
            if (path.startsWith("/games/") && path.endsWith(".zip")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // An archive with a single index.html entry, built in memory on each request.
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry("index.html"));
                    zip.write("<html><body onload=\"admanager.hideloading()\">zip</body></html>".getBytes("UTF-8"));
                    zip.closeEntry();
                }
                return new MockResponse().setBody(new Buffer().write(bytes.toByteArray()));
            }
            return new MockResponse().setResponseCode(404);
        } catch (Exception e) {
            // An exception in any branch becomes a 500 whose body is the exception's text.
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /**
     * GAMES and NAMES are parallel: NAMES[k] is the name of GAMES[k], and both are indexed modulo
     * GAMES.length.
     */
    static final int[] GAMES = {179, 282, 276, 277, 278};
    static final String[] NAMES = {"Star Merge", "Fruit Link", "Block Tower", "Color Jump", "Sky Racer"};

    /**
     * downloadZip is passed through unchanged; every call in this class passes 0.
     */
    public static JSONObject game(int id, String name, int downloadZip) throws Exception {
        return new JSONObject().put("id", id).put("name", name).put("pkg", "pkg" + id).put("appKey", "key" + id)
                .put("gameVersionId", 1).put("downloadZip", downloadZip).put("landScape", 0)
                .put("subCategoryId", 101).put("roundIcon", "img/icon.png").put("squareIcon", "img/icon.png")
                .put("bannerIcon", "img/banner.png").put("videoImg", "img/cover.png").put("microVideo", "video/clip.mp4")
                .put("minPlaying", 100).put("maxPlaying", 900).put("simpleDesc", name).put("gameDesc", name);
    }

    static JSONObject plate(long id, int style, String name, int count) throws Exception {
        JSONArray games = new JSONArray();
        for (int i = 0; i < count; i++) {
            int g = i % GAMES.length;
            // After the fifth entry the game ids repeat with 1000 added. plate(11, 0, name, 8)
            // yields entry ids 1100 to 1107, game ids 179, 282, 276, 277, 278, 1179, 1282, 1276,
            // ranks 8 down to 1, and a highlight on the first entry only.
            games.put(new JSONObject().put("id", id * 100 + i).put("rank", count - i).put("gameId", GAMES[g] + 1000 * (i / GAMES.length))
                    .put("plateId", id).put("label", i % 3).put("highLight", i == 0 ? 1 : 0)
                    .put("game", game(GAMES[g] + 1000 * (i / GAMES.length), NAMES[g], 0)));
        }
        return new JSONObject().put("id", id).put("name", name).put("plateStyle", style).put("indexNum", count)
                .put("rank", 1).put("totalNum", count).put("games", games);
    }

    private static MockResponse ok(Object info) throws Exception {
        // Wraps any info in the status 0, msg ok envelope that all built-in success answers share.
        return json(new JSONObject().put("status", 0).put("msg", "ok").put("info", info).toString());
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
