// Stand-in for the game's server (not to be had): a small HTTP server on this machine that answers
// every address the app uses, from the data in stubs/server/data, and applies coin changes, quiz
// results and payout requests to its users. start() points this JVM's HTTP proxy settings at it,
// so the app's requests reach it with their addresses as written; it routes them by path.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class GameServer implements HttpHandler {
    static final File DATA = new File("stubs/server/data");
    /** The whole state: users, infos, images (the list), real and fun question sets. */
    public final JSONObject data;
    private final HttpServer server;

    private GameServer() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(new File(DATA, "game.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public static GameServer start() throws Exception {
        GameServer gameServer = new GameServer();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(gameServer.server.getAddress().getPort()));
        return gameServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored record of the user with this email, or null. */
    public synchronized JSONObject user(String email) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("email").equals(email)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = form(exchange.getRequestBody());
            String name = path.substring(path.lastIndexOf('/') + 1);
            JSONObject user = form.containsKey("email") ? user(form.get("email")) : null;
            Object reply;
            if (path.endsWith("/Images/imr.php")) {
                reply = data.getString("images");
            } else if (path.contains("/Images/")) {
                File file = new File(DATA, name);
                reply = file.isFile() && !name.endsWith(".json") ? Files.readAllBytes(file.toPath()) : null;
            } else if (path.endsWith("/real/indexr.php") || path.endsWith("/fun/indexf.php")) {
                // A set that is no list is answered as it is, as a broken set would be.
                Object set = data.get(path.contains("/real/") ? "real" : "fun");
                reply = set instanceof JSONArray ? new JSONObject().put("quiz_questions", set) : set;
            } else if (name.equals("info.php")) {
                reply = new JSONObject().put("infos", data.getJSONArray("infos").getString(Integer.parseInt(form.get("id")) - 1));
            } else if (user == null) {
                reply = null;
            } else if (name.equals("upcoins.php")) {
                int coins = user.getInt("Coin_count") + Integer.parseInt(form.get("delta"));
                user.put("Coin_count", coins < 0 ? user.getInt("Coin_count") : coins);
                reply = user;
            } else if (name.equals("result.php")) {
                user.put("Quiz_count", user.getInt("Quiz_count") + 1);
                user.put("Quiz_points", user.getDouble("Quiz_points") + Double.parseDouble(form.get("score")));
                reply = user;
            } else if (name.equals("request.php")) {
                int type = Integer.parseInt(form.get("type"));
                double amount = Double.parseDouble(form.get("amount"));
                boolean accepted = type >= 1 && type <= 6 && amount > 0 && amount <= user.getDouble("Balance");
                if (accepted) {
                    user.put("Balance", user.getDouble("Balance") - amount);
                    if (!user.has("requests")) {
                        user.put("requests", new JSONArray());
                    }
                    user.getJSONArray("requests").put(new JSONObject().put("type", type).put("details", form.get("details")).put("amount", amount));
                }
                reply = new JSONObject().put("success", accepted ? 1 : 0);
            } else if (name.matches("(coins|balance|details|value)\\.php")) {
                reply = user;
            } else {
                reply = null;
            }
            byte[] body = reply instanceof byte[] ? (byte[]) reply : reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
