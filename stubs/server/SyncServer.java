// Stand-in for the game's server (not to be had here): keeps backups under new numeric IDs and serves
// them back (404 for an unknown ID), files logs and takes the users' word lists.
// Run: java -cp target/classes server.SyncServer [port]   (the app's server_url names the port)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SyncServer {
    private final HttpServer http;
    private final Map<String, byte[]> backups = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(100000);
    private final AtomicInteger nextLog = new AtomicInteger(1);
    private final List<String> words = new ArrayList<>();

    public SyncServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/backup", this::backup);
        http.createContext("/log", exchange -> answer(exchange, 200, "log-" + nextLog.getAndIncrement()));
        http.createContext("/words", this::words);
    }

    public static void main(String[] args) throws IOException {
        SyncServer server = new SyncServer(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        server.start();
        System.out.println("Listening on " + server.http.getAddress());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The word lines received so far: "+word" added, "-word" deleted. */
    public synchronized List<String> words() {
        return new ArrayList<>(words);
    }

    private void backup(HttpExchange exchange) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            String id = String.valueOf(nextId.getAndIncrement());
            backups.put(id, exchange.getRequestBody().readAllBytes());
            answer(exchange, 200, id);
        } else {
            String path = exchange.getRequestURI().getPath();
            byte[] backup = backups.get(path.substring(path.lastIndexOf('/') + 1));
            if (backup == null) {
                answer(exchange, 404, "not found");
            } else {
                answer(exchange, 200, backup);
            }
        }
    }

    private void words(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (this) {
            for (String line : body.split("\n")) {
                if (line.startsWith("+") || line.startsWith("-")) {
                    words.add(line);
                }
            }
        }
        answer(exchange, 200, "ok");
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        answer(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
