/*
 * Stand-in for the app's server, which cannot be had: a small working replacement on this
 * machine (loopback). It answers from the data folder it is given:
 *   guides/PRODUCT_IDENTIFIER/   the bundle of each guide (guide.db, images, ...)
 *   guides.tsv                   id, product identifier, name, start, end, city, tags (a,b),
 *                                redeem code (empty for a public guide), tab-separated
 *   categories.tsv               id, name, slug, filters (a,b), description, guide ids (1,2)
 * and from what the app sends it.
 *
 * Run: java stubs/server/guideserver/GuideServer.java DATA_FOLDER [PORT]   (port 8089 by default)
 */
package guideserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GuideServer {

    private final File data;
    private final HttpServer server;
    private final Map<String, String> subscriptions = new HashMap<>();

    public static void main(String[] args) throws IOException {
        GuideServer server = new GuideServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Serving " + args[0] + " on " + server.server.getAddress());
    }

    public GuideServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, error(e.toString()));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            query.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        List<String> parts = new ArrayList<>(Arrays.asList(path.replaceAll("^/+|/+$", "").split("/")));
        String first = parts.remove(0);
        if (first.equals("categories")) {
            send(exchange, 200, categories(parts.isEmpty() ? null : parts.get(0), query.get("filter")));
        } else if (first.equals("search")) {
            send(exchange, 200, search(query.get("q"), query.get("catid")));
        } else if (first.equals("bundle") && parts.size() == 1) {
            bundle(exchange, parts.get(0));
        } else if (first.equals("api")) {
            api(exchange, parts, query);
        } else {
            send(exchange, 404, error("Unknown call " + path));
        }
    }

    private void api(HttpExchange exchange, List<String> parts, Map<String, String> query) throws IOException {
        String call = String.join("/", parts);
        if (call.matches("guides/\\d+")) {
            String[] guide = findGuide(0, parts.get(1));
            if (guide == null) {
                send(exchange, 404, error("No guide " + parts.get(1)));
            } else {
                send(exchange, 200, guideInfo(guide, false));
            }
        } else if (call.matches("redeem/.+")) {
            String[] guide = findGuide(7, parts.get(1));
            if (guide == null) {
                send(exchange, 404, error("Invalid redeem code"));
            } else {
                send(exchange, 200, guideInfo(guide, false));
            }
        } else if (call.equals("push/subscription")) {
            subscriptions.put(query.get("token"), query.get("gbst"));
            send(exchange, 200, "{\"code\":0,\"token\":" + quote(query.get("token"))
                + ",\"channels\":[" + quote(query.get("app")) + (query.get("gbst") == null ? "" : ",\"user\"") + "]}");
        } else {
            send(exchange, 404, error("Unknown call " + call));
        }
    }

    private String categories(String id, String filter) throws IOException {
        if (id == null) {
            List<String> categories = new ArrayList<>();
            for (String[] category : rows("categories.tsv")) {
                categories.add("{\"id\":" + category[0] + ",\"name\":" + quote(category[1]) + ",\"slug\":"
                    + quote(category[2]) + ",\"filters\":" + quote(category[3]) + ",\"description\":"
                    + quote(category[4]) + "}");
            }
            return "{\"categories\":[" + String.join(",", categories) + "],\"guides\":[]}";
        }
        List<String> guides = new ArrayList<>();
        for (String[] category : rows("categories.tsv")) {
            if (category[0].equals(id)) {
                for (String guideId : category[5].split(",")) {
                    String[] guide = findGuide(0, guideId);
                    if (guide != null && guide[7].isEmpty()
                            && (filter == null || filter.isEmpty() || Arrays.asList(guide[6].split(",")).contains(filter))) {
                        guides.add(storeItem(guide));
                    }
                }
            }
        }
        return "{\"categories\":[],\"guides\":[" + String.join(",", guides) + "]}";
    }

    private String search(String q, String categoryId) throws IOException {
        List<String> inCategory = null;
        for (String[] category : rows("categories.tsv")) {
            if (category[0].equals(categoryId)) {
                inCategory = Arrays.asList(category[5].split(","));
            }
        }
        List<String> guides = new ArrayList<>();
        for (String[] guide : rows("guides.tsv")) {
            if (guide[7].isEmpty() && guide[2].toLowerCase().contains(q == null ? "" : q.toLowerCase())
                    && (inCategory == null || inCategory.contains(guide[0]))) {
                guides.add(storeItem(guide));
            }
        }
        return "{\"categories\":[],\"guides\":[" + String.join(",", guides) + "]}";
    }

    private void bundle(HttpExchange exchange, String productIdentifier) throws IOException {
        File folder = new File(new File(data, "guides"), productIdentifier);
        if (!folder.isDirectory() || productIdentifier.contains("..")) {
            send(exchange, 404, error("No bundle " + productIdentifier));
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zipFolder(zip, folder, "");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        exchange.getResponseBody().write(bytes.toByteArray());
    }

    private static void zipFolder(ZipOutputStream zip, File folder, String prefix) throws IOException {
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                zipFolder(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }

    private String[] findGuide(int column, String value) throws IOException {
        for (String[] guide : rows("guides.tsv")) {
            if (guide[column].equals(value)) {
                return guide;
            }
        }
        return null;
    }

    private static String storeItem(String[] guide) {
        return "{\"id\":" + quote(guide[0]) + ",\"type\":\"guide\",\"name\":" + quote(guide[2])
            + ",\"productIdentifier\":" + quote(guide[1]) + ",\"startDate\":" + quote(guide[3] + "T00:00:00")
            + ",\"endDate\":" + quote(guide[4] + "T00:00:00") + ",\"guideVersion\":1,\"bundleVersion\":1,"
            + "\"minAppVersion-Android\":1.0,\"venue\":{\"city\":" + quote(guide[5]) + "}}";
    }

    private static String guideInfo(String[] guide, boolean preview) {
        return "{\"id\":" + guide[0] + ",\"productIdentifier\":" + quote(guide[1]) + ",\"name\":" + quote(guide[2])
            + ",\"private\":" + !guide[7].isEmpty() + ",\"preview\":" + preview + "}";
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                rows.add(Arrays.copyOf(line.split("\t", -1), 8));
            }
        }
        for (String[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                row[i] = row[i] == null ? "" : row[i];
            }
        }
        return rows;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (!keyValue[0].isEmpty()) {
                    values.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
                }
            }
        }
        return values;
    }

    private static String error(String message) {
        return "{\"code\":1,\"message\":" + quote(message) + "}";
    }

    private static String quote(String value) {
        if (value == null) {
            return "null";
        }
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
    }
}
