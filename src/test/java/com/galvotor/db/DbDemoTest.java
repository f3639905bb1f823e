/*
 * Runs DbDemo.main against a StubServer seeded from stubs/seed.json, giving it the server's
 * address and a fresh temporary database folder through system properties. It captures what main
 * prints and checks the printed count, one user's fields and the closing tag names.
 */
package com.galvotor.db;

import static org.junit.Assert.assertTrue;

import com.galvotor.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** DbDemo against the stand-in server, its database folder and API address from settings. */
public class DbDemoTest {
    @Test
    public void syncsAndPrintsUsersOneUserAndTags() throws Exception {
        StubServer server = StubServer.start(0, "stubs/seed.json");
        System.setProperty("galvotor.api.url", "http://localhost:" + server.getPort());
        System.setProperty("galvotor.db.dir", Files.createTempDirectory("dbdemo").toString());
        // System.out is restored and the server stopped in finally, so a failing main still leaves
        // both as they were.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(out, true, "UTF-8"));
            DbDemo.main(new String[0]);
        } finally {
            System.setOut(old);
            server.stop();
        }
        String printed = out.toString("UTF-8");
        assertTrue(printed, printed.contains("Result count: 5"));
        // Expects the user's id, first name and last name, each on its own line.
        assertTrue(printed, printed.contains("413702\nMaria\nLindqvist\n"));
        assertTrue(printed, printed.endsWith("Robotics\nMachine Learning\nHealthcare\n"));
    }
}
