/*
 * Tests the JDBC-backed database layer on in-memory SQLite databases that are built from the
 * generated create statements, with no Android runtime. Helpers create a conference schema, build
 * insert operations and query users through UserQueryBuilder. The tests run operations through the
 * helper and read results back through the DbRowSet cursor, or straight from the raw connection.
 * The last test writes a generated seed file, starts a StubServer on a free port and runs both
 * sync jobs against it. Their config reports the network as always up.
 */
package com.galvotor.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.IconDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.gen.ConferenceDatabase;
import com.galvotor.db.gen.GalvotorDatabase;
import com.galvotor.db.jobs.SyncConferencesJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Poster;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.stubserver.StubServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The rules the sync jobs rest on: the JDBC row set, operations, query builders, paging. */
public class JdbcLayerTest {

    private static JdbcDbHelper conferenceDb() throws Exception {
        // Each call opens a new ":memory:" connection, so every database is empty and belongs to
        // one test only.
        JdbcDbHelper db = new JdbcDbHelper(DriverManager.getConnection("jdbc:sqlite::memory:"), "conference");
        db.executeSqlStatements(ConferenceDatabase.CREATE_STATEMENTS);
        return db;
    }

    private static DbOperation insertUser(DbHelper db, long id, String first) {
        DbOperation op = DbOperation.newInsert("users");
        ColumnValues values = db.newColumnValues();
        values.put("_id", id);
        values.put("first_name", first);
        // The last name is derived from the id, so id 2 gets "L2".
        values.put("last_name", "L" + id);
        op.setColumnValues(values);
        return op;
    }

    private static DbRowSet usersWith(DbHelper db, String idParam) throws Exception {
        Map<String, Object> params = new HashMap<>();
        // A null idParam adds no "id" parameter, so the query returns every user.
        if (idParam != null) {
            params.put("id", idParam);
        }
        return db.query(new UserQueryBuilder(null, params));
    }

    @Test
    public void rowSetCursorWalksRowsAndReadsNulls() throws Exception {
        JdbcDbHelper db = conferenceDb();
        DbRowSet empty = usersWith(db, null);
        assertEquals(0, empty.getCount());
        // On an empty set, moveToFirst leaves the cursor after the last row, so a read loop would
        // end at once.
        empty.moveToFirst();
        assertTrue(empty.isAfterLast());

        db.processOperation(insertUser(db, 2, "Bo"));
        // The rows are inserted as 2 then 1, but the loop below reads "1Al2Bo", so they come back
        // in _id order.
        db.processOperation(insertUser(db, 1, "Al"));
        DbRowSet rs = db.query("users", new String[]{"_id", "first_name", "suffix"}, new HashMap<>());
        assertEquals(2, rs.getCount());
        rs.moveToFirst();
        StringBuilder seen = new StringBuilder();
        while (!rs.isAfterLast()) {
            seen.append(rs.getLong("_id")).append(rs.getString("first_name"));
            // suffix was never set by insertUser, so it is NULL. getString gives null for it and
            // getInt gives 0.
            assertNull(rs.getString("suffix"));
            assertEquals(0, rs.getInt("suffix"));
            rs.moveToNext();
        }
        assertEquals("1Al2Bo", seen.toString());
    }

    @Test
    public void updateAndDeleteTouchOnlySelectedRows() throws Exception {
        JdbcDbHelper db = conferenceDb();
        db.processOperation(insertUser(db, 1, "Al"));
        db.processOperation(insertUser(db, 2, "Bo"));

        DbOperation update = DbOperation.newUpdate("users");
        ColumnValues values = db.newColumnValues();
        values.put("first_name", "Ann");
        update.setColumnValues(values);
        // The id is bound through the ? placeholder, so only row 1 is renamed.
        update.setSelection("_id = ?", 1L);
        db.processOperation(update);

        DbOperation delete = DbOperation.newDelete("users");
        delete.setSelection("_id = ?", 2L);
        db.processOperation(delete);

        DbRowSet rs = usersWith(db, null);
        // The update left row 1 in place and the delete removed row 2, so one row remains.
        assertEquals(1, rs.getCount());
        rs.moveToFirst();
        assertEquals("Ann", rs.getString("first_name"));
    }

