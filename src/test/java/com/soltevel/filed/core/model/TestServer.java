/*
 * A loopback HTTP server on a free port that serves a fixed 64 KiB body in flushed 2048-byte
 * chunks, with an optional pause between chunks. It records each request's Referer and Range
 * headers for the tests to check. Paths with no context get the server's default 404. close()
 * stops it at once.
 */
package com.soltevel.filed.core.model;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/** BODY on 127.0.0.1: /file/ and /slow/ (2 KB per 20 ms) honour Range, /norange/ does not, else 404. */
public class TestServer implements AutoCloseable {
    /**
     * Filled below with position-dependent values, so any misplaced range changes the bytes
     * compared by assertArrayEquals.
     */
    public static final byte[] BODY = new byte[64 * 1024];
    /** The Referer and Range headers received, as "Name: value". */
    public final List<String> headers = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    static {
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) (i * 31 + i / 256);
    }

    public TestServer() throws IOException {
        // Port 0 lets the system choose a free port; url() reads the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file/", e -> serve(e, true, 0));
        server.createContext("/slow/", e -> serve(e, true, 20));
        server.createContext("/norange/", e -> serve(e, false, 0));
        // A cached pool keeps a slow transfer from blocking other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void serve(HttpExchange e, boolean honourRange, long sleepMs) throws IOException {
        String range = e.getRequestHeaders().getFirst("Range");
        for (String name : new String[] {"Referer", "Range"}) {
            if (e.getRequestHeaders().containsKey(name)) headers.add(name + ": " + e.getRequestHeaders().getFirst(name));
        }
        // Stripping non-digits turns "bytes=7-" into 7, so only open-ended single ranges parse. A
        // start of 0, or a route that ignores Range, sends the whole body.
        int from = range != null && honourRange ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
        // For example, a start of 7 gives a 206 with 65529 bytes; a start of 0 gives a 200 with
        // 65536.
        e.sendResponseHeaders(from > 0 ? 206 : 200, BODY.length - from);
        try (OutputStream out = e.getResponseBody()) {
            for (int i = from; i < BODY.length; i += 2048) {
                out.write(BODY, i, Math.min(2048, BODY.length - i));
                out.flush();
                // The fast routes sleep 0 ms.
                Thread.sleep(sleepMs);
            }
        } catch (IOException | InterruptedException ignored) {
            // the client went away
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
