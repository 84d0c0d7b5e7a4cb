// Stand-in for the app's web backend, which can't be had: one small HTTPS server on port 443 of the
// address that the hosts file (-Djdk.net.hosts.file=stubs/hosts) gives the backend's host names, so
// every host the app names reaches it. It answers by endpoint name (the last path segment of
// /apiv1/<name> and /proappapi/<name>) from an in-memory Store seeded from stubs/data/*.json.
// Started once per JVM, by the tests and by the README's start command.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One endpoint: takes the request, returns the reply body (a JsonObject, or a String sent as is). */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static Backend running;

    public final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();

    private Backend(Store store) {
        this.store = store;
        AuthEndpoints.register(this);
        HomeEndpoints.register(this);
        CourseEndpoints.register(this);
        ShopEndpoints.register(this);
        MyCourseEndpoints.register(this);
        QuizEndpoints.register(this);
        DoubtEndpoints.register(this);
        MarketEndpoints.register(this);
    }

    public void on(String endpoint, Handler handler) {
        handlers.put(endpoint, handler);
    }

    /** Starts the server unless this JVM already has it; returns it. */
    public static synchronized Backend start() throws Exception {
        if (running != null) {
            return running;
        }
        Backend backend = new Backend(Store.load(System.getProperty("backend.data", "stubs/data")));
        InetAddress address = InetAddress.getByName("admin.example");
        HttpsServer server = HttpsServer.create();
        try {
            server.bind(new InetSocketAddress(address, 443), 50);
        } catch (BindException e) {
            throw new IllegalStateException("port 443 of " + address + " is taken: is another run going on?", e);
        }
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", backend::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
        running = backend;
        return backend;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/stub-tls/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        byte[] reply;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            Request request = parse(exchange, endpoint);
            Handler handler = handlers.get(endpoint);
            Object body;
            if (handler == null) {
                code = 404;
                body = Replies.fail("Unknown endpoint " + endpoint);
            } else {
                synchronized (store) {
                    body = handler.handle(request);
                }
            }
            if (body instanceof String) {
                type = ((String) body).startsWith("%PDF") ? "application/pdf" : "text/html; charset=utf-8";
            }
            reply = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
            if (body instanceof byte[]) {
                type = "application/octet-stream";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = Replies.fail(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** Query string, form body and JSON body, flattened into one map of strings. */
    private static Request parse(HttpExchange exchange, String endpoint) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            form(body, params);
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getHost(), endpoint, params,
                exchange.getRequestHeaders().getFirst("Host"));
    }

    private static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.put(key, value);
        }
    }
}
