/*
 * Stand-in for the app's HTTP back end and package CDN: a small HTTP server on 127.0.0.1 that
 * answers the paths areas register (handle(path, handler), or each path under a prefix) and serves files put under a path
 * (serveFile). Unknown paths answer 404.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class HttpBackEnd {

    /** Answers one request: the body to send back (JSON text or bytes), or null for 404. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        /** The request's headers, names in lower case. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        Request(String method, String path, Map<String, String> query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** Query parameters, plus the form fields of a POST body. */
        public Map<String, String> params() throws IOException {
            Map<String, String> all = new LinkedHashMap<>(query);
            String text = bodyText();
            if ("POST".equals(method) && !text.isEmpty() && !text.startsWith("{")) {
                for (String pair : text.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        all.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            return all;
        }
    }

    private static HttpBackEnd instance;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, File> folders = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();

    private HttpBackEnd(HttpServer server) {
        this.server = server;
    }

    /** Starts the back end once on a free port of 127.0.0.1 and returns it. */
    public static synchronized HttpBackEnd start() {
        if (instance == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.setExecutor(Executors.newCachedThreadPool());
                instance = new HttpBackEnd(server);
                server.createContext("/", instance::serve);
                server.start();
            } catch (IOException e) {
                throw new IllegalStateException("HTTP back end did not start", e);
            }
        }
        return instance;
    }

    public static HttpBackEnd get() {
        return start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Serves the file's bytes under the path, as the package CDN does. */
    public void serveFile(String path, File file) {
        handle(path, request -> Files.readAllBytes(file.toPath()));
    }

    /** Serves every file under the folder at prefix + its relative path, as a CDN does. */
    public void serveFolder(String prefix, File folder) {
        folders.put(prefix.endsWith("/") ? prefix : prefix + "/", folder);
    }

    /** Answers every path under the prefix. */
    public void handlePrefix(String prefix, Handler handler) {
        prefixes.put(prefix, handler);
    }

    private Handler folderHandler(String path) {
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            if (path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        for (Map.Entry<String, File> e : folders.entrySet()) {
            if (path.startsWith(e.getKey())) {
                final File file = new File(e.getValue(), path.substring(e.getKey().length()));
                return request -> file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
        }
        Handler handler = handlers.get(path);
        if (handler == null) {
            handler = folderHandler(path);
        }
        Object answer = null;
        int status = 404;
        if (handler != null) {
            try {
                Request request = new Request(exchange.getRequestMethod(), path, query, body.toByteArray());
                exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(java.util.Locale.US), v.isEmpty() ? "" : v.get(0)));
                answer = handler.handle(request);
                status = answer == null ? 404 : 200;
            } catch (Exception e) {
                answer = String.valueOf(e.getMessage());
                status = 500;
            }
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : String.valueOf(answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
