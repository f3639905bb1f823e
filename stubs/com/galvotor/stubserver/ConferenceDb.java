// Stand-in for the server's conference database export: an SQLite file in the app's own conference schema, filled from the seed's records through the project's readers.
package com.galvotor.stubserver;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.CollateralDTO;
import com.galvotor.api.dto.EventDTO;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.dto.SponsorshipDTO;
import com.galvotor.api.dto.SurveyDTO;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.JdbcDbHelper;
import com.galvotor.db.gen.ConferenceDatabase;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Feature;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.Sponsorship;
import com.galvotor.db.models.Survey;
import com.galvotor.db.models.UiSection;
import com.galvotor.db.models.User;
import com.galvotor.db.models.ZMap;
import com.galvotor.db.models.ZMenuItem;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

class ConferenceDb {
    private ConferenceDb() {
    }

    /** The database file's bytes for schema version {@code version}, as the app would have synced it. */
    static byte[] build(Store s, String base, int version) throws Exception {
        File file = File.createTempFile("conference", ".db");
        try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath())) {
            JdbcDbHelper db = new JdbcDbHelper(conn, "conference");
            db.executeSqlStatements(ConferenceDatabase.CREATE_STATEMENTS);
            ZMenuItem.recreate(db, list(s, base, "menu_items", new TypeToken<List<MenuItemDTO>>() { }));
            UiSection.createOrUpdate(db, list(s, base, "ui_sections", new TypeToken<List<UiSectionDTO>>() { }));
            Sponsorship.createOrUpdate(db, list(s, base, "sponsorships", new TypeToken<List<SponsorshipDTO>>() { }));
            Exhibitor.createOrUpdate(db, list(s, base, "exhibitors", new TypeToken<List<ExhibitorDTO>>() { }));
            Event.createOrUpdate(db, list(s, base, "events", new TypeToken<List<EventDTO>>() { }));
            Poster.createOrUpdate(db, list(s, base, "posters", new TypeToken<List<PosterDTO>>() { }));
            User.createOrUpdate(db, list(s, base, "users", new TypeToken<List<UserDTO>>() { }), 0L);
            Feature.createOrUpdate(db, list(s, base, "features", new TypeToken<List<FeatureDTO>>() { }));
            ZMap.createOrUpdate(db, list(s, base, "maps", new TypeToken<List<MapDTO>>() { }));
            Survey.recreate(db, list(s, base, "surveys", new TypeToken<List<SurveyDTO>>() { }));
            Collateral.createOrUpdate(db, list(s, base, "collateral", new TypeToken<List<CollateralDTO>>() { }));
            try (Statement st = conn.createStatement()) {
                st.execute("PRAGMA user_version = " + version);
            }
        }
        try {
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }

    /** The kind's records as the API sends them (no passwords, asset paths as URLs), read as DTOs. */
    private static <T> List<T> list(Store s, String base, String kind, TypeToken<List<T>> type) {
        return Galvotor.GSON.fromJson(StubServer.present(s.all(kind), base), type.getType());
    }
}
