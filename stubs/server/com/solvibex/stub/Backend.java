/*
 * Stand-in for the app's own backend, which can't be had: a small working HTTP server on this
 * machine (loopback only) that answers the eight calls of APPApi from its state, first read from
 * a data file (stubs/server/data.json), and serves the slider's images that lie beside it. Each
 * answer is computed from the request: the app_key is checked, users are looked up, one-time
 * codes are made, and a user is registered only with the code made for their mobile. A call it
 * doesn't know gets HTTP 404, and a failure while answering (for example a section missing from
 * the data) HTTP 500.
 */
package com.solvibex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Every request runs through the synchronized handle, one at a time, because all calls read and
 * change the one shared data object. A path of the form /slider/name that names a file in the data
 * folder is sent back as a PNG image. The eight known calls parse the body as JSON, and answer
 * checks the app_key before dispatching. Answers are built by list (status "true") or refuse
 * (status "false"), and both go out with HTTP 200. Image and chart addresses are built from the
 * request's Host header. Only resendOtp and signIn change the state, and both must be called in
 * that order: resendOtp stores a four-digit code under the mobile number in "otps", and signIn
 * accepts only that code. A successful signIn appends a copy of "new_user" with user_id set to the
 * list's size plus one, so the third user gets "3". These changes live only in memory and are not
 * written back to the data file.
 */
public class Backend {

    /** The server's state: the data file as read, then changed by the calls. */
    public final JsonObject data;
    private final HttpServer server;
    /** The data file's folder, which also holds the slider's images. */
    private final Path folder;
    private final SecureRandom random = new SecureRandom();

    /** Reads the data file and serves it on the given port of the loopback address (0: any free one). */
    public Backend(String dataFile, int port) throws IOException {
        folder = Paths.get(dataFile).getParent();
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's ApiClient is to use. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.matches("/slider/[\\w.]+") && Files.isRegularFile(folder.resolve(path.substring(1)))) {
            send(exchange, 200, "image/png", Files.readAllBytes(folder.resolve(path.substring(1))));
            return;
        }
        int code = 200;
        JsonObject answer;
        if (!path.matches("/(apigetdashboarddata|apigetsliderimages|apigetgalidesawardata|apigalidesawargamerates"
                + "|apicheckgalidesawargamestatus|apigetnotification|signIn|resendOtp)")) {
            code = 404;
            answer = refuse("No such call");
        } else {
            try {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                answer = answer(path.substring(1), request, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            } catch (RuntimeException e) {
                code = 500;
                answer = refuse(e.toString());
            }
        }
        send(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String call, JsonObject request, String base) {
        if (!data.get("app_key").equals(request.get("app_key"))) {
            return refuse("Invalid app key");
        }
        switch (call) {
            case "apigetdashboarddata":
                return dashboard(request, base);
            case "apigetsliderimages":
                JsonArray sliderdata = new JsonArray();
                for (JsonElement image : data.getAsJsonArray("slider")) {
                    JsonObject slide = new JsonObject();
                    slide.addProperty("slider_image", base + image.getAsString());
                    sliderdata.add(slide);
                }
                return list("sliderdata", sliderdata);
            case "apigetgalidesawardata":
                JsonObject games = list("result", withStatus(data.getAsJsonArray("gali_desawar_games"), base));
                games.addProperty("web_gali_disswar_chart_url", base + "chart/gali-desawar");
                return games;
            case "apigalidesawargamerates":
                JsonArray rates = data.getAsJsonArray("game_rates");
                return rates.size() == 0 ? refuse("Game rates are not set") : list("game_rates", rates);
            case "apicheckgalidesawargamestatus":
                return gameStatus(request);
            case "apigetnotification":
                JsonArray notices = data.getAsJsonArray("notices");
                return notices.size() == 0 ? refuse("No notices yet") : list("notices", notices);
            case "signIn":
                return signIn(request);
            default:
                return resendOtp(request);
        }
    }

    private JsonObject dashboard(JsonObject request, String base) {
        JsonObject user = find(data.getAsJsonArray("users"), "user_id", request.get("user_id"));
        if (user == null) {
            return refuse("User not found");
        }
        JsonObject answer = list("result", withStatus(data.getAsJsonArray("games"), base));
        for (String key : data.getAsJsonObject("settings").keySet()) {
            answer.add(key, data.getAsJsonObject("settings").get(key));
        }
        for (String key : new String[]{"wallet_amt", "betting_status", "transfer_point_status", "withdraw_status", "account_block_status"}) {
            answer.add(key, user.get(key));
        }
        answer.addProperty("app_date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
        return answer;
    }

    private JsonObject gameStatus(JsonObject request) {
        JsonObject game = find(data.getAsJsonArray("gali_desawar_games"), "game_id", request.get("game_id"));
        if (game == null) {
            return refuse("Game not found");
        }
        boolean open = game.get("open").getAsBoolean();
        JsonObject answer = list("game_status", new JsonPrimitive(open ? "1" : "0"));
        answer.addProperty("msg", open ? "Betting is open" : game.get("game_name").getAsString() + " is closed for today");
        return answer;
    }

    private JsonObject signIn(JsonObject request) {
        JsonArray users = data.getAsJsonArray("users");
        if (find(users, "mobile", request.get("mobile")) != null) {
            return refuse("This mobile number is already registered");
        }
        JsonElement sent = data.getAsJsonObject("otps").get(request.get("mobile").getAsString());
        if (sent == null || !sent.equals(request.get("otp"))) {
            return refuse("OTP Not Matched");
        }
        JsonObject user = data.getAsJsonObject("new_user").deepCopy();
        user.addProperty("user_id", String.valueOf(users.size() + 1));
        user.add("user_name", request.get("name"));
        for (String key : new String[]{"mobile", "email", "password", "security_pin"}) {
            user.add(key, request.get(key));
        }
        users.add(user);
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.addProperty("status", "true");
        answer.addProperty("msg", "Registered");
        return answer;
    }

    private JsonObject resendOtp(JsonObject request) {
        String otp = String.format("%04d", random.nextInt(10000));
        data.getAsJsonObject("otps").addProperty(request.get("mobile").getAsString(), otp);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "true");
        answer.addProperty("otp", otp);
        answer.addProperty("msg", "A new code has been sent");
        return answer;
    }

    /** The games with the message and status that their "open" flag gives, and their chart's address. */
    private static JsonArray withStatus(JsonArray games, String base) {
        JsonArray result = new JsonArray();
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject().deepCopy();
            boolean open = game.remove("open").getAsBoolean();
            game.addProperty("msg", open ? "Betting is Running Now" : "Betting is Closed for Today");
            game.addProperty("msg_status", open ? "1" : "2");
            game.addProperty("web_chart_url", base + "chart/" + game.get("game_id").getAsString());
            result.add(game);
        }
        return result;
    }

    private static JsonObject find(JsonArray rows, String key, JsonElement value) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get(key).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject list(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "true");
        answer.add(key, value);
        return answer;
    }

    private static JsonObject refuse(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "false");
        answer.addProperty("msg", msg);
        return answer;
    }
}
