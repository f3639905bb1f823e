// Stand-in for the Galvotor API server's endpoints: the paths of GalvotorService, each working on the Store.
package com.galvotor.stubserver;

import com.galvotor.stubserver.StubServer.Fail;
import com.galvotor.stubserver.StubServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import static com.galvotor.stubserver.StubServer.Req.str;

class Api {
    interface Handler {
        JsonElement handle(Req r, long id);
    }

    private record Route(String method, Pattern path, Handler handler) {
    }

    /** Item type names (as the app writes them) to the kind that holds them. */
    private static final Map<String, String> KINDS = Map.of("user", "users", "exhibitor", "exhibitors",
            "event", "events", "poster", "posters", "post", "posts", "comment", "posts", "meeting", "meetings",
            "feature", "features", "conference", "conferences", "note", "notes");

    private final List<Route> routes = new ArrayList<>();
    private final Store s;

    Api(Store store) {
        s = store;

        // sign-in and account
        on("POST", "/login/api", (r, id) -> {
            if (str(r.f, "jwt") != null) {
                // a login link's jwt stands for one user (seed kind login_links)
                List<JsonObject> links = s.where("login_links", l -> str(r.f, "jwt").equals(str(l, "jwt")));
                if (links.isEmpty()) {
                    throw new Fail(401, "This login link is not valid.");
                }
                return login(r, s.get("users", links.get(0).get("user_id").getAsLong()));
            }
            JsonObject u = s.userByEmail(str(r.f, "user", "email"));
            if (u == null || !Objects.equals(str(u, "password"), str(r.f, "user", "password"))) {
                throw new Fail(401, "Invalid email or password.");
            }
            return login(r, u);
        });
        on("DELETE", "/login/api", (r, id) -> {
            s.tokens.remove(r.token);
            return text(r, "Signed out");
        });
        on("POST", "/jalnoza/api", (r, id) -> {
            JsonObject account = jalnozaAccount(r);
            List<JsonObject> auths = s.where("jalnoza_auths", a -> same(a, account, "identifier") && same(a, account, "provider_id"));
            if (auths.isEmpty()) {
                throw new Fail(401, "This account is not linked to a user.");
            }
            return login(r, s.get("users", auths.get(0).get("user_id").getAsLong()));
        });
        on("POST", "/user", (r, id) -> {
            JsonObject fields = obj(r.f, "user");
            String email = str(fields, "email");
            if (email == null || email.isBlank()) {
                throw new Fail(422, "Email can't be blank.");
            }
            if (s.userByEmail(email) != null) {
                throw new Fail(422, "Email has already been taken.");
            }
            JsonObject u = new JsonObject();
            u.addProperty("current_state", "normal");
            u.add("tags", new JsonArray());
            u.add("icon", new JsonObject());
            u.add("client_ids", new JsonArray());
            setUserFields(u, fields);
            s.create("users", u);
            // a sign-up (no one signed in) is signed in at once; a user created by someone else is not
            return r.token == null || !s.tokens.containsKey(r.token) ? login(r, u) : u;
        });
        on("PUT", "/user/member/(\\d+)", (r, id) -> {
            if (me(r) != id) {
                throw new Fail(403, "You can only change your own profile.");
            }
            JsonObject u = s.get("users", id);
            setUserFields(u, obj(r.f, "user"));
            // an unactivated user who completes the profile with a password is activated
            if ("unactivated".equals(str(u, "current_state")) && str(r.f, "user", "password") != null) {
                u.addProperty("current_state", "normal");
            }
            u.addProperty("updated_on", Store.now());
            return u;
        });
        on("POST", "/onboarding/welcome", (r, id) -> {
            JsonObject u = s.userByEmail(str(r.f, "email"));
            JsonObject o = new JsonObject();
            o.addProperty("account_found", u != null);
            o.addProperty("active", u != null && List.of("normal", "admin").contains(str(u, "current_state")));
            o.addProperty("email", str(r.f, "email"));
            o.addProperty("phone", u == null ? null : str(lead(u), "phone"));
            return o;
        });
        on("POST", "/onboarding/setup", (r, id) -> {
            JsonObject u = known(str(r.f, "email"));
            if ("unactivated".equals(str(u, "current_state"))) {
                u.addProperty("current_state", "setting_password");
            }
            resetRequested(u, str(r.f, "strategy"));
            return text(r, "Set-up instructions sent to " + str(u, "email") + " by " + str(r.f, "strategy"));
        });
        on("POST", "/user/reset_password", (r, id) ->
                text(r, "Reset instructions sent to " + str(resetRequested(known(str(r.f, "auth", "email")), "EMAIL"), "email")));
        on("POST", "/user/set_password", (r, id) -> {
            String pw = str(r.f, "user", "new_password");
            if (pw == null || pw.isEmpty() || !pw.equals(str(r.f, "user", "confirm_password"))) {
                throw new Fail(422, "Passwords do not match.");
            }
            JsonObject u = s.get("users", me(r));
            u.addProperty("password", pw);
            u.addProperty("current_state", "normal");
            u.addProperty("updated_on", Store.now());
            return u;
        });
        on("POST", "/user/change_password", (r, id) -> {
            // the app sends the new password under both names (new and its confirmation)
            String pw = str(r.f, "usercontroller", "new_passwd");
            if (pw == null || pw.isEmpty()) {
                throw new Fail(422, "Password can't be blank.");
            }
            if (!pw.equals(str(r.f, "user", "password"))) {
                throw new Fail(422, "Passwords do not match.");
            }
            s.get("users", me(r)).addProperty("password", pw);
            return text(r, "Password changed");
        });
        on("GET", "/user/member", (r, id) -> {
            String clientId = str(r.q, "client_id");
            List<JsonObject> found = s.where("users", u -> (clientId != null && u.has("client_ids")
                    && u.getAsJsonArray("client_ids").contains(new JsonPrimitive(clientId)))
                    || (str(r.q, "email") != null && str(r.q, "email").equalsIgnoreCase(str(u, "email"))));
            if (found.isEmpty()) {
                throw new Fail(404, "No user found.");
            }
            return found.get(0);
        });
        on("GET", "/user/member/(\\d+)", (r, id) -> s.get("users", id));
        on("GET", "/user", (r, id) -> {
            String ids = str(r.q, "user_ids");
            if (ids == null) {
                return list(r, "users", null);
            }
            List<String> wanted = List.of(ids.split(","));
            return list(r, "users", u -> wanted.contains(str(u, "id")));
        });
        on("GET", "/admin/role/membership", (r, id) -> list(r, "roles", null));

        // conference data, read-only
        on("GET", "/theme/member", (r, id) -> s.db.get("theme"));
        on("GET", "/external_feed", (r, id) -> s.db.get("feed"));
        on("GET", "/admin/translation", (r, id) -> list(r, "translations", null));
        on("GET", "/ui_section", (r, id) -> list(r, "ui_sections", null));
        on("GET", "/menu", (r, id) -> list(r, "menu_items", null));
        on("GET", "/actions/disabled", (r, id) -> list(r, "disabled_actions", null));
        on("GET", "/flow", (r, id) -> list(r, "flows", null));
        on("GET", "/flow/state", (r, id) -> list(r, "flow_states", null));
        on("GET", "/flow/event", (r, id) -> list(r, "flow_events", null));
        on("GET", "/conference", (r, id) -> list(r, "conferences", null));
        on("GET", "/conference/member/([^/]+)", (r, id) -> {
            String key = r.path.substring(r.path.lastIndexOf('/') + 1);
            List<JsonObject> found = s.where("conferences", c -> key.equals(str(c, "id")) || key.equals(str(c, "subdomain"))
                    || key.equals(str(c, "native_app_id")));
            if (found.isEmpty()) {
                throw new Fail(404, "No conference " + key);
            }
            return found.get(0);
        });
        on("GET", "/conference/exhibitor", (r, id) -> {
            List<String> mine = new ArrayList<>();
            for (JsonObject e : myExhibitors(me(r))) {
                mine.add(str(e, "conference_id"));
            }
            return list(r, "conferences", c -> mine.contains(str(c, "id")));
        });
        on("GET", "/event", (r, id) -> list(r, "events", null));
        on("GET", "/event/member/(\\d+)", (r, id) -> s.get("events", id));
        on("GET", "/exhibitor", (r, id) -> list(r, "exhibitors", null));
        on("GET", "/exhibitor/member/(\\d+)", (r, id) -> s.get("exhibitors", id));
        on("GET", "/ems", (r, id) -> array(myExhibitors(me(r))));
        on("GET", "/exhibitor/home", (r, id) -> {
            List<JsonObject> mine = myExhibitors(me(r));
            if (mine.isEmpty()) {
                throw new Fail(404, "You are not staff of any exhibitor.");
            }
            return mine.get(0);
        });
        on("GET", "/admin/sponsorship", (r, id) -> list(r, "sponsorships", null));
        on("GET", "/poster", (r, id) -> list(r, "posters", null));
        on("GET", "/poster/member/(\\d+)", (r, id) -> s.get("posters", id));
        on("GET", "/admin/account_tag", (r, id) -> list(r, "account_tags", null));
        on("GET", "/campaign", (r, id) -> list(r, "campaigns", null));
        on("GET", "/creative", (r, id) -> list(r, "creatives", c -> str(r.q, "type") == null || str(r.q, "type").equals(str(c, "type"))));
        on("GET", "/placement", (r, id) -> list(r, "placements", null));
        on("GET", "/admin/banner", (r, id) -> list(r, "banners", null));
        on("GET", "/admin/feature", (r, id) -> list(r, "features", null));
        on("GET", "/feature/availability", (r, id) -> {
            // locations not taken by an event or meeting overlapping [start, finish), except the given one
            List<String> taken = new ArrayList<>();
            for (String kind : List.of("events", "meetings")) {
                for (JsonObject e : s.where(kind, e -> overlaps(e, str(r.q, "start"), str(r.q, "finish")) && !"cancelled".equals(str(e, "state")))) {
                    String loc = str(obj(e, "location"), "id");
                    if (loc != null && !loc.equals(str(r.q, "id"))) {
                        taken.add(loc);
                    }
                }
            }
            return list(r, "features", f -> !taken.contains(str(f, "id")));
        });
        on("GET", "/green", (r, id) -> list(r, "collateral", null));
        on("GET", "/survey", (r, id) -> list(r, "surveys", null));
        on("GET", "/map", (r, id) -> list(r, "maps", null));
        on("GET", "/map/tiles", (r, id) -> {
            // the tile assets under /assets/maps/tiles/ as one zip, keeping their paths below it
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                for (Map.Entry<String, byte[]> a : s.assets.entrySet()) {
                    if (a.getKey().startsWith("/assets/maps/tiles/")) {
                        zip.putNextEntry(new java.util.zip.ZipEntry(a.getKey().substring("/assets/maps/tiles/".length())));
                        zip.write(a.getValue());
                    }
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            r.raw("application/zip", out.toByteArray());
            return null;
        });
        on("GET", "/meeting/slots", (r, id) -> list(r, "meeting_slots", null));
        on("GET", "/leaderboard", (r, id) -> list(r, "leaderboard", null));
        on("GET", "/jalnoza/providers", (r, id) -> list(r, "jalnoza_providers", null));
        on("GET", "/notification/updates", (r, id) -> list(r, "notifications", n -> "updates".equals(str(n, "feed"))));
        on("GET", "/notification/deletes", (r, id) -> list(r, "notifications", n -> "deletes".equals(str(n, "feed"))));
        on("GET", "/notification/mine_summarized", (r, id) -> {
            long me = me(r);
            return list(r, "notifications", n -> "mine".equals(str(n, "feed")) && is(n, "user_id", me));
        });
        on("GET", "/notification/settings", (r, id) -> mine(r, "notification_settings"));

        // the signed-in user's lists
        relation("/role/contacts", "/role/contacts", "contacts", "user");
        relation("/meeting/schedule", "/event/rsvp", "schedule", "event");
        relation("/role/exhibitors", "/role/exhibitors", "exhibitors", "exhibitor");
        relation("/poster/mine", "/poster/mine", "posters", "poster");
        relation("/post/like", "/post/like", "post_likes", "post");
        on("POST", "/achievement/unlock/(\\d+)", (r, id) -> {
            long me = me(r);
            JsonObject achievement = s.get("achievements", id);
            if (s.relate("achievements", me, id, true)) {
                List<JsonObject> entry = s.where("leaderboard", e -> is(e, "user_id", me));
                JsonObject mine = entry.isEmpty() ? s.create("leaderboard", new JsonObject()) : entry.get(0);
                mine.addProperty("user_id", me);
                mine.addProperty("points", (mine.has("points") ? mine.get("points").getAsInt() : 0) + achievement.get("points").getAsInt());
                rank();
            }
            return text(r, "Unlocked " + str(achievement, "name"));
        });
        on("GET", "/jalnoza", (r, id) -> mine(r, "jalnoza_auths"));
        on("POST", "/jalnoza/link_accounts", (r, id) -> {
            long me = me(r);
            JsonObject account = jalnozaAccount(r);
            JsonObject auth = new JsonObject();
            auth.add("identifier", account.get("identifier"));
            auth.add("provider_id", account.get("provider_id"));
            auth.add("username", account.get("username"));
            auth.addProperty("user_id", me);
            unlink(me, str(account, "provider_id"));
            return s.create("jalnoza_auths", auth);
        });
        on("DELETE", "/jalnoza/link_accounts", (r, id) -> text(r, "Unlinked " + unlink(me(r), str(r.q, "provider_id")) + " account(s)"));

        // leads (kept per exhibitor) of exhibitors the user is staff of
        on("GET", "/role/leads", (r, id) -> {
            long ex = staffOf(r, str(r.q, "exhibitor_id"));
            JsonArray out = new JsonArray();
            for (JsonElement u : s.relation("leads", ex)) {
                out.add(lead(s.get("users", u.getAsLong())));
            }
            return out;
        });
        on("POST", "/role/leads", (r, id) -> {
            long ex = staffOf(r, str(r.f, "exhibitor_id"));
            JsonObject u = s.get("users", num(r.f, "user_id"));
            s.relate("leads", ex, u.get("id").getAsLong(), true);
            return lead(u);
        });
        on("POST", "/role/export_leads_csv", (r, id) -> {
            StringBuilder csv = new StringBuilder("id,first_name,last_name,email,phone\n");
            long ex = staffOf(r, str(r.f, "exhibitor_id"));
            s.get("exhibitors", ex).addProperty("leads_exported_on", Store.now());
            for (JsonElement u : s.relation("leads", ex)) {
                JsonObject l = lead(s.get("users", u.getAsLong()));
                csv.append(String.join(",", str(l, "id"), str(l, "first_name"), str(l, "last_name"), str(l, "email"), Objects.toString(str(l, "phone"), ""))).append('\n');
            }
            r.raw("text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8));
            return null;
        });

        // notes
        on("GET", "/note", (r, id) -> mine(r, "notes"));
        on("POST", "/note", (r, id) -> {
            JsonObject n = note(obj(r.f, "note"));
            n.addProperty("user_id", me(r));
            return s.create("notes", n);
        });
        on("PUT", "/note/member/(\\d+)", (r, id) -> s.update(own(r, "notes", id), note(obj(r.f, "note"))));
        on("DELETE", "/note/member/(\\d+)", (r, id) -> {
            own(r, "notes", id);
            return s.delete("notes", id);
        });
        on("POST", "/note/export", (r, id) -> {
            long me = me(r);
            s.get("users", me).addProperty("notes_exported_on", Store.now());
            StringBuilder csv = new StringBuilder("id,about_type,about_id,updated_on,content\n");
            for (JsonObject n : s.where("notes", n -> is(n, "user_id", me))) {
                csv.append(String.join(",", str(n, "id"), str(n, "about", "type"), str(n, "about", "id"), str(n, "updated_on"),
                        '"' + Objects.toString(str(n, "content"), "").replace("\"", "\"\"") + '"')).append('\n');
            }
            r.raw("text/csv; charset=utf-8", csv.toString().getBytes(StandardCharsets.UTF_8));
            return null;
        });

        // posts
        on("GET", "/post", (r, id) -> list(r, "posts", p -> (str(r.q, "types") == null || List.of(str(r.q, "types").split(",")).contains(str(p, "type")))
                && (str(r.q, "exhibitor_id") == null || ("exhibitor".equals(str(p, "creator", "type")) && str(r.q, "exhibitor_id").equals(str(p, "creator", "id"))))));
        on("POST", "/post", (r, id) -> {
            JsonObject p = post(r, obj(r.f, "post"), me(r));
            p.addProperty("like_count", 0);
            if (!p.has("display_value")) { // a topic names itself; other posts by their type, as in the seed
                String type = str(p, "type");
                p.addProperty("display_value", type.substring(0, 1).toUpperCase() + type.substring(1));
            }
            return s.create("posts", p);
        });
        on("PUT", "/post/member/(\\d+)", (r, id) -> {
            JsonObject p = s.get("posts", id);
            if (!is(obj(p, "owner"), "id", me(r))) {
                throw new Fail(403, "You can only change your own posts.");
            }
            return s.update(p, post(r, obj(r.f, "post"), me(r)));
        });
        on("DELETE", "/post/member/(\\d+)", (r, id) -> {
            if (!is(obj(s.get("posts", id), "owner"), "id", me(r))) {
                throw new Fail(403, "You can only delete your own posts.");
            }
            return s.delete("posts", id);
        });
        on("POST", "/post/report_abuse/(\\d+)", (r, id) -> {
            s.relate("abuse_reports", id, me(r), true);
            JsonObject p = s.get("posts", id);
            p.add("reported_by", s.relation("abuse_reports", id)); // the users who reported it, seen with the post
            return item("post", p);
        });

        // messages
        on("GET", "/message", (r, id) -> {
            String[] who = sender(r, r.q);
            return list(r, "messages", m -> (who[0].equals(str(m, "from", "type")) && who[1].equals(str(m, "from", "id")))
                    || addressedTo(m, who));
        });
        on("POST", "/message", (r, id) -> {
            JsonObject fields = obj(r.f, "message");
            String[] who = sender(r, r.f);
            JsonObject m = new JsonObject();
            m.add("subject", fields.get("subject"));
            m.add("content", fields.get("body"));
            m.add("from", ref(who[0], Long.parseLong(who[1])));
            JsonArray to = new JsonArray();
            for (JsonElement t : fields.has("to") ? fields.getAsJsonArray("to") : new JsonArray()) {
                to.add(ref(str(t.getAsJsonObject(), "type"), num(t.getAsJsonObject(), "id")));
            }
            m.add("to", to);
            m.addProperty("state", "unread");
            m.addProperty("sent_at", Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            return s.create("messages", m);
        });
        on("PUT", "/message/archive/(\\d+)", (r, id) -> {
            String[] who = sender(r, r.q);
            JsonObject m = s.get("messages", id);
            if (!addressedTo(m, who) && !(who[0].equals(str(m, "from", "type")) && who[1].equals(str(m, "from", "id")))) {
                throw new Fail(403, "This message is not yours.");
            }
            m.addProperty("state", "archived");
            m.addProperty("updated_on", Store.now());
            return m;
        });

        // meetings and time slots
        on("GET", "/meeting", (r, id) -> {
            long me = me(r);
            return list(r, "meetings", m -> participant(m, me) != null);
        });
        on("GET", "/meeting/member/(\\d+)", (r, id) -> s.get("meetings", id));
        on("POST", "/meeting", (r, id) -> {
            long me = me(r);
            JsonObject m = meeting(new JsonObject(), obj(r.f, "meeting"));
            if (!m.has("participants")) {
                m.add("participants", new JsonArray());
            }
            keepOrganizer(m, me);
            m.addProperty("state", "pending");
            m.add("icon", new JsonObject());
            return s.create("meetings", m);
        });
        on("PUT", "/meeting/member/(\\d+)", (r, id) -> {
            JsonObject m = s.get("meetings", id);
            organizer(m, me(r));
            s.update(m, meeting(new JsonObject(), obj(r.f, "meeting")));
            keepOrganizer(m, me(r));
            return m;
        });
        on("DELETE", "/meeting/member/(\\d+)", (r, id) -> {
            JsonObject m = s.get("meetings", id);
            organizer(m, me(r));
            m.addProperty("state", "cancelled");
            m.addProperty("updated_on", Store.now());
            return m;
        });
        on("PUT", "/meeting/rsvp/(\\d+)", (r, id) -> {
            JsonObject m = s.get("meetings", id);
            JsonObject p = participant(m, me(r));
            if (p == null) {
                throw new Fail(403, "You are not invited to this meeting.");
            }
            p.addProperty("state", "yes".equals(str(r.q, "response")) ? "confirmed" : "declined");
            boolean allConfirmed = true;
            for (JsonElement e : m.getAsJsonArray("participants")) {
                allConfirmed &= List.of("confirmed", "organizer").contains(str(e.getAsJsonObject(), "state"));
            }
            m.addProperty("state", allConfirmed ? "confirmed" : "declined".equals(str(p, "state")) ? "declined" : "pending");
            m.addProperty("updated_on", Store.now());
            return text(r, "Answer saved");
        });
        on("POST", "/schedule/availability", (r, id) -> {
            // the slots in which one of the participants is busy (another meeting or marked unavailable)
            List<String> users = new ArrayList<>();
            for (JsonElement p : r.f.has("participants") ? r.f.getAsJsonArray("participants") : new JsonArray()) {
                users.add(str(p.getAsJsonObject(), "type") + ":" + str(p.getAsJsonObject(), "id"));
            }
            List<JsonObject> busy = s.where("unavailable", u -> users.contains("user:" + str(u, "user_id")));
            busy.addAll(s.where("meetings", m -> !str(m, "id").equals(str(r.f, "meeting_id")) && !"cancelled".equals(str(m, "state"))
                    && m.getAsJsonArray("participants").asList().stream().anyMatch(p -> users.contains(str(p.getAsJsonObject(), "type") + ":" + str(p.getAsJsonObject(), "id")))));
            return array(s.where("meeting_slots", slot -> busy.stream().anyMatch(b -> overlaps(b, str(slot, "start"), str(slot, "finish")))));
        });
        on("GET", "/unavailable", (r, id) -> mine(r, "unavailable"));
        on("POST", "/unavailable", (r, id) -> {
            JsonObject u = new JsonObject();
            u.add("start", obj(r.f, "unavailable").get("start"));
            u.add("finish", obj(r.f, "unavailable").get("finish"));
            u.addProperty("user_id", me(r));
            return s.create("unavailable", u);
        });
        on("DELETE", "/unavailable/member/(\\d+)", (r, id) -> {
            own(r, "unavailable", id);
            return s.delete("unavailable", id);
        });

        // check-ins, surveys, recommendations, devices, photos
        on("GET", "/check_in/my", (r, id) -> mine(r, "check_ins"));
        on("POST", "/check_in", (r, id) -> {
            JsonObject fields = obj(r.f, "check_in");
            JsonObject c = new JsonObject();
            String type = str(fields, "location_type");
            c.add("location", ref(type, num(fields, "location_id")));
            c.add("display_value", c.getAsJsonObject("location").get("display_value"));
            c.addProperty("user_id", me(r));
            s.create("check_ins", c);
            if (fields.has("created_on")) {
                c.add("created_on", fields.get("created_on"));
            }
            return c;
        });
        on("GET", "/survey_response", (r, id) -> mine(r, "survey_responses"));
        on("POST", "/survey_response", (r, id) -> {
            JsonObject x = r.f.has("survey_response") ? obj(r.f, "survey_response") : r.f;
            x.addProperty("user_id", me(r));
            return s.create("survey_responses", x);
        });
        on("GET", "/recommendation", (r, id) -> {
            long me = me(r);
            return list(r, "recommendations", x -> is(obj(x, "account"), "id", me));
        });
        on("POST", "/recommendation/review/(\\d+)", (r, id) -> {
            JsonObject x = s.get("recommendations", id);
            if (!is(obj(x, "account"), "id", me(r))) {
                throw new Fail(403, "This recommendation is not yours.");
            }
            x.add("reviewed_state", r.q.get("state"));
            x.addProperty("updated_on", Store.now());
            return x;
        });
        on("GET", "/sns_endpoint", (r, id) -> mine(r, "sns_endpoints"));
        on("POST", "/sns_endpoint", (r, id) -> {
            JsonObject e = new JsonObject();
            e.add("token", r.f.get("token"));
            e.addProperty("user_id", me(r));
            s.create("sns_endpoints", e);
            e.addProperty("arn", "arn:stub:sns:endpoint/" + str(e, "id"));
            return e;
        });
        on("POST", "/item_icon", (r, id) -> {
            JsonObject fields = obj(r.f, "item_icon");
            byte[] photo = r.files.get("item_icon[photo]");
            if (photo == null) {
                throw new Fail(422, "No photo attached.");
            }
            String type = str(fields, "item_type");
            JsonObject owner = s.get(kind(type), num(fields, "item_id"));
            if ("user".equals(type) && !is(owner, "id", me(r))) {
                throw new Fail(403, "You can only change your own photo.");
            }
            JsonObject icon = new JsonObject();
            icon.addProperty("uri", asset("item_icons", photo, "jpg"));
            owner.add("icon", icon);
            owner.addProperty("updated_on", Store.now());
            JsonObject out = new JsonObject();
            out.add("item_id", owner.get("id"));
            out.addProperty("item_type", type);
            out.add("icon", icon);
            return s.create("item_icons", out);
        });

        // the conference database file: stored as uploaded (else built from the seed), sent back gzip-compressed
        on("POST", "/native_app/db", (r, id) -> {
            s.assets.put("/native_app/db", r.body);
            return text(r, "Stored " + r.body.length + " bytes");
        });
        on("GET", "/native_app/db/(\\d+)", (r, id) -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                byte[] db = s.assets.get("/native_app/db");
                gz.write(db != null ? db : ConferenceDb.build(s, r.base, (int) id));
            } catch (Exception e) {
                throw new IllegalStateException("Could not build the conference database: " + e, e);
            }
            r.raw("application/octet-stream", out.toByteArray());
            return null;
        });
    }

    JsonElement dispatch(Req r) {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(r.path);
            if (m.matches()) {
                pathKnown = true;
                if (route.method.equals(r.method)) {
                    return route.handler.handle(r, m.groupCount() > 0 && m.group(1).matches("\\d+") ? Long.parseLong(m.group(1)) : 0);
                }
            }
        }
        if (r.method.equals("GET") && s.assets.containsKey(r.path) && r.path.startsWith("/assets/")) {
            r.raw(r.path.endsWith(".json") ? "application/json" : r.path.endsWith(".png") ? "image/png"
                    : r.path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", s.assets.get(r.path));
            return null;
        }
        throw new Fail(pathKnown ? 405 : 404, (pathKnown ? "Method not allowed: " : "Not found: ") + r.method + " " + r.path);
    }

    private void on(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path), h));
    }

    /** GET listPath lists the user's items; POST and DELETE base/{id} add and remove one. */
    private void relation(String listPath, String base, String name, String type) {
        on("GET", listPath, (r, id) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.relation(name, me(r))) {
                out.add(item(type, s.get(kind(type), e.getAsLong())));
            }
            return out;
        });
        on("POST", base + "/(\\d+)", (r, id) -> {
            JsonObject target = s.get(kind(type), id);
            if (s.relate(name, me(r), id, true) && name.equals("post_likes")) {
                target.addProperty("like_count", target.get("like_count").getAsInt() + 1);
            }
            return item(type, target);
        });
        on("DELETE", base + "/(\\d+)", (r, id) -> {
            JsonObject target = s.get(kind(type), id);
            if (s.relate(name, me(r), id, false) && name.equals("post_likes")) {
                target.addProperty("like_count", target.get("like_count").getAsInt() - 1);
            }
            return item(type, target);
        });
    }

    /** The records of a kind that pass the test, since "updated", sorted by an *order param, paged by *page. */
    private JsonArray list(Req r, String kind, Predicate<JsonObject> test) {
        String since = str(r.q, "updated");
        List<JsonObject> rows = s.where(kind, x -> (test == null || test.test(x)) && Store.updatedAfter(x, since));
        String pageKey = null;
        for (String key : r.q.keySet()) {
            if (key.endsWith("order") && str(r.q, key).startsWith("updated")) {
                rows.sort(Comparator.comparing((JsonObject x) -> Objects.toString(str(x, "updated_on"), ""))
                        .thenComparing(x -> x.get("id").getAsLong()));
            }
            if (key.equals("page") || key.endsWith("_page")) {
                pageKey = key;
            }
        }
        int size = r.q.has("limit") ? r.q.get("limit").getAsInt() : Store.PAGE_SIZE;
        int page = pageKey == null ? 1 : Math.max(1, r.q.get(pageKey).getAsInt());
        if (pageKey != null || r.q.has("limit")) {
            rows = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
        }
        return array(rows);
    }

    /** The signed-in user's records of a kind (user_id), listed like any other kind. */
    private JsonArray mine(Req r, String kind) {
        long me = me(r);
        return list(r, kind, x -> is(x, "user_id", me));
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private long me(Req r) {
        Long id = r.token == null ? null : s.tokens.get(r.token);
        if (id == null) {
            throw new Fail(401, "Please sign in first.");
        }
        return id;
    }

    private JsonObject login(Req r, JsonObject user) {
        r.headers.put("X-Galvotor-Auth-Token", s.login(user.get("id").getAsLong()));
        return user;
    }

    private JsonObject known(String email) {
        JsonObject u = s.userByEmail(email);
        if (u == null) {
            throw new Fail(404, "No account found for " + email + ".");
        }
        return u;
    }

    /** Records on the user that reset (or set-up) instructions went out, and how. */
    private static JsonObject resetRequested(JsonObject u, String strategy) {
        u.addProperty("reset_password_sent_on", Store.now());
        u.addProperty("reset_password_strategy", strategy);
        return u;
    }

    private static JsonElement text(Req r, String message) {
        r.raw("text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        return null;
    }

    /** A token from the social sign-in stands for one provider account (seed kind jalnoza_tokens). */
    private JsonObject jalnozaAccount(Req r) {
        List<JsonObject> found = s.where("jalnoza_tokens", t -> Objects.equals(str(t, "token"), str(r.q, "token")));
        if (found.isEmpty()) {
            throw new Fail(401, "The social sign-in token is not valid.");
        }
        return found.get(0);
    }

    private int unlink(long me, String providerId) {
        List<JsonObject> gone = s.where("jalnoza_auths", a -> is(a, "user_id", me) && Objects.equals(str(a, "provider_id"), providerId));
        gone.forEach(a -> s.all("jalnoza_auths").remove(a));
        return gone.size();
    }

    /** User form fields onto the record: tag_list names become tags (new names make new tags). */
    private void setUserFields(JsonObject u, JsonObject fields) {
        for (String key : fields.keySet()) {
            if (!key.equals("tag_list")) {
                u.add(key, fields.get(key));
                continue;
            }
            JsonArray tags = new JsonArray();
            for (String name : str(fields, "tag_list").split(",")) {
                if (!name.isBlank()) {
                    List<JsonObject> found = s.where("tags", t -> name.trim().equalsIgnoreCase(str(t, "tag_name")));
                    JsonObject tag = found.isEmpty() ? null : found.get(0);
                    if (tag == null) {
                        tag = new JsonObject();
                        tag.addProperty("tag_name", name.trim());
                        s.create("tags", tag);
                    }
                    JsonObject t = new JsonObject();
                    t.add("id", tag.get("id"));
                    t.add("tag_name", tag.get("tag_name"));
                    tags.add(t);
                }
            }
            u.add("tags", tags);
        }
    }

    private List<JsonObject> myExhibitors(long me) {
        return s.where("exhibitors", e -> e.has("contacts") && e.getAsJsonArray("contacts").asList().stream()
                .anyMatch(c -> is(c.getAsJsonObject(), "user_id", me)));
    }

    private long staffOf(Req r, String exhibitorId) {
        long me = me(r);
        for (JsonObject e : myExhibitors(me)) {
            if (str(e, "id").equals(exhibitorId)) {
                return e.get("id").getAsLong();
            }
        }
        throw new Fail(403, "You are not staff of exhibitor " + exhibitorId + ".");
    }

    private static JsonObject lead(JsonObject u) {
        JsonObject l = new JsonObject();
        for (String key : List.of("id", "first_name", "last_name", "email", "updated_on")) {
            l.add(key, u.get(key));
        }
        JsonArray phones = u.has("phones") && u.get("phones").isJsonArray() ? u.getAsJsonArray("phones") : new JsonArray();
        l.add("phone", phones.isEmpty() ? null : phones.get(0).getAsJsonObject().get("work_number"));
        return l;
    }

    private JsonObject own(Req r, String kind, long id) {
        JsonObject x = s.get(kind, id);
        if (!is(x, "user_id", me(r))) {
            throw new Fail(403, "This " + kind.replaceAll("s$", "") + " is not yours.");
        }
        return x;
    }

    private JsonObject note(JsonObject fields) {
        JsonObject n = new JsonObject();
        if (fields.has("content")) {
            n.add("content", fields.get("content"));
        }
        if (fields.has("about_id")) {
            n.add("about", ref(str(fields, "about_type"), num(fields, "about_id")));
        }
        return n;
    }

    /** Post fields: *_id/*_type pairs become item references; the creator and owner default to the user. */
    private JsonObject post(Req r, JsonObject fields, long me) {
        JsonObject p = new JsonObject();
        for (String key : List.of("content", "display_value", "type", "parent_id", "sharing_options")) {
            if (fields.has(key)) {
                p.add(key, fields.get(key));
            }
        }
        for (String role : List.of("owner", "creator", "about")) {
            if (fields.has(role + "_id") && fields.has(role + "_type")) { // the lists of all posts send about_id -1 and no type
                p.add(role, ref(str(fields, role + "_type"), num(fields, role + "_id")));
            } else if (r.method.equals("POST")) {
                p.add(role, role.equals("about") ? p.get("owner") : ref("user", me));
            }
        }
        if (r.files.containsKey("post[attachment]")) {
            p.addProperty("image_uri", asset("post_images", r.files.get("post[attachment]"), "jpg"));
        } else if (fields.has("delete_attachment")) {
            p.add("image_uri", null);
        }
        return p;
    }

    /** Meeting form fields (start/finish or their date and time parts, item, location, participants). */
    private JsonObject meeting(JsonObject m, JsonObject fields) {
        for (String key : List.of("start", "finish")) {
            if (fields.has(key)) {
                m.add(key, fields.get(key));
            } else if (fields.has(key + "_date")) {
                m.addProperty(key, str(fields, key + "_date") + "T" + str(fields, key + "_time"));
            }
        }
        if (fields.has("item_attributes")) {
            m.add("name", obj(fields, "item_attributes").get("display_value"));
            m.add("content", obj(obj(fields, "item_attributes"), "article_attributes").get("content"));
        }
        if (fields.has("location_attributes")) {
            String name = str(fields, "location_attributes", "name");
            List<JsonObject> known = s.where("features", f -> Objects.equals(name, str(f, "name")));
            JsonObject loc = new JsonObject();
            loc.add("id", known.isEmpty() ? null : known.get(0).get("id"));
            loc.addProperty("name", name);
            m.add("location", loc);
        }
        if (fields.has("participants")) {
            JsonArray ps = new JsonArray();
            for (JsonElement e : fields.getAsJsonArray("participants")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject out = ref(str(p, "type"), num(p, "id"));
                out.addProperty("state", p.has("state") ? str(p, "state") : "pending");
                ps.add(out);
            }
            m.add("participants", ps);
        }
        return m;
    }

    private static JsonObject participant(JsonObject meeting, long userId) {
        for (JsonElement e : meeting.getAsJsonArray("participants")) {
            if ("user".equals(str(e.getAsJsonObject(), "type")) && is(e.getAsJsonObject(), "id", userId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void keepOrganizer(JsonObject meeting, long me) {
        JsonObject p = participant(meeting, me);
        if (p == null) {
            p = ref("user", me);
            meeting.getAsJsonArray("participants").add(p);
        }
        p.addProperty("state", "organizer");
    }

    private static void organizer(JsonObject meeting, long me) {
        JsonObject p = participant(meeting, me);
        if (p == null || !"organizer".equals(str(p, "state"))) {
            throw new Fail(403, "Only the organizer can change this meeting.");
        }
    }

    /** Who reads or sends: the user, or with exhibitor=1 the exhibitor (exhibitor_id, else the first) the user is staff of. */
    private String[] sender(Req r, JsonObject params) {
        if ("1".equals(str(params, "exhibitor"))) {
            String id = str(params, "exhibitor_id");
            List<JsonObject> mine = myExhibitors(me(r));
            return new String[]{"exhibitor", String.valueOf(staffOf(r, id != null || mine.isEmpty() ? id : str(mine.get(0), "id")))};
        }
        return new String[]{"user", String.valueOf(me(r))};
    }

    private static boolean addressedTo(JsonObject message, String[] who) {
        return message.getAsJsonArray("to").asList().stream()
                .anyMatch(t -> who[0].equals(str(t.getAsJsonObject(), "type")) && who[1].equals(str(t.getAsJsonObject(), "id")));
    }

    /** Stores the bytes as a new asset and gives its path (sent as a URL on this server). */
    private String asset(String folder, byte[] bytes, String ext) {
        String path = "/assets/" + folder + "/" + (s.assets.size() + 1) + "-" + Instant.now().toEpochMilli() + "." + ext;
        s.assets.put(path, bytes);
        return path;
    }

    private void rank() {
        List<JsonObject> rows = s.where("leaderboard", null);
        rows.sort(Comparator.comparing((JsonObject e) -> -e.get("points").getAsInt()));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
        }
    }

    private static String kind(String type) {
        String kind = type == null ? null : KINDS.get(type.toLowerCase());
        if (kind == null) {
            throw new Fail(422, "Unknown item type " + type + ".");
        }
        return kind;
    }

    /** An item reference {id, type, display_value, icon_uri, uri} to a record that must exist. */
    private JsonObject ref(String type, long id) {
        return item(type, s.get(kind(type), id));
    }

    private static JsonObject item(String type, JsonObject x) {
        JsonObject o = new JsonObject();
        o.add("id", x.get("id"));
        o.addProperty("type", type.toLowerCase());
        String name = str(x, "first_name") != null ? (str(x, "first_name") + " " + Objects.toString(str(x, "last_name"), "")).trim()
                : str(x, "name") != null ? str(x, "name") : str(x, "title") != null ? str(x, "title") : str(x, "display_value");
        o.addProperty("display_value", name);
        o.addProperty("icon_uri", str(x, "icon", "uri"));
        o.addProperty("uri", str(x, "uri"));
        return o;
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static long num(JsonObject o, String key) {
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            throw new Fail(422, key + " must be a number.");
        }
    }

    private static boolean is(JsonObject o, String key, long value) {
        return o != null && String.valueOf(value).equals(str(o, key));
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return Objects.equals(str(a, key), str(b, key));
    }

    private static boolean overlaps(JsonObject x, String start, String finish) {
        return start != null && finish != null && str(x, "start") != null && str(x, "finish") != null
                && Instant.parse(str(x, "start")).isBefore(Instant.parse(finish)) && Instant.parse(start).isBefore(Instant.parse(str(x, "finish")));
    }
}
