// Server replacement: the in-memory data the routers read and change, seeded from seed.json.
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wisdomserver.WisdomServer.ApiException;

/** Tables of JSON rows; a row's fields are named as the app's entities name them. seed.json holds the shared rows (users, versions), the other seed-*.json files the rows of the router class each is named after. */
public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 100000;

    static Store seeded() {
        Store store = new Store();
        for (String name : new String[] {"seed", "seed-account", "seed-course", "seed-notice-career", "seed-student-activity", "seed-organizer-activity"}) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(Store.class.getResourceAsStream("/" + name + ".json"), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    store.table(table.getKey()).add(row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row whose field equals the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (is(row, field, value)) {
                return row;
            }
        }
        return null;
    }

    /** The first row whose two fields equal the two values, or null. */
    public synchronized JsonObject find(String table, String field, String value, String field2, String value2) {
        for (JsonObject row : table(table)) {
            if (is(row, field, value) && is(row, field2, value2)) {
                return row;
            }
        }
        return null;
    }

    private static boolean is(JsonObject row, String field, String value) {
        return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value);
    }

    /** The first row whose field equals the value; refuses (code 1, message) when there is none. */
    public JsonObject get(String table, String field, String value, String message) throws ApiException {
        JsonObject row = find(table, field, value);
        if (row == null) {
            throw new ApiException(1, message);
        }
        return row;
    }

    public JsonObject user(String userId) throws ApiException {
        return get("users", "userId", userId, "用户不存在");
    }

    public synchronized JsonArray select(String table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : table(table)) {
            if (value == null || is(row, field, value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds the row under a new id in the given id field; returns the id. */
    public synchronized String insert(String table, String idField, JsonObject row) {
        String id = String.valueOf(nextId++);
        row.addProperty(idField, id);
        table(table).add(row);
        return id;
    }
}
