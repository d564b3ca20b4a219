/*
 * Stand-in for the app's server, which cannot be had: a small working replacement on this
 * machine (loopback). It answers from the data folder it is given:
 *   guides/PRODUCT_IDENTIFIER/   the bundle of each guide (guide.db, images, ...)
 *   guides.tsv                   id, product identifier, name, start, end, city, tags (a,b),
 *                                redeem code (empty for a public guide), version, tab-separated
 *   categories.tsv               id, name, slug, filters (a,b), description, guide ids (1,2)
 *   albums.tsv                   product identifier, album id, photo id, photo file, caption
 *   inbox.tsv                    product identifier, inbox id, message id, title, body
 *   terms.html, privacy.html     the pages of the terms of use and the privacy policy
 *   accounts.tsv                 e-mail address, provider, uuid, name: accounts of other providers
 *                                linked to an account
 * (each file optional) and from what the app sends it: accounts, cards, ratings, photos, synced
 * data, check-ins, connections, linked accounts and external planner logins.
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
    private final int port;
    private HttpServer server;
    private final Map<String, String> subscriptions = new HashMap<>();
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, int[]> ratings = new HashMap<>();
    private final List<String[]> uploads = new ArrayList<>();
    private final Map<String, Map<String, String>> synced = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final Map<String, Map<String, String>> cards = new HashMap<>();
    private final Map<String, byte[]> profilePhotos = new HashMap<>();
    /** The connections of each account: the other account and its state as this one sees it. */
    private final Map<String, Map<String, String>> connections = new HashMap<>();
    /** The names accounts gave their connections, by account/other account. */
    private final Map<String, String> names = new HashMap<>();
    private final Map<String, java.util.Set<String>> attendance = new HashMap<>();
    private final Map<String, Long> attendanceChanged = new HashMap<>();
    /** Provider accounts linked by the app, and those of accounts.tsv unlinked, by account/provider/uuid. */
    private final Map<String, String> linked = new HashMap<>();
    private final java.util.Set<String> unlinked = new java.util.HashSet<>();
    /** The external planner logins of accounts, by account/provider. */
    private final Map<String, String> plannerLogins = new HashMap<>();

    public static void main(String[] args) throws IOException {
        GuideServer server = new GuideServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("Serving " + args[0] + " on " + server.server.getAddress());
    }

    public GuideServer(File data, int port) throws IOException {
        this.data = data;
        this.port = port;
        start();
    }

    /** Starts answering again after stop(), with what the server held. */
    public void start() throws IOException {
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
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/")) {
            files = multipart(body, type.substring(type.indexOf("boundary=") + 9));
            for (Map.Entry<String, byte[]> part : files.entrySet()) {
                query.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            query.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        } else if (body.length > 0) {
            query.put("", new String(body, StandardCharsets.UTF_8));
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
            api(exchange, parts, query, files);
        } else if (first.equals("inbox") && parts.size() == 3) {
            send(exchange, 200, inbox(parts.get(0), parts.get(1), Long.parseLong(parts.get(2))));
        } else if (first.equals("photos") && parts.size() == 1) {
            photo(exchange, parts.get(0));
        } else if ((first.equals("terms") || first.equals("privacy")) && parts.isEmpty()
                && new File(data, first + ".html").isFile()) {
            byte[] page = Files.readAllBytes(new File(data, first + ".html").toPath());
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
        } else {
            send(exchange, 404, error("Unknown call " + path));
        }
    }

    private void api(HttpExchange exchange, List<String> parts, Map<String, String> query, Map<String, byte[]> files)
            throws IOException {
        String call = String.join("/", parts);
        String user = sessions.get(query.get("gbst"));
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
        } else if (call.equals("account/signin")) {
            signIn(exchange, parse(query.get("credentials")));
        } else if (call.equals("account/password/reset")) {
            send(exchange, users.containsKey(query.get("email")) ? 200 : 404,
                users.containsKey(query.get("email")) ? ok() : error(7, "No account " + query.get("email")));
        } else if (call.matches("ratings/\\w+/\\d+")) {
            int[] rating = ratings.computeIfAbsent(query.get("productIdentifier") + "/" + call, key -> new int[2]);
            if ("POST".equals(exchange.getRequestMethod())) {
                rating[0]++;
                rating[1] += Integer.parseInt(query.get("rating"));
            }
            send(exchange, 200, "{\"num_ratings\":" + rating[0] + ",\"sum\":" + rating[1] + "}");
        } else if (call.matches("guides/[^/]+/albums/\\d+/photos")) {
            if ("POST".equals(exchange.getRequestMethod())) {
                uploads.add(new String[] {parts.get(1), parts.get(3), String.valueOf(1000 + uploads.size()),
                    new String(files.get("photo"), StandardCharsets.ISO_8859_1), query.get("caption")});
            }
            send(exchange, 200, photos(parts.get(1), parts.get(3)));
        } else if (call.matches("guides/[^/]+/photos/\\d+/report")) {
            reports.add(parts.get(1) + "/" + parts.get(3));
            send(exchange, 200, ok());
        } else if (user == null && (call.matches("(account|accounts|external|sync|connections)(/.*)?|cards|guides/\\d+/\\w+"))) {
            send(exchange, 401, error(3, "Not signed in"));
        } else if (call.equals("account/profile")) {
            if ("POST".equals(exchange.getRequestMethod()) && query.containsKey("firstName")) {
                users.get(user)[2] = (query.get("firstName") + " " + query.get("lastName")).trim();
            }
            for (String image : new String[] {"avatar", "cover"}) {
                if (files.containsKey(image)) {
                    profilePhotos.put(image + "-" + users.get(user)[0], files.get(image));
                }
            }
            send(exchange, 200, "{\"code\":0,\"data\":" + profile(user) + "}");
        } else if (call.equals("account/credentials")) {
            Map<String, String> credentials = parse(query.get("credentials"));
            if (!user.equals(credentials.get("uuid")) || !java.util.Objects.equals(users.get(user)[1], credentials.get("password"))) {
                send(exchange, 401, error(5, "Wrong password"));
            } else if (query.getOrDefault("newPassword", "").isEmpty()) {
                send(exchange, 400, error(2, "No new password"));
            } else {
                users.get(user)[1] = query.get("newPassword");
                send(exchange, 200, "{\"code\":0,\"data\":" + providerAccount("email", user, user) + "}");
            }
        } else if (call.matches("accounts/\\w+/link")) {
            java.util.regex.Matcher uuid = java.util.regex.Pattern.compile("\"uuid\":\"([^\"]+)\"").matcher(query.getOrDefault("", ""));
            if (!uuid.find()) {
                send(exchange, 400, error(2, "No account"));
            } else {
                String account = providerAccount(parts.get(1), uuid.group(1), uuid.group(1));
                linked.put(user + "/" + parts.get(1) + "/" + uuid.group(1), account);
                send(exchange, 200, "{\"code\":0,\"data\":" + account + "}");
            }
        } else if (call.matches("accounts/\\w+/.+") && "DELETE".equals(exchange.getRequestMethod())) {
            String key = user + "/" + parts.get(1) + "/" + parts.get(2);
            if (!linkedAccounts(user).containsKey(key)) {
                send(exchange, 404, error(7, "Not linked"));
            } else {
                linked.remove(key);
                unlinked.add(key);
                send(exchange, 200, ok());
            }
        } else if (call.matches("external/\\w+/link")) {
            if (query.getOrDefault("user", "").isEmpty() || query.getOrDefault("password", "").isEmpty()) {
                send(exchange, 401, error(5, "Wrong planner login"));
            } else {
                plannerLogins.put(user + "/" + parts.get(1), query.get("user"));
                send(exchange, 200, ok());
            }
        } else if (call.matches("external/\\w+/sync")) {
            if (!plannerLogins.containsKey(user + "/" + parts.get(1))) {
                send(exchange, 403, error(8, "No planner login"));
            } else {
                send(exchange, 200, "{\"code\":0,\"data\":" + getSynced(user, "myschedule") + "}");
            }
        } else if (call.equals("account/logout")) {
            sessions.remove(query.get("gbst"));
            send(exchange, 200, ok());
        } else if (call.equals("account/delete")) {
            sessions.remove(query.get("gbst"));
            users.remove(user);
            send(exchange, 200, ok());
        } else if (call.equals("cards")) {
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("\"id\":(\\d+)").matcher(query.get(""));
            cards.computeIfAbsent(user, key -> new java.util.LinkedHashMap<>()).put(id.find() ? id.group(1) : "", query.get(""));
            send(exchange, 200, ok());
        } else if (call.matches("sessions/\\d+/connections") && user != null) {
            send(exchange, 200, "{\"code\":0,\"data\":" + connectionsInSession(user, parts.get(1)) + "}");
        } else if (call.matches("guides/\\d+/attendance")) {
            if ("POST".equals(exchange.getRequestMethod())) {
                attend(user, parts.get(1), Boolean.parseBoolean(query.get("attending")));
            }
            send(exchange, 200, "{\"code\":0,\"data\":{\"attending\":"
                + attendance.getOrDefault(parts.get(1), new java.util.HashSet<>()).contains(user) + "}}");
        } else if (call.matches("guides/\\d+/attendees")) {
            if (attendanceChanged.getOrDefault(parts.get(1), 0L) <= Long.parseLong(query.getOrDefault("since", "0"))) {
                exchange.sendResponseHeaders(304, -1);
            } else {
                send(exchange, 200, attendees(parts.get(1)));
            }
        } else if (call.equals("connections")) {
            send(exchange, 200, connections(user));
        } else if (call.matches("connections/(create|accept|delete|edit)")) {
            changeConnection(exchange, user, parts.get(1), query.get(""));
        } else if (call.matches("sync/\\w+")) {
            send(exchange, 200, sync(user + "/" + parts.get(1), query.get(""), query.get("since")));
        } else {
            send(exchange, 404, error("Unknown call " + call));
        }
    }

    /** Signs in with uuid and password; the first sign-in of an address makes its account. */
    private void signIn(HttpExchange exchange, Map<String, String> credentials) throws IOException {
        String email = credentials.get("uuid");
        if (email == null || email.isEmpty() || credentials.getOrDefault("password", "").isEmpty()) {
            send(exchange, 400, error(2, "An address and a password are needed"));
            return;
        }
        String[] user = users.computeIfAbsent(email, key -> new String[] {String.valueOf(users.size() + 1), credentials.get("password"),
            email.split("@")[0]});
        if (!user[1].equals(credentials.get("password"))) {
            send(exchange, 401, error(5, "Wrong password"));
            return;
        }
        String gbst = java.util.UUID.randomUUID().toString();
        sessions.put(gbst, email);
        send(exchange, 200, "{\"code\":0,\"data\":" + profile(email).replaceFirst("\\{", "{\"gbst\":" + quote(gbst) + ",") + "}");
    }

    private String profile(String email) throws IOException {
        String id = users.get(email)[0];
        String images = "http://localhost:" + server.getAddress().getPort() + "/photos/";
        return "{\"user\":{\"id\":" + quote(id) + ",\"name\":" + quote(users.get(email)[2]) + ",\"avatarUrl\":"
            + quote(images + "avatar-" + id) + ",\"coverUrl\":" + quote(images + "cover-" + id) + "},\"cards\":["
            + String.join(",", cards.getOrDefault(email, new HashMap<>()).values()) + "],"
            + "\"accounts\":[" + providerAccount("email", email, email)
            + linkedAccounts(email).values().stream().map(account -> "," + account).reduce("", String::concat) + "]}";
    }

    private static String providerAccount(String provider, String uuid, String name) {
        return "{\"provider\":" + quote(provider) + ",\"uuid\":" + quote(uuid) + ",\"name\":" + quote(name) + "}";
    }

    /** The provider accounts linked to an account: those of accounts.tsv not unlinked, and those the app linked. */
    private Map<String, String> linkedAccounts(String email) throws IOException {
        Map<String, String> accounts = new java.util.LinkedHashMap<>();
        for (String[] row : rows("accounts.tsv")) {
            String key = row[0] + "/" + row[1] + "/" + row[2];
            if (row[0].equals(email) && !unlinked.contains(key)) {
                accounts.put(key, providerAccount(row[1], row[2], row[3]));
            }
        }
        for (Map.Entry<String, String> account : linked.entrySet()) {
            if (account.getKey().startsWith(email + "/")) {
                accounts.put(account.getKey(), account.getValue());
            }
        }
        return accounts;
    }

    /** The connections of the user whose synced schedule holds the event. */
    private synchronized String connectionsInSession(String user, String eventId) {
        List<String> attending = new ArrayList<>();
        for (Map.Entry<String, String> other : connections.getOrDefault(user, new HashMap<>()).entrySet()) {
            for (String item : synced.getOrDefault(other.getKey() + "/myschedule", new HashMap<>()).values()) {
                if (other.getValue().equals("active") && item.matches(".*\"event_id\":" + eventId + "\\b.*")
                        && !item.contains("\"hidden\":true")) {
                    attending.add(publicUser(other.getKey()));
                }
            }
        }
        return "[" + String.join(",", attending) + "]";
    }

    private String publicUser(String email) {
        String id = users.get(email)[0];
        return "{\"id\":" + quote(id) + ",\"firstName\":" + quote(users.get(email)[2]) + ",\"avatarUrl\":"
            + quote("http://localhost:" + server.getAddress().getPort() + "/photos/avatar-" + id) + "}";
    }

    /** Connects two accounts, as their users would from their devices; a new address gets an account. */
    public synchronized void connect(String email, String otherEmail) {
        ask(email, otherEmail, "active", "active");
    }

    /** Sends a connection request from one account to another, as its user would from a device. */
    public synchronized void ask(String email, String otherEmail) {
        ask(email, otherEmail, "outbound", "inbound");
    }

    private void ask(String email, String otherEmail, String state, String otherState) {
        for (String address : new String[] {email, otherEmail}) {
            users.computeIfAbsent(address, key -> new String[] {String.valueOf(users.size() + 1), null, key.split("@")[0]});
        }
        connections.computeIfAbsent(email, key -> new HashMap<>()).put(otherEmail, state);
        connections.computeIfAbsent(otherEmail, key -> new HashMap<>()).put(email, otherState);
    }

    /** Checks the account in to a guide or out of it, as its user would from a device; a new address gets an account. */
    public synchronized void attend(String email, String guideId, boolean attending) {
        users.computeIfAbsent(email, key -> new String[] {String.valueOf(users.size() + 1), null, key.split("@")[0]});
        java.util.Set<String> attendees = attendance.computeIfAbsent(guideId, key -> new java.util.LinkedHashSet<>());
        if (attending ? attendees.add(email) : attendees.remove(email)) {
            attendanceChanged.put(guideId, System.currentTimeMillis());
        }
    }

    private synchronized String attendees(String guideId) {
        List<String> attendees = new ArrayList<>();
        for (String email : attendance.getOrDefault(guideId, new java.util.HashSet<>())) {
            attendees.add(publicUser(email));
        }
        return "[" + String.join(",", attendees) + "]";
    }

    /** The state of the connection between two accounts as the first sees it, or null. */
    public synchronized String getConnection(String email, String otherEmail) {
        return connections.getOrDefault(email, new HashMap<>()).get(otherEmail);
    }

    private synchronized String connections(String user) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> other : connections.getOrDefault(user, new HashMap<>()).entrySet()) {
            list.add(connection(user, other.getKey()));
        }
        return "[" + String.join(",", list) + "]";
    }

    private String connection(String user, String other) {
        return "{\"userId\":" + quote(users.get(other)[0]) + ",\"name\":"
            + quote(names.getOrDefault(user + "/" + other, users.get(other)[2])) + ",\"state\":"
            + quote(connections.get(user).get(other)) + "}";
    }

    /**
     * Creates a request to another account (inbound on its side), accepts an inbound one (active on
     * both sides), names a connection or deletes it on both sides. Creating one that exists, or
     * accepting an active one, answers code 10 with the connection as it is.
     */
    private synchronized void changeConnection(HttpExchange exchange, String user, String change, String body)
            throws IOException {
        java.util.regex.Matcher userId = java.util.regex.Pattern.compile("\"userId\":\"([^\"]*)\"").matcher(body);
        String id = userId.find() ? userId.group(1) : null;
        String other = null;
        for (Map.Entry<String, String[]> account : users.entrySet()) {
            if (account.getValue()[0].equals(id)) {
                other = account.getKey();
            }
        }
        Map<String, String> mine = connections.computeIfAbsent(user, key -> new HashMap<>());
        if (other == null || other.equals(user)) {
            send(exchange, 404, error(7, "No user"));
        } else if (change.equals("delete")) {
            mine.remove(other);
            connections.getOrDefault(other, new HashMap<>()).remove(user);
            names.remove(user + "/" + other);
            names.remove(other + "/" + user);
            send(exchange, 200, ok());
        } else if (change.equals("edit") && mine.containsKey(other)) {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("\"name\":\"([^\"]*)\"").matcher(body);
            if (name.find()) {
                names.put(user + "/" + other, name.group(1));
            }
            send(exchange, 200, connection(user, other));
        } else if (mine.containsKey(other) && (change.equals("create") || "active".equals(mine.get(other)))) {
            send(exchange, 400, "{\"code\":10,\"message\":\"Exists\",\"data\":{\"connection\":"
                + connection(user, other) + ",\"cards\":[]}}");
        } else if (!change.equals("create") && !"inbound".equals(mine.get(other))) {
            send(exchange, 404, error(7, "No connection"));
        } else {
            mine.put(other, change.equals("create") ? "outbound" : "active");
            connections.computeIfAbsent(other, key -> new HashMap<>()).put(user, change.equals("create") ? "inbound" : "active");
            send(exchange, 200, "{\"connection\":" + connection(user, other) + ",\"cards\":[]}");
        }
    }

    /** Keeps what is sent by id and gives back what was received after since. */
    private synchronized String sync(String key, String sent, String since) {
        Map<String, String> items = synced.computeIfAbsent(key, k -> new java.util.LinkedHashMap<>());
        long now = System.currentTimeMillis();
        if (sent != null) {
            java.util.regex.Matcher item = java.util.regex.Pattern.compile("\\{[^{}]*(\\{[^{}]*\\}[^{}]*)*\\}").matcher(
                sent.substring(sent.indexOf('[') + 1, sent.lastIndexOf(']')));
            while (item.find()) {
                items.put(now + ":" + items.size(), item.group());
            }
            return "{\"code\":0,\"server_time\":" + now + "}";
        }
        List<String> newer = new ArrayList<>();
        for (Map.Entry<String, String> item : items.entrySet()) {
            if (Long.parseLong(item.getKey().split(":")[0]) > Long.parseLong(since)) {
                newer.add(item.getValue());
            }
        }
        return "{\"code\":0,\"server_time\":" + now + ",\"items\":[" + String.join(",", newer) + "]}";
    }

    private String photos(String productIdentifier, String albumId) throws IOException {
        List<String> photos = new ArrayList<>();
        List<String[]> all = new ArrayList<>(rows("albums.tsv"));
        all.addAll(uploads);
        for (String[] photo : all) {
            if (photo[0].equals(productIdentifier) && photo[1].equals(albumId)) {
                photos.add("{\"id\":" + photo[2] + ",\"url\":" + quote("http://localhost:" + server.getAddress().getPort()
                    + "/photos/" + photo[2]) + ",\"caption\":" + quote(photo[4]) + "}");
            }
        }
        return "{\"code\":0,\"data\":[" + String.join(",", photos) + "]}";
    }

    private void photo(HttpExchange exchange, String id) throws IOException {
        for (String[] photo : rows("albums.tsv")) {
            if (photo[2].equals(id)) {
                byte[] bytes = Files.readAllBytes(new File(data, photo[3]).toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                return;
            }
        }
        for (String[] photo : uploads) {
            if (photo[2].equals(id)) {
                byte[] bytes = photo[3].getBytes(StandardCharsets.ISO_8859_1);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                return;
            }
        }
        if (profilePhotos.containsKey(id)) {
            exchange.sendResponseHeaders(200, profilePhotos.get(id).length);
            exchange.getResponseBody().write(profilePhotos.get(id));
            return;
        }
        send(exchange, 404, error("No photo " + id));
    }

    private String inbox(String productIdentifier, String inboxId, long sinceId) throws IOException {
        List<String> messages = new ArrayList<>();
        for (String[] message : rows("inbox.tsv")) {
            if (message[0].equals(productIdentifier) && message[1].equals(inboxId) && Long.parseLong(message[2]) > sinceId) {
                messages.add("{\"id\":" + message[2] + ",\"inbox_id\":" + inboxId + ",\"title\":" + quote(message[3])
                    + ",\"body\":" + quote(message[4]) + "}");
            }
        }
        return "[" + String.join(",", messages) + "]";
    }

    /** The items of one kind of synced data (such as "myschedule") that the server holds for the account. */
    public synchronized List<String> getSynced(String email, String name) {
        return new ArrayList<>(synced.getOrDefault(email + "/" + name, new HashMap<>()).values());
    }

    /** Adds an item as another device of the account would send it. */
    public synchronized void addSynced(String email, String name, String json) {
        sync(email + "/" + name, "{\"items\":[" + json + "]}", null);
    }

    /** The name the server holds for the account. */
    public String getName(String email) {
        return users.containsKey(email) ? users.get(email)[2] : null;
    }

    /** The reports of photos: product identifier/photo id. */
    public List<String> getReports() {
        return reports;
    }

    /** The parts of a multipart body by name, as bytes. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headerEnd < 0 || name < 0 || name > headerEnd) {
                continue;
            }
            String value = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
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
            + ",\"private\":" + !guide[7].isEmpty() + ",\"preview\":" + preview
            + ",\"guideVersion\":" + (guide[8].isEmpty() ? "1" : guide[8]) + "}";
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        if (!new File(data, file).isFile()) {
            return rows;
        }
        for (String line : Files.readAllLines(new File(data, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                rows.add(Arrays.copyOf(line.split("\t", -1), 9));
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
        return error(1, message);
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + quote(message) + "}";
    }

    private static String ok() {
        return "{\"code\":0}";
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
