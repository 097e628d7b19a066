// Stand-in for the game's server (not rebuilt here): keeps each user's tickets, points and screen
// views and the redeem requests in memory, and answers the app's API calls in JSON.
package appserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Gson GSON = new Gson();
    private static final Pattern ROUTE = Pattern.compile("/api/(ticketcoin|screenviews|redeem)/(-?\\d+)");

    static class User {
        int id, tickets, points;
        transient Map<String, Integer> views = new HashMap<>();
    }

    static class RedeemRequest {
        int id;
        transient int uid;
        String email, offer;
    }

    private final Map<Integer, User> users = new HashMap<>();
    private final List<RedeemRequest> redeems = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new AppServer()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("AppServer listening on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        Matcher route = ROUTE.matcher(exchange.getRequestURI().getPath());
        if (!route.matches()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int id = Integer.parseInt(route.group(2));
        Object answer = route.group(1).equals("redeem") ? redeem(id, body) : user(id, route.group(1), body);
        byte[] json = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }

    private RedeemRequest redeem(int uid, String body) {
        RedeemRequest request = GSON.fromJson(body, RedeemRequest.class);
        request.id = redeems.size() + 1;
        request.uid = uid;
        redeems.add(request);
        return request;
    }

    private User user(int id, String action, String body) {
        User user = users.get(id);
        if (user == null) {
            user = new User();
            user.id = users.size() + 1;
            users.put(user.id, user);
        }
        if (action.equals("ticketcoin")) {
            for (String pair : body.split("&")) {
                String[] field = pair.split("=");
                if (field[0].equals("tickets")) user.tickets = Integer.parseInt(field[1]);
                if (field[0].equals("points")) user.points = Integer.parseInt(field[1]);
            }
        } else {
            Map<String, Integer> views = GSON.fromJson(body, new TypeToken<Map<String, Integer>>() {}.getType());
            for (Map.Entry<String, Integer> view : views.entrySet())
                user.views.merge(view.getKey(), view.getValue(), Integer::sum);
        }
        return user;
    }
}
