/*
 * Stand-ins for the app's three servers, which can't be had here: the ad server (adserver.example:8090),
 * the packaging API (https://packaging-api.example) and the stats server (http://stats.example). They
 * answer from the data files beside this one. stubs/hosts points the names at this machine, and the
 * HTTPS key is the one the build makes (the javax.net.ssl.trustStore setting names it).
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServers {

    private static final Path DATA = Paths.get("stubs", "standin");
    /** The packaging API's home pages by key. */
    public final Map<String, String> homePages = new ConcurrentHashMap<>();
    /** Each error report's key, in order. */
    public final List<String> errorReports = new CopyOnWriteArrayList<>();
    /** How often each "sc source" pair was counted. */
    public final Map<String, Integer> counts = new ConcurrentHashMap<>();
    /** Each path the ad server served, in order. */
    public final List<String> served = new CopyOnWriteArrayList<>();
    public final HttpServer adServer;
    public final HttpServer packagingApi;
    public final HttpServer stats;

    public StandInServers() throws Exception {
        Properties pages = new Properties();
        pages.load(Files.newBufferedReader(DATA.resolve("homepages.properties")));
        pages.forEach((key, url) -> homePages.put((String) key, (String) url));

        adServer = HttpServer.create(new InetSocketAddress(8090), 0);
        adServer.createContext("/", exchange -> {
            Path file = DATA.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(DATA) && Files.isRegularFile(file);
            served.add(exchange.getRequestURI().getPath());
            answer(exchange, "ad server", found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        });

        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/api/packaging/find", exchange -> {
            String url = homePages.get(String.valueOf(query(exchange).get("key")));
            Map<String, String> answer = new HashMap<>();
            answer.put("data", url == null ? "" : new Gson().toJson(Map.of("url", url)));
            answer(exchange, "packaging API", 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
        });
        https.createContext("/api/packaging/update", exchange -> {
            errorReports.add(query(exchange).get("key"));
            answer(exchange, "packaging API, error report recorded", 200, "{}".getBytes(StandardCharsets.UTF_8));
        });
        packagingApi = https;

        stats = HttpServer.create(new InetSocketAddress(80), 0);
        stats.createContext("/sys/count.do", exchange -> {
            Map<String, String> query = query(exchange);
            counts.merge(query.get("sc") + " " + query.get("source"), 1, Integer::sum);
            answer(exchange, "stats, counted", 200, "{}".getBytes(StandardCharsets.UTF_8));
        });
        for (HttpServer server : List.of(adServer, packagingApi, stats))
            server.start();
    }

    public void stop() {
        for (HttpServer server : List.of(adServer, packagingApi, stats))
            server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    public static void answer(HttpExchange exchange, String server, int status, byte[] body) throws IOException {
        System.out.println("[" + server + "] " + status + " " + exchange.getRequestURI());
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
