/*
 * Tests GetAsyncPost against two local servers on free loopback ports. One is an HttpServer that
 * records the request and sends a JSON reply; the other is a raw socket that reads a byte and
 * hangs up without replying. run builds the task with a one-field form and a token, executes it,
 * and idles the looper until getValueParse has been called, returning its argument.
 */
package com.elneno.parsar;

import static org.junit.Assert.assertEquals;

import com.elneno.StandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class GetAsyncPostTest {

    /** Runs a task with a form to the URL; returns what it hands to getValueParse. */
    private static String run(String url) {
        // A list, since the anonymous class can only capture an effectively final local; only its
        // first entry is returned.
        List<String> parsed = new ArrayList<>();
        new GetAsyncPost(RuntimeEnvironment.getApplication(), url,
                new FormBody.Builder().add("otheruserId", "7").build(), "token123") {
            @Override
            public void getValueParse(String s) {
                parsed.add(s);
            }

            @Override
            public void retry() {
            }
        }.execute();
        StandIn.idleUntil(() -> !parsed.isEmpty());
        return parsed.get(0);
    }

    @Test
    public void postsItsFormWithTheBearerHeaderAndHandsOnTheReply() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/blockUser", exchange -> {
            seen.add(exchange.getRequestMethod());
            seen.add(exchange.getRequestHeaders().getFirst("Authorization"));
            seen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"message\":\"User blocked\"}".getBytes(StandardCharsets.UTF_8);
            // The length given matches the bytes written, so the client reads a complete body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        String parsed;
        try {
            parsed = run("http://127.0.0.1:" + server.getAddress().getPort() + "/api/blockUser");
        } finally {
            // Stopping in finally frees the port even when run throws.
            server.stop(0);
        }
        // The form's single field encodes as otheruserId=7.
        assertEquals(List.of("POST", "Bearer token123", "otheruserId=7"), seen);
        assertEquals("{\"message\":\"User blocked\"}", parsed);
    }

    @Test
    public void handsOnAnEmptyReplyWhenTheConnectionBreaks() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    // Each connection is closed after one byte is read, with no HTTP reply;
                    // closing the server socket at the end makes accept throw, which ends the
                    // thread.
                    try (Socket accepted = socket.accept()) {
                        accepted.getInputStream().read();
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            assertEquals("", run("http://127.0.0.1:" + socket.getLocalPort() + "/api/blockUser"));
        }
    }
}
