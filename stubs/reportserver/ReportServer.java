/*
 * Stand-in for the crash-report server that ReportConfig.reportUrl names, which can't be had here.
 * It listens on 127.0.0.1 only, takes ReportSender's form post (fields data and project_id) and keeps
 * each report it receives, in memory and, when given a folder, as a file there.
 */
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReportServer {
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final File folder;

    public ReportServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int code = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    keep(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
                code = 200;
            }
            byte[] reply = (code == 200 ? "OK" : "POST only").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    /** The address to give ReportConfig.reportUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/errors/report.ashx";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private void keep(Map<String, String> report) throws IOException {
        reports.add(report);
        if (folder != null) {
            folder.mkdirs();
            File file = new File(folder, "report-" + reports.size() + "-project-" + report.get("project_id") + ".txt");
            Files.write(file.toPath(), String.valueOf(report.get("data")).getBytes(StandardCharsets.UTF_8));
            System.out.println("report received: " + file);
        }
    }

    /** Runs the stand-in: ReportServer [port] [folder]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        ReportServer server = new ReportServer(port, new File(args.length > 1 ? args[1] : "reports"));
        System.out.println("report stand-in listening at " + server.url());
    }
}
