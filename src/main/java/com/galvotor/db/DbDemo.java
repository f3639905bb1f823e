/*
 * Command-line program that runs the database layer end to end against a live API. It opens two
 * SQLite files under DB_DIR and wraps each in a JdbcDbHelper. It then drops and recreates both
 * schemas, logs in, and runs sync jobs that write into the conference database. Finally it reads
 * users and tags back and prints them. The static fields carry state between steps, so the order
 * in main matters: setupAppConfig must run before login, which reads the API config, and login
 * must run before loadData, so the jobs receive a config that already holds the token and session
 * ids.
 */
package com.galvotor.db;

import com.galvotor.api.Galvotor;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.forms.LoginForm;
import com.galvotor.api.utils.AuthUtils;
import com.galvotor.db.gen.ConferenceDatabase;
import com.galvotor.db.gen.GalvotorDatabase;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.Tag;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.UserQueryBuilder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

public class DbDemo {

    /**
     * Assigned by setupAppConfig and filled in further by login and loadData. It is then handed to
     * every sync job.
     */
    private static AppConfigImpl appConfig;
    /**
     * Wraps galvotor.db, and cDbHelper wraps conference_6.db. Both are null until main opens the
     * connections.
     */
    private static JdbcDbHelper zDbHelper;
    private static JdbcDbHelper cDbHelper;

    /**
     * Can be overridden with -Dgalvotor.api.url; otherwise the default endpoint is used.
     */
    private static final String API_URL = System.getProperty("galvotor.api.url", "https://demo.events.example");
    /**
     * Defaults to the JVM temp directory, so the database files land there unless
     * -Dgalvotor.db.dir is given.
     */
    private static final String DB_DIR = System.getProperty("galvotor.db.dir", System.getProperty("java.io.tmpdir"));
    /**
     * Sent as the user agent on every API call made through apiConfig.
     */
    private static final String USER_AGENT = "Galvotor (Android 4.1) com.galvotor.zeristacon/781 (7.81)";

    public static void main(String[] args) throws Exception {
        setupAppConfig();
        Connection confConn = null;
        Connection galvotorConn = null;

        try {
            // The SQLite JDBC driver creates each file if it does not exist yet. Both connections
            // are closed in the finally block even when a step throws.
            confConn = DriverManager.getConnection("jdbc:sqlite:" + DB_DIR + "/conference_6.db");
            galvotorConn = DriverManager.getConnection("jdbc:sqlite:" + DB_DIR + "/galvotor.db");
            zDbHelper = new JdbcDbHelper(galvotorConn, "galvotor");
            cDbHelper = new JdbcDbHelper(confConn, "conference");
            // Drops every table before creating it, so each run starts from empty schemas and the
            // printed rows come only from this run's sync.
            setupDatabase();
            login();
            loadData();

            Map<String, Object> params = new HashMap<>();
            // Builds the user query with a null first argument and an empty parameter map, then
            // runs it on the conference database.
            QueryBuilder qb = new UserQueryBuilder(null, params);
            DbRowSet rs = cDbHelper.query(qb);

            System.out.println("Result count: " + rs.getCount());

            if (rs.getCount() > 0) {
                rs.moveToFirst();
                // Walks the row set by cursor: moveToFirst, then moveToNext until isAfterLast.
                while(!rs.isAfterLast()) {
                    System.out.println(rs.getInt("_id"));
                    System.out.println(rs.getString("first_name"));
                    System.out.println(rs.getString("last_name"));
                    rs.moveToNext();
                }
                rs.cleanup();
            }

            // A separate config is built with the same conference ids as login sets, so the model
            // lookups below read from the conference database through cDbHelper.
            AppConfigImpl ac = new AppConfigImpl();
            SessionImpl s = new SessionImpl();
            s.setConferenceId(6L);
            s.setNativeAppConferenceId(0L);
            ac.setSession(s);
            ac.setDbHelper(cDbHelper);
            User user = User.findById(ac.getDbHelper(), 413702L);

            System.out.println(user.getId());
            System.out.println(user.getFirstName());
            System.out.println(user.getLastName());

            List<Tag> uTags = Tag.findAllUserTags(ac.getDbHelper(), 27046L);

            for (Tag t : uTags) {
                System.out.println(t.getName());
            }

        } finally {
            if (confConn != null) {
                confConn.close();
            }

            if (galvotorConn != null) {
                galvotorConn.close();
            }
        }
    }

    /**
     * Builds the API config and an empty session. The network manager always reports the network
     * as active, so any code that checks it behaves as if online.
     */
    public static void setupAppConfig() {
        appConfig = new AppConfigImpl();
        ApiConfigImpl apiConfig = new ApiConfigImpl();
        apiConfig.setEndpoint(API_URL);
        apiConfig.setUserAgent(USER_AGENT);
        apiConfig.setLogLevel(HttpLoggingInterceptor.Level.BASIC);
        SessionImpl s = new SessionImpl();
        appConfig.setApiConfig(apiConfig);
        appConfig.setSession(s);

        appConfig.setNetworkManager(new NetworkManager() {
            @Override
            public boolean isNetworkActive() {
                return true;
            }
        });
    }


    /**
     * Logs in through AuthUtils, then copies the returned token into the API config. It also
     * stores the user id in the session, along with conference id 6, which matches the
     * conference_6.db file opened in main.
     */
    public static void login() throws Exception {
        Galvotor galvotor = Galvotor.getInstance(appConfig.getApiConfig());
        LoginForm form = new LoginForm();
        form.setEmail("demo.user@mail.example");
        form.setPassword("YOUR_PASSWORD");

        UserDTO user = AuthUtils.login(galvotor, form);
        System.out.println(user.firstName);

        ApiConfigImpl a = (ApiConfigImpl) appConfig.getApiConfig();
        a.setToken(user.token);

        SessionImpl s = (SessionImpl) appConfig.getSession();
        s.setConferenceId(6L);
        s.setNativeAppConferenceId(0L);
        s.setUserId(user.id);
    }

    public static void loadData() throws Exception {
        // Pointing the config at cDbHelper makes the sync jobs write into the conference database,
        // not galvotor.db.
        appConfig.setDbHelper(cDbHelper);
        createUsers();
    }

    /**
     * For each database, all drop statements run before all create statements. Each list runs as
     * one transaction in executeSqlStatements.
     */
    public static void setupDatabase() throws SQLException {
        // Setup database
        zDbHelper.executeSqlStatements(GalvotorDatabase.DROP_STATEMENTS);
        zDbHelper.executeSqlStatements(GalvotorDatabase.CREATE_STATEMENTS);
        cDbHelper.executeSqlStatements(ConferenceDatabase.DROP_STATEMENTS);
        cDbHelper.executeSqlStatements(ConferenceDatabase.CREATE_STATEMENTS);
    }

    /**
     * Runs the two jobs one after the other on the calling thread, users first, then contacts.
     */
    public static void createUsers() throws Exception {
        SyncJob userSyncJob = new SyncUsersJob(appConfig, 1, "2001-01-01T00:00:00.000000Z");
        userSyncJob.run();

        SyncJob contactsJob = new SyncMyContactsFromNetworkJob(appConfig);
        contactsJob.run();

    }
}
