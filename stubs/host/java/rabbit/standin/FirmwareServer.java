/*
 * Stand-in for the firmware server (a server that cannot be had here): a small HTTP server on
 * this machine that serves files with their length, or in chunks without it under /stream/. A
 * path can hold several versions of its file, served in turn to successive requests (the last one
 * stays), as a file replaced on the server between two requests would be.
 */
package rabbit.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirmwareServer {
    private final HttpServer server;
    private final Map<String, List<byte[]>> files = new HashMap<>();

    public FirmwareServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = next(exchange.getRequestURI().getPath());
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                boolean streamed = exchange.getRequestURI().getPath().startsWith("/stream/");
                exchange.sendResponseHeaders(200, streamed ? 0 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    public synchronized void serve(String path, byte[]... versions) {
        files.put(path, new ArrayList<>(Arrays.asList(versions)));
    }

    private synchronized byte[] next(String path) {
        List<byte[]> versions = files.get(path);
        if (versions == null) {
            return null;
        }
        return versions.size() > 1 ? versions.remove(0) : versions.get(0);
    }

    /** The link to a path, under the name "localhost". */
    public String link(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }
}
