/*
 * Stand-in for the app's HTTP API (one API under several host names), which can't be had here: a
 * small server on the loopback address that answers from what it is sent, from what it has stored
 * and from its catalogue (catalogue.json beside it), in the app's envelope
 * {"success", "error_msg", "result"}. It also serves a plain placeholder PNG for each image it names.
 * Point the app at it with the system property "kibtoy.api" set to url().
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

public class ApiServer {
    /** What a call answers when it fails: the envelope's error_msg. */
    static class ApiError extends RuntimeException {
        ApiError(String message) {
            super(message);
        }
    }

    /** One request: its parameters and the address images are served from. */
    class Call {
        final Map<String, String> params;
        final String base;
        /** error_msg of a successful answer */
        String message = "";

        Call(Map<String, String> params, String base) {
            this.params = params;
            this.base = base;
        }

        String param(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new ApiError("missing parameter: " + name);
            return value;
        }

        String eid() {
            String eid = param("eid");
            if (!eids.containsValue(eid)) throw new ApiError("unknown eid: " + eid);
            return eid;
        }

        /** The catalogue's name in the asked language: 1 Chinese, 2 English (the default). */
        String name(JsonObject item) {
            JsonObject names = item.getAsJsonObject("name");
            return names.get("1".equals(params.get("language")) ? "1" : "2").getAsString();
        }

        String image(String name) {
            return base + "/images/" + name + ".png";
        }
    }

    final Gson gson = new Gson();
    final JsonObject catalogue;
    /** equipment_number -> eid */
    public final Map<String, String> eids = new LinkedHashMap<>();
    /** eid -> 1 once a product code activated it */
    public final Map<String, Integer> statuses = new HashMap<>();
    final Map<String, Function<Call, Object>> routes = new HashMap<>();
    /** The saved programs: id -> {id, eid, sid, commandTitle, iconId, xmlData, commandType, commandSet} */
    public final Map<String, JsonObject> programs = new LinkedHashMap<>();
    private int lastProgramId = 100;
    private HttpServer server;

    public ApiServer() {
        catalogue = gson.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("catalogue.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        routes.put("/api/Equipment/EquipmentBinding", this::bind);
        routes.put("/api/Product/ProductSeries", this::series);
        routes.put("/api/Product/CommandIcon", this::icons);
        routes.put("/api/Product/DiyCommandList", this::programList);
        routes.put("/api/Product/DiyCommandInfo", this::programInfo);
        routes.put("/api/Product/DiyCommandDel", this::programDelete);
        routes.put("/api/Product/DiyCommandAddSave", this::programAdd);
        routes.put("/api/Product/DiyCommandEditSave", this::programEdit);
        routes.put("/api/Product/CommandShake", this::shake);
        routes.put("/api/Product/productList", this::products);
        routes.put("/api/Product/ProductType", this::types);
        routes.put("/api/QrCode/action", this::activate);
        routes.put("/new/drawLine", this::drawLine);
    }

    Object bind(Call call) {
        String eid = eids.computeIfAbsent(call.param("equipment_number"), n -> String.valueOf(1000 + eids.size()));
        JsonObject user = new JsonObject();
        user.addProperty("eid", eid);
        user.addProperty("status", statuses.getOrDefault(eid, 0));
        return user;
    }

    Object series(Call call) {
        call.eid();
        call.param("system");
        JsonArray seriesList = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            JsonObject model = new JsonObject();
            model.addProperty("sid", series.get("sid").getAsString());
            model.addProperty("seriesName", call.name(series));
            model.addProperty("seriesImage", call.image(series.get("image").getAsString()));
            model.addProperty("seriesRelease", 1);
            seriesList.add(model);
        }
        JsonObject result = new JsonObject();
        result.add("seriesList", seriesList);
        result.add("typeList", types(call));
        return result;
    }

    /** The catalogue's products, of one type when tid is given; each names its script file here. */
    Object products(Call call) {
        call.eid();
        call.param("system");
        String tid = call.params.get("tid");
        JsonArray list = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject();
            if (tid != null && !tid.equals(product.get("tid").getAsString())) continue;
            JsonObject model = new JsonObject();
            for (String key : new String[]{"pid", "sid"}) model.addProperty(key, product.get(key).getAsString());
            model.addProperty("productName", call.name(product));
            model.addProperty("articleNumber", product.get("code").getAsString());
            model.addProperty("productImage", call.image("product-" + product.get("pid").getAsString()));
            model.addProperty("scriptName", product.get("script").getAsString());
            model.addProperty("productModel", call.base + "/scripts/" + product.get("script").getAsString());
            model.addProperty("bluetooth", 1);
            model.addProperty("controlType", product.get("controlType").getAsInt());
            model.addProperty("type", product.get("type").getAsInt());
            model.addProperty("productType", product.get("type").getAsInt());
            model.addProperty("productRelease", 1);
            list.add(model);
        }
        return list;
    }

    /** A product code of the catalogue activates the user. */
    Object activate(Call call) {
        String eid = call.eid();
        String number = call.param("number");
        for (JsonElement element : catalogue.getAsJsonArray("products")) {
            if (element.getAsJsonObject().get("code").getAsString().equals(number)) {
                statuses.put(eid, 1);
                JsonObject user = new JsonObject();
                user.addProperty("eid", eid);
                user.addProperty("status", 1);
                call.message = "activated";
                return user;
            }
        }
        throw new ApiError("unknown product code: " + number);
    }

    JsonArray types(Call call) {
        JsonArray typeList = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("types")) {
            JsonObject type = element.getAsJsonObject();
            JsonObject model = new JsonObject();
            model.addProperty("tid", type.get("tid").getAsString());
            model.addProperty("typeName", call.name(type));
            model.addProperty("typeImage", call.image(type.get("image").getAsString()));
            model.addProperty("titleImage", call.image(type.get("image").getAsString() + "-title"));
            model.addProperty("typeRelease", 1);
            typeList.add(model);
        }
        return typeList;
    }

    Object icons(Call call) {
        JsonArray icons = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("icons")) {
            JsonObject icon = new JsonObject();
            int id = element.getAsInt();
            icon.addProperty("iconId", id);
            icon.addProperty("iconFile", call.image("icon-" + id));
            icon.addProperty("iconFileChosen", call.image("icon-" + id + "-chosen"));
            icons.add(icon);
        }
        return icons;
    }

    JsonObject program(Call call) {
        JsonObject program = programs.get(call.param("id"));
        if (program == null || !program.get("eid").getAsString().equals(call.eid())) {
            throw new ApiError("no such program: " + call.param("id"));
        }
        return program;
    }

    Object programList(Call call) {
        String eid = call.eid();
        String sid = call.param("sid");
        JsonArray list = new JsonArray();
        for (JsonObject program : programs.values()) {
            if (!program.get("eid").getAsString().equals(eid) || !program.get("sid").getAsString().equals(sid)) continue;
            JsonObject model = program.deepCopy();
            model.remove("eid");
            model.remove("iconId");
            model.addProperty("cid", model.get("id").getAsInt());
            model.addProperty("commandIcon", call.image("icon-" + program.get("iconId").getAsInt()));
            model.addProperty("commandImage", call.image("icon-" + program.get("iconId").getAsInt()));
            list.add(model);
        }
        if (list.size() == 0) call.message = "no programs yet";
        return list;
    }

    Object programInfo(Call call) {
        JsonObject model = program(call).deepCopy();
        model.remove("eid");
        model.addProperty("commandIcon", call.image("icon-" + model.get("iconId").getAsInt()));
        model.addProperty("commandData", model.get("xmlData").getAsString());
        model.addProperty("commandSet", model.get("commandSet").getAsString());
        return model;
    }

    Object programDelete(Call call) {
        programs.remove(program(call).get("id").getAsString());
        call.message = "deleted";
        return null;
    }

    Object programAdd(Call call) {
        JsonObject program = new JsonObject();
        program.addProperty("id", String.valueOf(++lastProgramId));
        program.addProperty("eid", call.eid());
        program.addProperty("sid", call.params.getOrDefault("sid", ""));
        programs.put(program.get("id").getAsString(), program);
        return programEdit(call, program);
    }

    Object programEdit(Call call) {
        return programEdit(call, program(call));
    }

    private Object programEdit(Call call, JsonObject program) {
        program.addProperty("commandTitle", call.param("command_title"));
        program.addProperty("iconId", Integer.parseInt(call.param("iconId")));
        program.addProperty("xmlData", call.param("xml_file"));
        program.addProperty("commandType", call.params.getOrDefault("command_type", "2"));
        program.addProperty("commandSet", Integer.parseInt(call.params.getOrDefault("command_set", "1")));
        call.message = "saved";
        return null;
    }

    /** The user's programs in turn, one a shake. */
    Object shake(Call call) {
        String eid = call.eid();
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject program : programs.values()) {
            if (program.get("eid").getAsString().equals(eid)) mine.add(program);
        }
        if (mine.isEmpty()) throw new ApiError("no programs yet");
        JsonObject program = mine.get(shakes++ % mine.size());
        JsonObject result = new JsonObject();
        result.addProperty("title", program.get("commandTitle").getAsString());
        result.addProperty("imageUrl", call.image("icon-" + program.get("iconId").getAsInt()));
        result.addProperty("code", program.get("xmlData").getAsString());
        return result;
    }

    private int shakes;

    /**
     * Plans a drawn path: the points ("x,yAx,y...") are joined into straight runs where the heading
     * turns less than the angle given; each run takes its length (grid length u pixels = d/100 m)
     * at speed v cm/s, and each turn its share of 90 degrees of the left or right turn time.
     */
    Object drawLine(Call call) {
        java.util.List<double[]> points = new java.util.ArrayList<>();
        for (String point : call.param("arr").split("A")) {
            String[] xy = point.split(",");
            points.add(new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])});
        }
        if (points.size() < 2) throw new ApiError("a path needs two points");
        double metresPerPixel = Double.parseDouble(call.param("d")) / 100 / Double.parseDouble(call.param("u"));
        double speed = Double.parseDouble(call.param("v")) / 100;
        double threshold = Double.parseDouble(call.param("angle"));
        double leftTime = Double.parseDouble(call.param("leftTime"));
        double rightTime = Double.parseDouble(call.param("rightTime"));
        // keep the corners: points where the heading turns by the threshold or more
        java.util.List<double[]> corners = new java.util.ArrayList<>();
        corners.add(points.get(0));
        for (int i = 1; i < points.size() - 1; i++) {
            double[] last = corners.get(corners.size() - 1);
            if (Math.abs(turn(heading(last, points.get(i)), heading(points.get(i), points.get(i + 1)))) >= threshold) {
                corners.add(points.get(i));
            }
        }
        corners.add(points.get(points.size() - 1));
        JsonArray steps = new JsonArray();
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < corners.size(); i++) {
            double[] p = corners.get(i);
            line.append(i == 0 ? "" : "A").append(p[0]).append(',').append(p[1]);
            if (i == 0) continue;
            if (i > 1) {
                double turn = turn(heading(corners.get(i - 2), corners.get(i - 1)), heading(corners.get(i - 1), p));
                JsonObject step = new JsonObject();
                step.addProperty("direction", turn > 0 ? 2 : 1);
                step.addProperty("time", (float) (Math.abs(turn) / 90 * (turn > 0 ? rightTime : leftTime)));
                step.addProperty("angle", String.valueOf(Math.round(Math.abs(turn))));
                step.addProperty("distance", "0");
                steps.add(step);
            }
            double metres = Math.hypot(p[0] - corners.get(i - 1)[0], p[1] - corners.get(i - 1)[1]) * metresPerPixel;
            JsonObject step = new JsonObject();
            step.addProperty("direction", 0);
            step.addProperty("time", (float) (metres / speed));
            step.addProperty("angle", "0");
            step.addProperty("distance", String.format(java.util.Locale.ROOT, "%.2f", metres));
            steps.add(step);
        }
        JsonObject result = new JsonObject();
        result.addProperty("newLine", line.toString());
        result.add("data", steps);
        return result;
    }

    /** Heading in degrees on the screen (y grows downwards, so a positive turn is to the right). */
    private static double heading(double[] from, double[] to) {
        return Math.toDegrees(Math.atan2(to[1] - from[1], to[0] - from[0]));
    }

    private static double turn(double from, double to) {
        double turn = to - from;
        while (turn > 180) turn -= 360;
        while (turn <= -180) turn += 360;
        return turn;
    }

    public String start() throws IOException {
        return start(0);
    }

    /** Starts on the given port (0: any free one) and gives the address to point the app at. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/scripts/")) {
            send(exchange, 200, "application/octet-stream", ("script " + path.substring(9) + "\n").repeat(64).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/images/") && path.endsWith(".png")) {
            send(exchange, 200, "image/png", placeholder(path));
            return;
        }
        Function<Call, Object> route = routes.get(path);
        if (route == null) {
            send(exchange, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject envelope = new JsonObject();
        try {
            Object result;
            Call call = new Call(params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            synchronized (this) {
                result = route.apply(call);
            }
            envelope.addProperty("success", true);
            envelope.addProperty("error_msg", call.message);
            envelope.add("result", gson.toJsonTree(result));
        } catch (ApiError e) {
            envelope.addProperty("success", false);
            envelope.addProperty("error_msg", e.getMessage());
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A solid square whose colour follows the image's name, so that images tell apart. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xFFFF) / 65535f, 0.6f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
