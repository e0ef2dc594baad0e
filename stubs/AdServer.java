// A stand-in for the ad server that the SDK talks to (ad services are not rebuilt here).
// It answers list requests from the apps in ads.jsonl beside it, one JSON object a line; prints
// every report it takes, one line each; and serves the placeholder icons, screenshots, page and
// APK under files/ that the apps' URLs name.
// Start it from the project's folder: java stubs/AdServer.java [port]  (8765, the manifest's, by default)

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class AdServer {
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*(\\d+)");
    private final HttpServer server;
    private final Path dir;
    private final PrintStream out;
    private final List<String> apps;

    public AdServer(int port, Path dir, PrintStream out) throws IOException {
        this.dir = dir;
        this.out = out;
        apps = Files.readAllLines(dir.resolve("ads.jsonl")).stream().filter(line -> !line.isBlank()).toList();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/list", this::list);
        server.createContext("/report", this::report);
        server.createContext("/files/", this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** count apps from offset, leaving out the app whose id the request names. */
    private void list(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String skip = query.getOrDefault("id", "");
        int count = Integer.parseInt(query.getOrDefault("count", "1"));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        List<String> shown = apps.stream().filter(app -> !id(app).equals(skip)).toList();
        List<String> page = shown.subList(Math.min(offset, shown.size()), Math.min(offset + count, shown.size()));
        String token = "{\"pageToken\":\"" + (offset + page.size()) + "\",";
        String body = page.stream().map(app -> token + app.substring(app.indexOf('{') + 1))
                .collect(Collectors.joining(",", "[", "]"));
        out.println("list token=" + query.get("token") + " id=" + skip + " offset=" + offset + " count=" + count
                + ": " + page.stream().map(AdServer::id).collect(Collectors.joining(" ")));
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private void report(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        out.println("report token=" + query.get("token") + " values=" + query.get("values"));
        send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path name = Paths.get(exchange.getRequestURI().getPath()).getFileName();
        Path file = dir.resolve("files").resolve(name.toString());
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.toString().endsWith(".png") ? "image/png"
                : name.toString().endsWith(".html") ? "text/html; charset=utf-8" : "application/vnd.android.package-archive";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static String id(String app) {
        Matcher matcher = ID.matcher(app);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new AdServer(port, Paths.get("stubs"), System.out);
        System.out.println("ad server stand-in on http://127.0.0.1:" + port);
    }
}
