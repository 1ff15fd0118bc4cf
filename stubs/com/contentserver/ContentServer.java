// Stand-in for the app's servers (the guitar API, the asset hosts and the ad-config server), which
// can't be reached from this machine. One small HTTP server on the loopback serves the sample
// content in stubs/content: a request for /a/b is answered with the file content/a/b, or with
// content/a/b.json (API replies; "{{server}}" in them becomes this server's URL; API replies keep
// or open a session with the cookie sid). The sound-pack
// zips the tone list names (<Title>.zip) are built at start from the app's bundled samples.
// start() also sets the system property guitar.content.server, through which the app's URLs
// (UrlUtils.local) come here. Uses only the JDK, so it also runs on its own:
//   java -cp target/classes com.contentserver.ContentServer [port]
package com.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ContentServer {
    public static final String PROPERTY = "guitar.content.server";

    private static HttpServer server;
    private static String url;
    private static File root;
    private static final Map<String, byte[]> packs = new HashMap<>();
    private static final AtomicInteger sessions = new AtomicInteger();

    private ContentServer() {
    }

    /** Starts the server once per process on a free port; returns its URL. */
    public static String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server == null) {
            try {
                root = new File(System.getProperty("guitar.content.dir", "stubs/content")).getAbsoluteFile();
                buildSoundPacks();
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                server.createContext("/", ContentServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                    Thread thread = new Thread(runnable, "ContentServer");
                    thread.setDaemon(true);
                    return thread;
                }));
                server.start();
                url = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException("content server not started", e);
            }
        }
        System.setProperty(PROPERTY, url);
        return url;
    }

    public static void main(String[] args) {
        System.out.println("content server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8765));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                send(exchange, 405, "text/plain", "not allow".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.contains("..")) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            File file = new File(root, path);
            File json = new File(root, path + ".json");
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (file.isFile()) {
                send(exchange, 200, type(name), Files.readAllBytes(file.toPath()));
            } else if (json.isFile()) {
                if (path.startsWith("/guitar/")) {
                    Matcher sid = Pattern.compile("sid=(\\w+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("cookie")));
                    String session = sid.find() ? sid.group(1) : String.valueOf(sessions.incrementAndGet());
                    exchange.getResponseHeaders().add("Set-Cookie", "sid=" + session + "; Path=/; HttpOnly");
                }
                String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).replace("{{server}}", url);
                send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            } else if (packs.containsKey(name)) {
                send(exchange, 200, type(name), packs.get(name));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
    }

    /** Answers a single "bytes=a-b" range with 206, as downloaders ask to resume. */
    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher m = range == null || code != 200 ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m != null && m.matches() && Long.parseLong(m.group(1)) < body.length) {
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? body.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), body.length - 1);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
            byte[] part = new byte[to - from + 1];
            System.arraycopy(body, from, part, 0, part.length);
            body = part;
            code = 206;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "json": return "application/json; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "mp3": return "audio/mpeg";
            case "ogg": return "audio/ogg";
            case "jpg": return "image/jpeg";
            case "png": return "image/png";
            case "zip": return "application/zip";
            default: return "application/octet-stream";
        }
    }

    /**
     * Each pack the tone list names holds <Title>/3.ogg .. <Title>/42.ogg, taken from the app's
     * bundled acoustic samples (src/main/assets/sounds/normal), or the sample tone here when the
     * app has none.
     */
    private static void buildSoundPacks() throws IOException {
        File tones = new File(root, "guitar/v1/tone.json");
        if (!tones.isFile()) {
            return;
        }
        String list = new String(Files.readAllBytes(tones.toPath()), StandardCharsets.UTF_8);
        File samples = new File(root, "../../src/main/assets/sounds/normal");
        File fallback = new File(root, "samples/tone.ogg");
        Matcher m = Pattern.compile("\\{\\{server}}/easyguitar/([^\"/]+)\\.zip").matcher(list);
        while (m.find()) {
            String title = m.group(1).replace("%20", " ");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (int i = 3; i <= 42; i++) {
                    File sample = new File(samples, i + ".ogg");
                    zip.putNextEntry(new ZipEntry(title + "/" + i + ".ogg"));
                    zip.write(Files.readAllBytes((sample.isFile() ? sample : fallback).toPath()));
                    zip.closeEntry();
                }
            }
            packs.put(title + ".zip", bytes.toByteArray());
        }
    }
}
