// Stand-in for the Elneno app's backend, which can't be had here.
// The HTTP side: one JDK HttpServer on 127.0.0.1 answering the API under /elneno/, /app/ and
// /example/public/api/, serving uploaded files under /elneno/ and /app/public/uploads/, and
// answering place suggestions at /maps/api/place/autocomplete/json. State lives in Api, in memory.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class Server {

    private static final String[] API = {"/elneno/public/api/", "/app/public/api/", "/example/public/api/"};
    private static final String[] UPLOADS = {"/elneno/public/uploads/", "/app/public/uploads/"};
    private static final String PLACES = "/maps/api/place/autocomplete/json";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int requestedPort;
    private final Path uploads;
    private volatile Api api;
    private HttpServer http;
    private ExecutorService pool;
    private boolean verbose;

    /** A server for 127.0.0.1 on the given port (0 = any free port); nothing is bound until start(). */
    public Server(int port) {
        this.requestedPort = port;
        try {
            this.uploads = Files.createTempDirectory("elneno-uploads");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.api = new Api(uploads);
    }

    public synchronized void start() {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Stops answering and removes the uploaded files. */
    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
        try (Stream<Path> files = Files.walk(uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // temp files left behind
        }
    }

    /** The bound port once started, else the port asked for. */
    public synchronized int getPort() {
        return http == null ? requestedPort : http.getAddress().getPort();
    }

    // ---- for tests: a clean state, and read access to copies of the state ----

    /** Forgets every account, swipe, block, report, message and contact message. */
    public void reset() {
        api = new Api(uploads);
    }

    /** The account with this email (any case) as JSON without its password, or null. */
    public JsonObject getUser(String email) {
        return api.user(email);
    }

    /** Every recorded swipe: {"user_id":from,"other_id":to,"like":"1"|"0"}. */
    public JsonArray getSwipes() {
        return api.swipes();
    }

    /** Every block: {"user_id":blocker,"other_id":blocked}. */
    public JsonArray getBlocks() {
        return api.pairs(false);
    }

    /** Every report: {"user_id":reporter,"other_id":reported}. */
    public JsonArray getReports() {
        return api.pairs(true);
    }

    /** Every message, as getAllmessage shows them, oldest first. */
    public JsonArray getMessages() {
        return api.messages();
    }

    /** The ContactUs messages: name, email, message, and user_id when the caller was signed in. */
    public List<Map<String, String>> getContactMessages() {
        return api.contacts();
    }

    /** The folder the uploaded files are kept in. */
    public Path getUploadDir() {
        return uploads;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            if (!method.equals("GET") && !method.equals("POST")) {
                status = error(ex, 405, "Method not allowed.");
                return;
            }
            for (String prefix : API) {
                if (path.startsWith(prefix)) {
                    JsonObject reply = api.handle(new Request(ex, path.substring(prefix.length())));
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            for (String prefix : UPLOADS) {
                if (path.startsWith(prefix)) {
                    status = serveFile(ex, path.substring(prefix.length()));
                    return;
                }
            }
            if (path.equals(PLACES)) {
                Request r = new Request(ex, "");
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson(Content.places(r.param("input"))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            status = error(ex, 404, "Not found.");
        } catch (Api.ApiError e) {
            status = error(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = error(ex, 500, "Server error: " + e);
        } finally {
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
            }
            ex.close();
        }
    }

    private int serveFile(HttpExchange ex, String name) throws IOException {
        Path file = uploads.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || !file.startsWith(uploads)
                || !Files.isRegularFile(file)) {
            return error(ex, 404, "File not found.");
        }
        String type = Files.probeContentType(file);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        return 200;
    }

    private static int error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("status", false);
        body.addProperty("message", message);
        body.addProperty("error", message);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        return status;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Starts the stand-in on 127.0.0.1, port args[0] (default 8080), and logs each call. */
    public static void main(String[] args) {
        Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.verbose = true;
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Elneno stand-in server at http://127.0.0.1:" + server.getPort()
                + "  (run the app with -Delneno.server=http://127.0.0.1:" + server.getPort()
                + " -Delneno.places=http://127.0.0.1:" + server.getPort() + "/maps/api/place)");
    }
}