    @Test
    public void aResyncedPosterKeepsOnlyItsCurrentEventLinks() throws Exception {
        Connection conn = DriverManager.getConnection("jdbc:sqlite::memory:");
        JdbcDbHelper db = new JdbcDbHelper(conn, "conference");
        db.executeSqlStatements(ConferenceDatabase.CREATE_STATEMENTS);
        PosterDTO poster = new PosterDTO();
        poster.id = 8101;
        poster.title = "Low-Power Inference on the Edge";
        poster.icon = new IconDTO();
        poster.tags = List.of();
        poster.groups = List.of();
        poster.eventIds = List.of(4002L, 4003L);
        Poster.createOrUpdate(db, poster);
        poster.eventIds = List.of(4003L);
        // The same poster id is synced again with only one event. createOrUpdate must drop the
        // link to the event that is no longer listed, not add to the old links.
        Poster.createOrUpdate(db, poster);

        // The link rows are read through the raw connection, bypassing the helper's row set.
        ResultSet rs = conn.createStatement().executeQuery("SELECT target_id FROM item_roles WHERE source_id = 8101 AND role_id = 8000");
        assertTrue(rs.next());
        assertEquals(4003, rs.getLong(1));
        assertFalse(rs.next());
    }

    @Test
    public void queryBuilderBindsItsParameters() throws Exception {
        JdbcDbHelper db = conferenceDb();
        db.processOperation(insertUser(db, 1, "Al"));
        db.processOperation(insertUser(db, 2, "Bo"));
        assertEquals(1, usersWith(db, "2").getCount());
        // The whole string is bound as one id value, so it matches no row and does not widen the
        // filter.
        assertEquals(0, usersWith(db, "2 OR 1 = 1").getCount());
    }

    private static AppConfigImpl configFor(StubServer server, JdbcDbHelper db) {
        ApiConfigImpl api = new ApiConfigImpl();
        // The endpoint takes the port the server reports, which works even when the server chose a
        // free port itself.
        api.setEndpoint("http://localhost:" + server.getPort());
        api.setUserAgent("test");
        AppConfigImpl config = new AppConfigImpl();
        config.setApiConfig(api);
        SessionImpl session = new SessionImpl();
        session.setNativeAppConferenceId(0L);
        session.setUserId(999L);
        config.setSession(session);
        config.setDbHelper(db);
        // The network manager always answers true, so the jobs never skip work for lack of a
        // connection.
        config.setNetworkManager(() -> true);
        return config;
    }

    @Test
    public void jobsPageUntilEmptyAndSyncOnlyWhatChangedSince() throws Exception {
        // 45 conferences made from the seed's first: three pages of the server's 20, then an
        // empty page ends the job.
        JsonObject seedJson = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")).getAsJsonObject();
        JsonObject first = seedJson.getAsJsonArray("conferences").get(0).getAsJsonObject();
        JsonArray conferences45 = new JsonArray();
        for (int i = 1; i <= 45; i++) {
            // Each copy differs from the first seeded conference only in its id, which runs from 1
            // to 45.
            JsonObject c = first.deepCopy();
            c.addProperty("id", i);
            conferences45.add(c);
        }
        JsonObject test = new JsonObject();
        test.add("conferences", conferences45);
        JsonArray users = new JsonArray();
        // The two users' updated_on values fall on either side of the since-stamp passed to
        // SyncUsersJob below.
        String[][] changed = {{"1", "Old", "2024-01-01T00:00:00.000000Z"}, {"2", "New", "2024-06-01T00:00:00.000000Z"}};
        for (String[] u : changed) {
            JsonObject user = seedJson.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
            user.addProperty("id", Long.parseLong(u[0]));
            user.addProperty("first_name", u[1]);
            user.addProperty("updated_on", u[2]);
            users.add(user);
        }
        test.add("users", users);
        StringBuilder confs = new StringBuilder(test.toString());
        Path seed = Files.createTempFile("seed", ".json");
        Files.write(seed, confs.toString().getBytes("UTF-8"));
        // Port 0 lets the server choose a free port, which configFor reads back through getPort.
        StubServer server = StubServer.start(0, seed.toString());
        try {
            JdbcDbHelper galvotor = new JdbcDbHelper(DriverManager.getConnection("jdbc:sqlite::memory:"), "galvotor");
            galvotor.executeSqlStatements(GalvotorDatabase.CREATE_STATEMENTS);
            SyncConferencesJob conferences = new SyncConferencesJob(configFor(server, galvotor), null);
            conferences.execute();
            // 45 rows arrive as 20, 20 and 5; the empty fourth page ends the paging, and the count
            // includes every row once.
            assertEquals(45, conferences.getDownloadCount());
            assertEquals(45, galvotor.query("conferences", new String[]{"_id"}, new HashMap<>()).getCount());

            JdbcDbHelper db = conferenceDb();
            // Only users changed after the given stamp are fetched, so the user stamped earlier is
            // left out.
            new SyncUsersJob(configFor(server, db), 1, "2024-03-01T00:00:00.000000Z").execute();
            DbRowSet rs = usersWith(db, null);
            assertEquals(1, rs.getCount());
            rs.moveToFirst();
            assertEquals("New", rs.getString("first_name"));
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop();
        }
    }
}
