// Replacement for the app's backend, which doesn't exist here: points-server.example (getPoint.php),
// payout-server.example (update.php, create_userTest.php) and location-service.example (getloc) are
// answered by this one small HTTP server on the loopback address, which keeps each user's points in
// memory. The app's requests reach it through the JVM's proxy settings (see useAsProxy).
package backend;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    /** Country of a caller: the first row whose address prefix the caller's address starts with. */
    private static final String[][] COUNTRIES = {{"127.", "US"}, {"0:0:0:0:0:0:0:1", "US"}, {"", "XX"}};
    private final Map<String, Integer> points = new HashMap<>();
    /** The payout requests that were granted, each with the form fields it came with. */
    public final List<Map<String, String>> payouts = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getPoint.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String user = form(exchange).get("userid");
                answer(exchange, "{\"balance\": \"" + points(user) + "\", \"message\": \"Balance found\"}");
            }
        });
        server.createContext("/update.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(exchange);
                String user = form.get("userid");
                String amount = form.get("balance");
                if (user == null || amount == null || !amount.matches("-?\\d{1,9}")) {
                    answer(exchange, "{\"success\": 0, \"message\": \"userid and a whole balance are required\"}");
                } else {
                    credit(user, Integer.parseInt(amount));
                    answer(exchange, "{\"success\": 1, \"message\": \"Points updated\"}");
                }
            }
        });
        server.createContext("/create_userTest.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(exchange);
                String user = form.get("userid");
                String dollars = form.get("balance");
                boolean granted;
                synchronized (points) {
                    granted = user != null && form.get("email") != null && form.get("country") != null
                            && dollars != null && dollars.matches("\\d{1,9}(\\.\\d+)?")
                            && points(user) >= Float.parseFloat(dollars) * 200;
                    if (granted) {
                        points.put(user, 0);
                        payouts.add(form);
                    }
                }
                answer(exchange, "{\"success\": " + (granted ? 1 : 0) + "}");
            }
        });
        server.createContext("/getloc", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String address = exchange.getRemoteAddress().getAddress().getHostAddress();
                int row = 0;
                while (!address.startsWith(COUNTRIES[row][0])) {
                    row++;
                }
                answer(exchange, "{\"countryCode\": \"" + COUNTRIES[row][1] + "\"}");
            }
        });
        server.start();
    }

    public int points(String user) {
        synchronized (points) {
            Integer balance = user == null ? null : points.get(user);
            return balance == null ? 0 : balance;
        }
    }

    public void credit(String user, int amount) {
        synchronized (points) {
            points.put(user, points(user) + amount);
        }
    }

    /** Points the JVM's HTTP proxy at this server, so that the app's requests to its hosts come here. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
