package app.so.stubs;

import app.so.clock.android.settings.ServerUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's outside servers: one loopback HTTP server. Each area's stand-in class adds
 * its paths in {@link #start()}. The app is pointed here by ServerUrls' fields and, for the pages it
 * addresses inline (weather sites), by the JVM's HTTP proxy settings; the real hosts are never called.
 */
public final class StubServer {
    private static HttpServer server;
    private static int port;

    private StubServer() {
    }

    /** Starts the server once (further calls reuse it) and points the app at it. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            port = server.getAddress().getPort();
            // Each area's stand-in registers its paths here.
            UpdateStub.install();
            NotesStub.install();
            MusicStub.install();
            WeatherStub.install();
            // Started from a daemon thread so that its dispatcher thread is a daemon too and never
            // keeps the test JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        pointApp();
        return port;
    }

    /** Forgets what earlier requests stored (feedback, registered users), as a fresh server would. */
    public static void reset() {
        UpdateStub.ADVICES.clear();
        synchronized (NotesStub.USERS) {
            NotesStub.USERS.clear();
        }
    }

    public static int port() {
        return port;
    }

    /** Base URL of the stand-in, ending in '/'. */
    public static String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    static void pointApp() {
        String base = base();
        ServerUrls.timeUrl = base + "Time/";
        ServerUrls.updateUrl = ServerUrls.timeUrl + "Update.aspx";
        ServerUrls.statUrl = ServerUrls.timeUrl + "Stat.aspx";
        ServerUrls.baseUrl = base + "updata/";
        ServerUrls.registerUrl = ServerUrls.baseUrl + "regesit.aspx";
        ServerUrls.loginUrl = ServerUrls.baseUrl + "login.aspx";
        ServerUrls.submitDataUrl = ServerUrls.baseUrl + "SubmitData.aspx";
        ServerUrls.getDataUrl = ServerUrls.baseUrl + "GetData.aspx";
        ServerUrls.musicInfoUrl = base + "GetMusicInfo.aspx";
        ServerUrls.downUrl = base + "Time/Down.aspx";
        ServerUrls.adviceUrl = ServerUrls.baseUrl + "Advice.aspx";
        ServerUrls.notesUrl = ServerUrls.baseUrl + "GetNotes.aspx";
        ServerUrls.adviceListUrl = ServerUrls.baseUrl + "GetAdviceList.aspx";
        ServerUrls.alternateTimeUrl = ServerUrls.timeUrl;
        ServerUrls.alternateUpdateUrl = ServerUrls.updateUrl;
        ServerUrls.alternateMusicInfoUrl = ServerUrls.musicInfoUrl;
        ServerUrls.alternateDownUrl = ServerUrls.downUrl;
        // URLs built inline in the code (weather sites, product downloads) reach the stand-in as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Adds a path (a prefix, as HttpServer contexts match) answered by the handler. */
    static void route(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The query parameters of a request (GET query, or a form-encoded POST body is not read here). */
    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new LinkedHashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q == null) {
            return map;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** A data file shipped in stubs/data, or null. */
    static byte[] data(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendText(HttpExchange exchange, String type, String text) throws IOException {
        send(exchange, 200, type, text.getBytes(StandardCharsets.UTF_8));
    }
}
