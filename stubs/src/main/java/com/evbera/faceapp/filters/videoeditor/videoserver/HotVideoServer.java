// Stand-in for the hot-video API server (ConfigApi.VIDEO_URL + "yet-another"): a small working
// replacement on 127.0.0.1 that lists the video files of a folder as a JSON array of
// {id, name, url} and serves the files themselves at those urls. The folder is read on every request.
package com.evbera.faceapp.filters.videoeditor.videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HotVideoServer {
    private static final String LIST_PATH = "/yet-another";
    private static final String FILES_PATH = "/videos/";
    private static final List<String> VIDEO_TYPES = Arrays.asList(".mp4", ".webm", ".3gp", ".mkv");

    private final File folder;
    private final int port;
    private HttpServer server;

    /** Port 0 takes any free port; baseUrl() tells which one after start(). */
    public HotVideoServer(File folder, int port) {
        this.folder = folder;
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(LIST_PATH, this::list);
        server.createContext(FILES_PATH, this::file);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address the app's base URL is set to, ending with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The video files in the folder, sorted by name; an entry's id is its place in this list, from 1. */
    private List<File> videos() {
        List<File> videos = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) return videos;
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isFile() && VIDEO_TYPES.stream().anyMatch(name::endsWith)) videos.add(f);
        }
        return videos;
    }

    private void list(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("[");
        List<File> videos = videos();
        for (int i = 0; i < videos.size(); i++) {
            String name = videos.get(i).getName();
            String url = baseUrl() + FILES_PATH.substring(1)
                    + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
            if (i > 0) json.append(',');
            json.append("{\"id\":").append(i + 1)
                    .append(",\"name\":\"").append(escape(name))
                    .append("\",\"url\":\"").append(escape(url)).append("\"}");
        }
        send(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Serves only a file that is in the listing, found by its name. */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(FILES_PATH.length());
        for (File f : videos()) {
            if (f.getName().equals(name)) {
                String type = Files.probeContentType(f.toPath());
                send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
                return;
            }
        }
        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Arguments: the folder of videos and the port (0 = any free port). Runs until stopped. */
    public static void main(String[] args) throws IOException {
        HotVideoServer server = new HotVideoServer(new File(args[0]), Integer.parseInt(args[1]));
        server.start();
        System.out.println("Hot-video server stand-in on " + server.baseUrl() + " serving " + args[0]);
    }
}
