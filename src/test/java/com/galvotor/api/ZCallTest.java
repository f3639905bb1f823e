/*
 * Checks how the service turns failed HTTP outcomes into GalvotorError, and which return types
 * GalvotorCallAdapterFactory accepts. A JDK HttpServer on an OS-chosen port answers every path
 * with a fixed status and body. A service built on a config pointing at that server must then
 * throw on theme().body(). The tests read back the error's body, its code and its client and
 * unauthorized flags. They also ask the factory directly about a List and about a ZCall with no
 * type argument.
 */
package com.galvotor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvotor.api.config.ApiConfigImpl;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;

import retrofit2.Retrofit;

/** The call adapter and how failed calls turn into GalvotorError. */
public class ZCallTest {

    /**
     * The handler is registered before the server starts. Every request on any path gets the given
     * status, with the body's UTF-8 byte count as its exact length. The service is built on a
     * config whose endpoint is the server's chosen port.
     */
    private static GalvotorService serviceAnswering(HttpServer server, int code, String body) {
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ApiConfigImpl config = new ApiConfigImpl();
        config.setEndpoint("http://localhost:" + server.getAddress().getPort());
        config.setUserAgent("test");
        return Galvotor.getInstance(config).getService();
    }

    @Test
    public void errorStatusesKeepCodeAndBody() throws Exception {
        // A code counts as a client error when it is below 500, and as unauthorized only when it
        // is 401. So 422 is a client error only, 401 is both, and 503 is neither.
        int[] codes = {422, 401, 503};
        for (int code : codes) {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            try {
                serviceAnswering(server, code, "nope " + code).theme().body();
                fail("expected a GalvotorError");
            } catch (GalvotorError e) {
                assertEquals("nope " + code, e.getErrorBody());
                assertEquals(code < 500, e.isClientError());
                assertEquals(code == 401, e.isUnauthorizedError());
            } finally {
                // Each code gets its own server, stopped with no delay in finally, so a failed
                // assertion does not leave the server bound.
                server.stop(0);
            }
        }
    }

    @Test
    public void networkFailureIsNotAClientError() {
        ApiConfigImpl config = new ApiConfigImpl();
        // Nothing is expected to listen on port 1, so the call fails with no response at all. The
        // error then carries code 0 and is not a client error.
        config.setEndpoint("http://localhost:1");
        config.setUserAgent("test");
        try {
            Galvotor.getInstance(config).getService().theme().body();
            fail("expected a GalvotorError");
        } catch (GalvotorError e) {
            assertFalse(e.isClientError());
            assertEquals(0, e.getCode());
        }
    }

    interface Raw {
        @retrofit2.http.GET("/x")
        ZCall rawCall();
    }

    @Test
    public void adapterServesOnlyZCall() throws Exception {
        GalvotorCallAdapterFactory factory = new GalvotorCallAdapterFactory();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();
        // For a return type it does not serve, the factory returns null; in Retrofit this lets
        // another adapter factory try.
        assertNull(factory.get(List.class, new java.lang.annotation.Annotation[0], retrofit));
        try {
            // A ZCall with no type argument is refused with an IllegalStateException whose message
            // mentions generic.
            factory.get(Raw.class.getDeclaredMethod("rawCall").getGenericReturnType(),
                    new java.lang.annotation.Annotation[0], retrofit);
            fail("a raw ZCall must be refused");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("generic"));
        }
    }
}
