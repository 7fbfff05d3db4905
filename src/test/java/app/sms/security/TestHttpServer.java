/*
 * Runs a local HTTP server for tests: the constructor binds and starts it, each request on any
 * path is recorded into the volatile fields and answered with status 200 and the fixed bytes, url
 * builds addresses, and stop shuts it down.
 */
package app.sms.security;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** An HTTP server on this machine for the tests: answers every request with one body and keeps the last request. */
class TestHttpServer {

    private final HttpServer server;
    /**
     * The handler thread writes these fields while the test thread reads them, so volatile keeps
     * the latest request visible.
     */
    volatile String method;
    volatile String userAgent;
    volatile String body;

    TestHttpServer(int port, byte[] answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        // Reads the bound port, so a port of 0 still yields the real port.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    void stop() {
        server.stop(0);
    }
}
