// Part of the backend stand-in (see Backend): the in-memory data, seeded from every stubs/data/*.json
// file (each file's top-level keys become tables: arrays of objects). Endpoints change it in place.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public final class Store {

    private final Map<String, JsonArray> tables = new TreeMap<>();
    private int nextId = 1000;

    static Store load(String folder) throws IOException {
        Store store = new Store();
        File[] files = new File(folder).listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no backend data in " + new File(folder).getAbsolutePath());
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    store.merge(e.getKey(), row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    /** Adds the row, or, where the table holds a row with the same "id", adds its fields to that row. */
    private void merge(String table, JsonObject row) {
        JsonObject same = row.has("id") ? find(table, "id", str(row, "id")) : null;
        if (same == null) {
            table(table).add(row);
        } else {
            for (Map.Entry<String, JsonElement> field : row.entrySet()) {
                same.add(field.getKey(), field.getValue());
            }
        }
    }

    /** The named table, made empty on first use. */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    /** A new id, unique in this run. */
    public String newId() {
        return String.valueOf(nextId++);
    }

    /** The first row of the table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        return first(table, row -> value != null && value.equals(str(row, field)));
    }

    public JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows that pass the test, in table order (the same objects, not copies). */
    public JsonArray where(String table, Predicate<JsonObject> test) {
        JsonArray out = new JsonArray();
        for (JsonElement e : table(table)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** Removes the rows that pass the test; returns how many went. */
    public int remove(String table, Predicate<JsonObject> test) {
        JsonArray rows = table(table);
        int removed = 0;
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (test.test(rows.get(i).getAsJsonObject())) {
                rows.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** A field as a string ("" when absent or null). */
    public static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }
}
