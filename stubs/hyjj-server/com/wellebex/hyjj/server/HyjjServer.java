// Stand-in for the app's API server (EnvConfig.BASE_URL, BASE_URL_NEW, GMBASE_URL, H5BASE_URL):
// a JDK HTTP server on 127.0.0.1 at the address EnvConfig's setting names, keeping its state in
// memory (Store) and answering in the app's envelope {"code":"0000","message":...,"data":...}.
// Routes are registered by the app's own URL constants (ApiInit): CoreRoutes (login, session, the
// start of the app), AccountRoutes (account screens), FundRoutes (fund, trade, home features).
package com.wellebex.hyjj.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellebex.hyjj.app.EnvConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class HyjjServer {

    private static HyjjServer instance;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Store store = new Store();
    private HttpServer http;

    /** One handler, by the path of its URL. */
    public interface Route {
        /** Returns the reply (Reply.ok(...), Reply.fail(...), ...), sent as JSON. */
        Object handle(Req req) throws Exception;
    }

    /**
     * Starts the server once per JVM (later calls return it); tests and the start command call it.
     */
    public static synchronized HyjjServer start() {
        if (instance == null) {
            HyjjServer server = new HyjjServer();
            CoreRoutes.register(server, server.store);
            AccountRoutes.register(server, server.store);
            FundRoutes.register(server, server.store);
            GmRoutes.register(server, server.store);
            ContentRoutes.register(server, server.store);
            server.listen();
            instance = server;
        }
        return instance;
    }

    public Store store() {
        return store;
    }

    /** The server's base address, e.g. http://127.0.0.1:18718. */
    public static String address() {
        return EnvConfig.SERVER;
    }

    /**
     * Answers POST and GET on the path of url (an ApiInit constant, or any URL on this server).
     */
    public void on(String url, Route route) {
        routes.put(URI.create(url).getPath(), route);
    }

    private void listen() {
        URI uri = URI.create(EnvConfig.SERVER);
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        } catch (BindException e) {
            // Another class loader of this JVM (a second Robolectric sandbox) already serves it.
            System.err.println("hyjj-server: " + uri + " already in use: " + e.getMessage());
            return;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hyjj-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(exchange);
                return;
            }
            if (path.startsWith("/h5")) {
                send(exchange, 200, "text/html;charset=UTF-8", FundRoutes.h5Page(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            synchronized (this) { // one request at a time: the routes share the store's plain lists
                reply = route.handle(new Req(exchange));
            }
            send(exchange, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * /img/NAME.png?c=RRGGBB&w=W&h=H: a placeholder picture in one colour.
     */
    private void image(HttpExchange exchange) throws IOException {
        Map<String, String> q = Req.parseQuery(exchange.getRequestURI().getRawQuery());
        int w = Integer.parseInt(q.getOrDefault("w", "300"));
        int h = Integer.parseInt(q.getOrDefault("h", "150"));
        Color color = new Color(Integer.parseInt(q.getOrDefault("c", "5A7BC4"), 16));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(exchange, 200, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
