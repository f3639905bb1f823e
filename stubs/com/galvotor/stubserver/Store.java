// Stand-in for the Galvotor API server's data: the seed's records by kind, the tokens given at login, per-owner lists and uploaded files.
package com.galvotor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Seed layout: each array is a kind of record (objects with an "id"); "theme" and "feed" are
 * single objects; "relations" maps a list name ("contacts", "schedule", ...) to owner id to ids;
 * "assets" maps a path under /assets/ to its content (text, "base64:" bytes, or JSON written out).
 */
class Store {
    static final int PAGE_SIZE = 20;
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC);

    final JsonObject db;
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> assets = new HashMap<>();
    private long nextId = 1;

    Store(JsonObject seed) {
        db = seed;
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    if (r.isJsonObject() && r.getAsJsonObject().has("id") && r.getAsJsonObject().get("id").getAsJsonPrimitive().isNumber()) {
                        nextId = Math.max(nextId, r.getAsJsonObject().get("id").getAsLong() + 1);
                    }
                }
            }
        }
        if (seed.has("assets")) {
            for (Entry<String, JsonElement> e : seed.getAsJsonObject("assets").entrySet()) {
                JsonElement v = e.getValue();
                String text = v.isJsonPrimitive() ? v.getAsString() : StubServer.GSON.toJson(v);
                assets.put(e.getKey(), text.startsWith("base64:") ? Base64.getDecoder().decode(text.substring(7))
                        : text.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (!db.has("relations")) {
            db.add("relations", new JsonObject());
        }
    }

    static String now() {
        return TIME.format(Instant.now());
    }

    JsonArray all(String kind) {
        if (!db.has(kind)) {
            db.add(kind, new JsonArray());
        }
        return db.getAsJsonArray(kind);
    }

    List<JsonObject> where(String kind, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(kind)) {
            if (test == null || test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    JsonObject find(String kind, long id) {
        List<JsonObject> found = where(kind, r -> r.has("id") && r.get("id").getAsLong() == id);
        return found.isEmpty() ? null : found.get(0);
    }

    JsonObject get(String kind, long id) {
        JsonObject r = find(kind, id);
        if (r == null) {
            throw new StubServer.Fail(404, "No " + kind + " with id " + id);
        }
        return r;
    }

    /** Adds the record under a new id, stamped as created and updated now. */
    JsonObject create(String kind, JsonObject r) {
        String now = now();
        r.addProperty("id", nextId++);
        r.addProperty("created_on", now);
        r.addProperty("updated_on", now);
        all(kind).add(r);
        return r;
    }

    /** Copies the given fields over the record and stamps it updated now. */
    JsonObject update(JsonObject r, JsonObject fields) {
        for (Entry<String, JsonElement> e : fields.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        r.addProperty("updated_on", now());
        return r;
    }

    JsonObject delete(String kind, long id) {
        JsonObject r = get(kind, id);
        all(kind).remove(r);
        return r;
    }

    JsonObject userByEmail(String email) {
        List<JsonObject> found = where("users", u -> u.has("email") && u.get("email").getAsString().equalsIgnoreCase(email));
        return email == null || found.isEmpty() ? null : found.get(0);
    }

    String login(long userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The ids in one owner's list (contacts, schedule, exhibitors, posters, post_likes, leads, ...). */
    JsonArray relation(String name, long owner) {
        JsonObject rel = db.getAsJsonObject("relations");
        if (!rel.has(name)) {
            rel.add(name, new JsonObject());
        }
        JsonObject byOwner = rel.getAsJsonObject(name);
        if (!byOwner.has(String.valueOf(owner))) {
            byOwner.add(String.valueOf(owner), new JsonArray());
        }
        return byOwner.getAsJsonArray(String.valueOf(owner));
    }

    /** Adds or removes the id; tells whether the list changed. */
    boolean relate(String name, long owner, long id, boolean add) {
        JsonArray ids = relation(name, owner);
        JsonPrimitive p = new JsonPrimitive(id);
        boolean has = ids.contains(p);
        if (add && !has) {
            ids.add(p);
        } else if (!add && has) {
            ids.remove(p);
        }
        return add != has;
    }

    /** True when the record's updated_on is later than the given time (no time: always true). */
    static boolean updatedAfter(JsonObject r, String since) {
        if (since == null || since.isEmpty()) {
            return true;
        }
        String on = r.has("updated_on") && !r.get("updated_on").isJsonNull() ? r.get("updated_on").getAsString() : "";
        try {
            return Instant.parse(on).isAfter(Instant.parse(since));
        } catch (DateTimeParseException e) {
            return on.compareTo(since) > 0;
        }
    }
}
