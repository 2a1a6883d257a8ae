// Stand-in for the app's API server, http://api.example/service/...: bodies {"data": ...}, replies
// {"result": {"code": ...}, "data": ...}. It keeps what it is sent (signals, users, premium requests,
// monitoring statuses) in memory and answers from it; carriers come from the data file beside it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer implements HttpHandler {

    private final JsonArray carriers;
    private final List<JsonObject> signals = new ArrayList<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final List<JsonObject> premiumRequests = new ArrayList<>();
    private final List<JsonObject> statusUpdates = new ArrayList<>();

    /** @param carriersFile a JSON list of {name, mcc, mncList, backgroundHexColor} */
    ApiServer(String carriersFile) throws IOException {
        carriers = JsonParser.parseString(Files.readString(Path.of(carriersFile))).getAsJsonArray();
    }

    public synchronized List<JsonObject> signals() {
        return new ArrayList<>(signals);
    }

    /** The users by the id given to them. */
    public synchronized Map<String, JsonObject> users() {
        return new LinkedHashMap<>(users);
    }

    public synchronized List<JsonObject> premiumRequests() {
        return new ArrayList<>(premiumRequests);
    }

    /** The users sent with a monitoring request status (their requestMonitoring.status). */
    public synchronized List<JsonObject> statusUpdates() {
        return new ArrayList<>(statusUpdates);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = Servers.readBody(exchange);
            String path = exchange.getRequestURI().getPath();
            JsonObject reply = new JsonObject();
            int status = 200, code = 200;
            JsonElement data = JsonNull.INSTANCE;
            try {
                if (path.startsWith("/service/carrier/find/")) {
                    data = findCarrier(path.split("/")[4]);
                    code = data.isJsonNull() ? 404 : 200;
                } else {
                    String json = new String(body, StandardCharsets.UTF_8);
                    JsonElement sent = json.isEmpty() ? null : JsonParser.parseString(json).getAsJsonObject().get("data");
                    switch (path) {
                        case "/service/signal/list": storeSignals(sent.getAsJsonArray()); break;
                        case "/service/average/location": data = averageLocation(sent.getAsJsonObject()); break;
                        case "/service/user": data = saveUser(sent.getAsJsonObject()); break;
                        case "/service/user/premium_request": store(premiumRequests, sent.getAsJsonObject()); break;
                        case "/service/user/update_request_status": store(statusUpdates, sent.getAsJsonObject()); break;
                        default: status = code = 404;
                    }
                }
            } catch (RuntimeException e) {
                status = code = 400;
            }
            JsonObject result = new JsonObject();
            result.addProperty("code", code);
            reply.add("result", result);
            reply.add("data", data);
            Servers.send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The carrier whose mcc followed by one of its mncList is operatorCode (e.g. 72405), or JSON null. */
    private JsonElement findCarrier(String operatorCode) {
        for (JsonElement element : carriers) {
            JsonObject carrier = element.getAsJsonObject();
            for (JsonElement mnc : carrier.getAsJsonArray("mncList")) {
                if (operatorCode.equals(carrier.get("mcc").getAsString() + mnc.getAsString())) {
                    return carrier.deepCopy();
                }
            }
        }
        return JsonNull.INSTANCE;
    }

    private synchronized void storeSignals(JsonArray sent) {
        for (JsonElement signal : sent) {
            signals.add(signal.getAsJsonObject());
        }
    }

    private synchronized void store(List<JsonObject> list, JsonObject user) {
        list.add(user);
    }

    /** Gives a user without an id a new one; keeps the user under its id and answers it. */
    private synchronized JsonObject saveUser(JsonObject user) {
        if (string(user, "id") == null) {
            user.addProperty("id", UUID.randomUUID().toString());
        }
        users.put(user.get("id").getAsString(), user);
        return user;
    }

    /**
     * The stored signals within radius metres of (latitude, longitude), all of them when the location has no
     * coordinates, grouped per carrier name and network class: one CarrierInfo per carrier, one CarrierQuality per
     * class. The readings without service count as the carrier's signal drops (type SIGNAL_DROP).
     */
    private synchronized JsonArray averageLocation(JsonObject where) {
        boolean everywhere = string(where, "latitude") == null || string(where, "longitude") == null;
        double radius = string(where, "radius") == null ? Double.POSITIVE_INFINITY : where.get("radius").getAsDouble();
        Map<String, JsonObject> carrierOf = new LinkedHashMap<>();
        Map<String, Map<String, List<JsonObject>>> groups = new LinkedHashMap<>();
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject signal : signals) {
            JsonObject carrier = object(signal, "carrier");
            JsonObject location = object(signal, "location");
            String name = string(carrier, "name");
            String networkClass = string(signal, "networkClass");
            if (name == null || !everywhere && (string(location, "latitude") == null || string(location, "longitude") == null
                    || distance(where, location) > radius)) {
                continue;
            }
            if (!carrierOf.containsKey(name)) {
                JsonObject summary = new JsonObject();
                summary.add("name", carrier.get("name"));
                summary.add("mcc", carrier.get("mcc"));
                summary.add("mncList", carrier.get("mncList"));
                carrierOf.put(name, summary);
                groups.put(name, new LinkedHashMap<>());
            }
            totals.merge(name, 1, Integer::sum);
            if (networkClass != null) {
                String type = networkClass.equals("NO_SERVICE") ? "SIGNAL_DROP" : networkClass;
                groups.get(name).computeIfAbsent(type, key -> new ArrayList<>()).add(signal);
            }
        }
        JsonArray infos = new JsonArray();
        for (Map.Entry<String, JsonObject> carrier : carrierOf.entrySet()) {
            JsonArray qualities = new JsonArray();
            int total = totals.get(carrier.getKey());
            groups.get(carrier.getKey()).forEach((type, group) -> qualities.add(quality(type, group)));
            JsonObject info = new JsonObject();
            info.add("carrier", carrier.getValue());
            info.addProperty("totalSignals", total);
            info.add("carrierQualityList", qualities);
            infos.add(info);
        }
        return infos;
    }

    /**
     * Averages of one network class: signal level (%), call rating (1-5) and download (Mbps) over the readings that
     * have them.
     */
    private static JsonObject quality(String type, List<JsonObject> group) {
        Double level = average(group, null, "level");
        int signal = level == null ? 0 : (int) Math.round(level);
        Double callRating = average(group, null, "callRating");
        Double download = average(group, "speedTest", "download");
        JsonObject quality = new JsonObject();
        quality.addProperty("type", type);
        quality.addProperty("signal", signal);
        quality.addProperty("totalSignals", group.size());
        quality.addProperty("callRating", callRating == null ? null : (int) Math.round(callRating));
        quality.addProperty("download", download == null ? null : download.floatValue());
        return quality;
    }

    /** The mean of member in each reading (or in its part named part), null when none has it. */
    private static Double average(List<JsonObject> readings, String part, String member) {
        double sum = 0;
        int count = 0;
        for (JsonObject reading : readings) {
            JsonObject holder = part == null ? reading : object(reading, part);
            if (string(holder, member) != null) {
                sum += holder.get(member).getAsDouble();
                count++;
            }
        }
        return count == 0 ? null : sum / count;
    }

    /** Great-circle (haversine) distance in metres between two {latitude, longitude} objects. */
    static double distance(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(from.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(to.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.get("longitude").getAsDouble() - from.get("longitude").getAsDouble());
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject object(JsonObject holder, String member) {
        return holder != null && holder.get(member) instanceof JsonObject ? holder.getAsJsonObject(member) : null;
    }

    /** The member as text, null when the holder or the member is missing or JSON null. */
    private static String string(JsonObject holder, String member) {
        JsonElement value = holder == null ? null : holder.get(member);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
