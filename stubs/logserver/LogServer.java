/*
 * Runs one JDK HttpServer on a loopback port and sends every request to handle, which reads the
 * whole body, un-gzips it when Content-Encoding says gzip, then picks a branch by path under the
 * object's lock and records what came in, in memory. Unknown paths get 404 with an empty JSON
 * object, and every reply is JSON. The getters copy those lists and maps under the same lock, so a
 * test can read them while requests still arrive. A chunk upload with upload_id 0 gets the next
 * id, counting from 1, and finish is set once chunk_index + 1 reaches chunk_count. Multipart
 * bodies are split by hand on the boundary named in the Content-Type header.
 */
package logserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the servers that take the app's logs, APM reports and tracker events, which can't
 * be had here. One HTTP server on a free port of 127.0.0.1 keeps whatever is sent, so that a run or
 * test can read it back. Written from the app's own calls:
 * <ul>
 * <li>xlog: GET /xlog/v1/tasks lists the upload tasks added with {@link #addXlogTask}; POST
 * /xlog/v1/chunk (multipart) joins a zip's chunks in order; /xlog/v1/trace keeps each trace;
 * /xlog/v1/info marks a task done, and it is no longer listed.</li>
 * <li>DEM (APM JSON): POST /dem/janus/v1/app-auth/login gives a token for the app key;
 * /dem/entrance/v1/apps/{app}/tags/{tag}/event/json takes gzip JSON with that token, else 401.</li>
 * <li>Tracker: POST /tracker/v1/logs takes {"actions": [...]}.</li>
 * <li>File log: POST /log/v1/upload (multipart) keeps each file.</li>
 * </ul>
 */
public final class LogServer implements Closeable {
    private final HttpServer server;
    private final List<JsonObject> xlogTasks = new ArrayList<>();
    private final List<JsonObject> xlogTraces = new ArrayList<>();
    private final Map<Integer, ByteArrayOutputStream> xlogUploads = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JsonObject> demEvents = new ArrayList<>();
    private final List<JsonObject> trackerActions = new ArrayList<>();
    private final Map<String, byte[]> logFiles = new HashMap<>();
    private int nextUploadId = 1;

    public static void main(String[] args) throws Exception {
        LogServer server = start();
        System.out.println("Log stand-in listening at " + server.url());
        Thread.currentThread().join();
    }

    public static LogServer start() throws IOException {
        return new LogServer();
    }

    private LogServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void addXlogTask(int configId, long startTime, long endTime, int logLevel, int priority) {
        JsonObject task = new JsonObject();
        task.addProperty("config_id", configId);
        task.addProperty("start_time", startTime);
        task.addProperty("end_time", endTime);
        task.addProperty("log_level", logLevel);
        task.addProperty("priority", priority);
        xlogTasks.add(task);
    }

    public synchronized List<JsonObject> xlogTasks() {
        return new ArrayList<>(xlogTasks);
    }

    public synchronized List<JsonObject> xlogTraces() {
        return new ArrayList<>(xlogTraces);
    }

    /** The bytes received so far for each upload id, chunks joined in order. */
    public synchronized Map<Integer, byte[]> xlogUploads() {
        Map<Integer, byte[]> copy = new HashMap<>();
        xlogUploads.forEach((id, bytes) -> copy.put(id, bytes.toByteArray()));
        return copy;
    }

    public synchronized List<JsonObject> demEvents() {
        return new ArrayList<>(demEvents);
    }

    public synchronized List<JsonObject> trackerActions() {
        return new ArrayList<>(trackerActions);
    }

    public synchronized Map<String, byte[]> logFiles() {
        return new HashMap<>(logFiles);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes();
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject reply = new JsonObject();
        int status = 200;
        synchronized (this) {
            if (path.equals("/xlog/v1/tasks")) {
                JsonArray list = new JsonArray();
                xlogTasks.forEach(list::add);
                reply.add("tasks", list);
            } else if (path.equals("/xlog/v1/trace")) {
                xlogTraces.add(json(body));
            } else if (path.equals("/xlog/v1/info")) {
                int configId = json(body).get("config_id").getAsInt();
                xlogTasks.removeIf(task -> task.get("config_id").getAsInt() == configId);
            } else if (path.equals("/xlog/v1/chunk")) {
                Map<String, byte[]> parts = multipart(body, contentType);
                int uploadId = Integer.parseInt(text(parts.get("upload_id")));
                if (uploadId == 0) {
                    uploadId = nextUploadId++;
                }
                xlogUploads.computeIfAbsent(uploadId, id -> new ByteArrayOutputStream()).write(parts.get("file"));
                boolean finish = Integer.parseInt(text(parts.get("chunk_index"))) + 1 >= Integer.parseInt(text(parts.get("chunk_count")));
                reply.addProperty("upload_id", uploadId);
                reply.addProperty("finish", finish);
                reply.addProperty("url", finish ? url() + "/xlog/files/" + uploadId : "");
            } else if (path.equals("/dem/janus/v1/app-auth/login")) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, json(body).get("app_key").getAsString());
                reply.addProperty("token", token);
            } else if (path.matches("/dem/entrance/v1/apps/[^/]+/tags/[^/]+/event/json")) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !tokens.containsKey(auth.replace("Bearer ", ""))) {
                    status = 401;
                    reply.addProperty("code", 401);
                    reply.addProperty("message", "token invalid");
                } else {
                    JsonObject event = json(body);
                    event.addProperty("_path", path);
                    demEvents.add(event);
                    reply.addProperty("event_id", String.valueOf(demEvents.size()));
                }
            } else if (path.equals("/tracker/v1/logs")) {
                for (JsonElement action : json(body).getAsJsonArray("actions")) {
                    trackerActions.add(action.getAsJsonObject());
                }
            } else if (path.equals("/log/v1/upload")) {
                logFiles.putAll(multipart(body, contentType));
            } else {
                status = 404;
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static JsonObject json(byte[] body) {
        JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8).trim();
    }

    /** Each part's bytes by its form name (a file part also under its file name). */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""))
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = value(headers, "name");
            parts.put(name, data);
            String fileName = value(headers, "filename");
            if (fileName != null) {
                parts.put(fileName, data);
            }
            start = next;
        }
        return parts;
    }

    private static String value(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
