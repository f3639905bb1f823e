/*
 * Runs GalvotorDemo's main against a stub server and captures what it prints to standard output.
 * The port is chosen once, when the class loads, and is placed in the galvotor.api.url property
 * before any test runs, so every demo run reaches the server on that port. runDemo starts a server
 * from the given seed file for each run and stops it afterwards. One test uses the seed as it is;
 * the other swaps one value in the seed so that the login is refused.
 */
package com.galvotor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvotor.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;

/** GalvotorDemo against the stand-in server, reached through the galvotor.api.url setting. */
public class GalvotorDemoTest {
    /**
     * Opening a socket on port 0 lets the OS choose a free port. The socket is closed before the
     * server binds that port, and the value then holds for the whole class.
     */
    private static final int PORT = freePort();

    private static int freePort() {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    @BeforeClass
    public static void pointAtStandIn() {
        // Set before any test, so the demo's client reads this address.
        System.setProperty("galvotor.api.url", "http://localhost:" + PORT);
    }

    private static String runDemo(String seed) throws Exception {
        StubServer server = StubServer.start(PORT, seed);
        PrintStream old = System.out;
        // System.out is replaced by a UTF-8 buffer with autoflush, so everything the demo prints
        // is captured and is decoded with the same charset at the end.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(out, true, "UTF-8"));
            GalvotorDemo.main(new String[0]);
        } finally {
            // Restoring the stream and stopping the server in finally means a failing demo neither
            // keeps swallowing later output nor holds the port for the next run.
            System.setOut(old);
            server.stop();
        }
        return out.toString("UTF-8");
    }

    @Test
    public void logsInPrintsFirstNameAndReadsTheme() throws Exception {
        assertEquals("Dana", runDemo("stubs/seed.json").trim());
    }

    @Test
    public void refusedLoginPrintsTheErrorBody() throws Exception {
        // Copies the seed with one quoted value replaced and writes it to a temporary file. The
        // login is then refused while the shared seed file stays unchanged.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8")
                .replace("\"PASSWORD\"", "\"another-password\"");
        Path changed = Files.createTempFile("seed", ".json");
        Files.write(changed, seed.getBytes("UTF-8"));
        String printed = runDemo(changed.toString()).trim();
        // The printed text doubles as the failure message, so a failing run shows what the demo
        // wrote.
        assertTrue(printed, printed.toLowerCase().contains("password"));
    }
}
