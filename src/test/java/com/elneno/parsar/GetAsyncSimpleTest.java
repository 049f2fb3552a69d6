package com.elneno.parsar;

import static org.junit.Assert.assertEquals;

import com.elneno.StandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

@RunWith(RobolectricTestRunner.class)
public class GetAsyncSimpleTest {

    @Test
    public void postsItsFormWithTheBearerHeaderAndHandsOnTheReply() throws Exception {
        List<String> seen = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/blockUser", exchange -> {
            seen.add(exchange.getRequestMethod());
            seen.add(exchange.getRequestHeaders().getFirst("Authorization"));
            seen.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"message\":\"User blocked\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        List<String> parsed = new ArrayList<>();
        try {
            new GetAsyncSimple(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/api/blockUser",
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
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("POST", "Bearer token123", "otheruserId=7"), seen);
        assertEquals("{\"message\":\"User blocked\"}", parsed.get(0));
    }
}
