package com.download.get.old;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An HTTP server on 127.0.0.1 for the tests: serves the bodies put in it, honours Range unless told not to. */
public final class TestServer implements AutoCloseable {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    public final Map<String, String> lastHeaders = new ConcurrentHashMap<>();
    public final AtomicInteger requests = new AtomicInteger();
    /** The Range header of every request, in order ("" for none). */
    public final java.util.List<String> rangeLog = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Content-Disposition values to send, by path. */
    public final Map<String, String> dispositions = new ConcurrentHashMap<>();
    /** Location values to answer with a 302, by path. */
    public final Map<String, String> redirects = new ConcurrentHashMap<>();
    public volatile boolean ranges = true;
    /** Pause per 8 KiB sent, so that a download can be stopped midway. */
    public volatile int delayMillis;

    public TestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public TestServer put(String path, byte[] body, String type) {
        bodies.put(path, body);
        types.put(path, type);
        return this;
    }

    /** A body of the given size whose bytes tell their position apart. */
    public static byte[] bytes(int size, int seed) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) ((i * 31 + seed + i / 251) & 0xff);
        return b;
    }

    public TestServer remove(String path) {
        bodies.remove(path);
        return this;
    }

    private void serve(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        String logged = ex.getRequestHeaders().getFirst("Range");
        rangeLog.add(logged == null ? "" : logged);
        if (dispositions.containsKey(ex.getRequestURI().getPath()))
            ex.getResponseHeaders().set("Content-Disposition", dispositions.get(ex.getRequestURI().getPath()));
        ex.getRequestHeaders().forEach((k, v) -> lastHeaders.put(k.toLowerCase(), v.get(0)));
        String path = ex.getRequestURI().getPath();
        if (redirects.containsKey(path)) {
            ex.getResponseHeaders().set("Location", redirects.get(path));
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        byte[] body = bodies.get(path);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int from = 0, to = body.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        boolean partial = ranges && m != null && m.matches();
        if (partial) {
            from = Integer.parseInt(m.group(1));
            if (!m.group(2).isEmpty()) to = Math.min(to, Integer.parseInt(m.group(2)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        ex.getResponseHeaders().set("Content-Type", types.get(path));
        if (ranges) ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int length = Math.max(0, to - from + 1);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(partial ? 206 : 200, head ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            for (int pos = from; !head && pos <= to; pos += 8192) {
                out.write(body, pos, Math.min(8192, to - pos + 1));
                if (delayMillis > 0) Thread.sleep(delayMillis);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away: a stopped download
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
