/*
 * Stand-in for the EcoMobile REST server that the app synchronises with (the real one cannot be had
 * here). It serves the routes under /EcoMobile/rest/ecomobile/ecocrmmobile/ that the app calls, with
 * the JSON keys the app reads, from an in-memory store seeded by stubs/ecomobile-data.json, and it
 * keeps what the app sends (trips, logs). One line is printed per request served.
 * Run: java ecomobile.stub.EcoMobileServer <port> <version> [data file]
 */
package ecomobile.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcoMobileServer {

    public static final String BASE = "/EcoMobile/rest/ecomobile/ecocrmmobile/";

    private static final String[] TRIP_TEXTS = {"nomClient", "motifAnnulation", "dateDebut", "dateFin",
            "sujetDeplacementCommercial", "descriptionDeplacementCommercial", "heureDebutDeplacementCommercial",
            "heureFinDeplacementCommercial", "adresse1DeplacementCommercial", "adresse2DeplacementCommercial",
            "adresse3DeplacementCommercial", "cpDeplacementCommercial", "villeDeplacementCommercial",
            "telDeplacementCommercial", "recDayOfWeekMask", "recStartDatePattern", "recNoEndDate", "recEndDatePattern",
            "type", "infosFactDeplacementCommercial", "infosSupDeplacementCommercial", "dateProchainRDVDebut",
            "dateProchainRDVFin", "rapportVisite", "nomContactClient", "nomProchainContactClient"};
    private static final String[] TRIP_NUMBERS = {"clefDeplacementCommercial", "clefClient", "clesUser", "recType",
            "recInterval", "recMonthOfYear", "recDayOfMonth", "recInstance", "recOccurrences",
            "clefTypeDeplacementCommercial", "clefSite", "clefContactClient", "clefProchainContactClient"};
    private static final String[] TRIP_FLAGS = {"isAnnule", "isTouteLaJournee", "isProchainDeplacement"};

    private final HttpServer http;
    private final String version;
    private final JsonObject data;
    private final List<JsonObject> trips = new ArrayList<>();
    private final Map<Integer, Date> clientChanged = new HashMap<>();
    private final List<JsonElement> logs = new ArrayList<>();
    private int nextTripKey = 1000;
    private boolean refuseTrips;

    public EcoMobileServer(int port, String version, File dataFile) throws IOException {
        this.version = version;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        Date now = new Date();
        for (JsonElement client : data.getAsJsonArray("clients")) {
            clientChanged.put(client.getAsJsonObject().get("clefClientMobile").getAsInt(), now);
        }
        Calendar month = Calendar.getInstance();
        String monthYear = new SimpleDateFormat("/MM/yyyy ").format(month.getTime());
        for (JsonElement seed : data.getAsJsonArray("trips")) {
            JsonObject trip = seed.getAsJsonObject().deepCopy();
            String day = String.format("%02d", trip.remove("jour").getAsInt()) + monthYear;
            trip.addProperty("dateDebut", day + trip.get("heureDebutDeplacementCommercial").getAsString());
            trip.addProperty("dateFin", day + trip.get("heureFinDeplacementCommercial").getAsString());
            trip.addProperty("clefDeplacementCommercial", nextTripKey++);
            trips.add(normalise(trip));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(BASE, this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Trips as the server holds them now (for a run to read). */
    public synchronized List<JsonObject> getTrips() {
        return new ArrayList<>(trips);
    }

    public synchronized List<JsonElement> getLogs() {
        return new ArrayList<>(logs);
    }

    /** While set, trip updates are answered with an error, as a failing server would answer them. */
    public synchronized void setRefuseTrips(boolean refuseTrips) {
        this.refuseTrips = refuseTrips;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(BASE.length());
        String[] parts = path.split("/", -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i], "UTF-8");
        }
        int status = 200;
        String body;
        try {
            body = route(path, parts, exchange);
            if (body == null) {
                status = 404;
                body = "not found";
            }
        } catch (RuntimeException | ParseException e) {
            status = 400;
            body = String.valueOf(e.getMessage());
        }
        System.out.println("EcoMobile stub: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body.startsWith("{") || body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(String path, String[] p, HttpExchange exchange) throws IOException, ParseException {
        if (path.equals("get/version")) {
            return version;
        }
        if (path.startsWith("get/type_user/") && p.length == 4) {
            JsonObject user = findUser(p[2], p[3]);
            if (user == null) {
                return null;
            }
            JsonObject answer = new JsonObject();
            answer.add("clesUser", user.get("clesUser"));
            answer.add("typeUser", user.get("typeUser"));
            return answer.toString();
        }
        if (path.startsWith("get/list/service/") && p.length == 6) {
            return service(Integer.parseInt(p[3]), p[4], p[5]);
        }
        if (path.startsWith("get/list/clients/") && p.length == 5) {
            return clientsChangedSince(p[3], p[4]);
        }
        if (path.startsWith("get/list/clients/") && p.length == 4) {
            JsonArray found = new JsonArray();
            for (JsonElement client : data.getAsJsonArray("clients")) {
                if (client.getAsJsonObject().get("nomClientsMobile").getAsString().toLowerCase().contains(p[3].toLowerCase())) {
                    found.add(client);
                }
            }
            return found.toString();
        }
        if (path.equals("get/list/contact/clients/")) {
            return data.getAsJsonArray("contacts").toString();
        }
        if (path.startsWith("get/list/contact/clients/") && p.length == 6) {
            JsonArray found = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("contacts")) {
                JsonObject contact = element.getAsJsonObject();
                String name = p[5].toLowerCase();
                if (contact.get("clefClientMobile").getAsString().equals(p[4])
                        && (contact.get("nomContactClientMobile").getAsString().toLowerCase().contains(name)
                        || contact.get("prenomContactClientMobile").getAsString().toLowerCase().contains(name))) {
                    found.add(contact);
                }
            }
            return found.toString();
        }
        if (path.startsWith("get/detail/contact/client/") && p.length == 5) {
            JsonArray found = new JsonArray();
            for (JsonElement contact : data.getAsJsonArray("contacts")) {
                if (contact.getAsJsonObject().get("clefContactClientMobile").getAsString().equals(p[4])) {
                    found.add(contact);
                }
            }
            return found.toString();
        }
        if (path.equals("maj/deplacement/") && exchange.getRequestMethod().equals("POST")) {
            if (refuseTrips) {
                throw new IllegalStateException("trip updates refused");
            }
            JsonArray sent = JsonParser.parseString(formField(exchange, "listDeplacement")).getAsJsonArray();
            for (JsonElement element : sent) {
                storeTrip(normalise(element.getAsJsonObject()));
            }
            return String.valueOf(sent.size());
        }
        if (path.equals("save_log/") && exchange.getRequestMethod().equals("POST")) {
            JsonArray sent = JsonParser.parseString(formField(exchange, "listLog")).getAsJsonArray();
            sent.forEach(logs::add);
            return String.valueOf(sent.size());
        }
        return null;
    }

    private JsonObject findUser(String login, String pwd) {
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("login").getAsString().equals(login) && user.get("pwd").getAsString().equals(pwd)) {
                return user;
            }
        }
        return null;
    }

    private String service(int clefUser, String dateDebut, String dateFin) throws ParseException {
        JsonObject user = null;
        JsonArray commercials = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject u = element.getAsJsonObject();
            if (u.get("clesUser").getAsInt() == clefUser) {
                user = u.deepCopy();
            }
            JsonObject commercial = new JsonObject();
            commercial.addProperty("nomCommercialsMobile", u.get("prenom").getAsString() + " " + u.get("nom").getAsString());
            commercial.add("clefCommercialsMobile", u.get("clesUser"));
            commercials.add(commercial);
        }
        if (user == null) {
            throw new IllegalArgumentException("unknown user " + clefUser);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat tripDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date debut = day.parse(dateDebut);
        Date fin = new Date(day.parse(dateFin).getTime() + 24L * 3600 * 1000);
        JsonArray deplComms = new JsonArray();
        for (JsonObject trip : trips) {
            Date start = tripDate.parse(trip.get("dateDebut").getAsString());
            if (trip.get("clesUser").getAsInt() == clefUser && !trip.get("isAnnule").getAsBoolean()
                    && !start.before(debut) && start.before(fin)) {
                deplComms.add(trip);
            }
        }
        user.add("deplComms", deplComms);
        user.add("listParamAffichageEcocrm", data.getAsJsonArray("params"));
        user.add("listCommercials", commercials);
        user.add("listTypeDepComms", data.getAsJsonArray("typesDeplacement"));
        JsonObject answer = new JsonObject();
        answer.add("uMobile", user);
        return answer.toString();
    }

    private String clientsChangedSince(String date, String heure) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        Date since = date.equals("0000-00-00") ? new Date(0) : format.parse(date + " " + heure);
        JsonArray clients = new JsonArray();
        for (JsonElement client : data.getAsJsonArray("clients")) {
            if (clientChanged.get(client.getAsJsonObject().get("clefClientMobile").getAsInt()).after(since)) {
                clients.add(client);
            }
        }
        String[] now = format.format(new Date()).split(" ");
        JsonObject answer = new JsonObject();
        answer.add("clients", clients);
        answer.addProperty("date", now[0]);
        answer.addProperty("heure", now[1]);
        return answer.toString();
    }

    /** A trip with key 0 is new and gets a key; any other replaces the trip with that key. */
    private void storeTrip(JsonObject trip) {
        int key = trip.get("clefDeplacementCommercial").getAsInt();
        if (key == 0) {
            trip.addProperty("clefDeplacementCommercial", nextTripKey++);
            trips.add(trip);
            return;
        }
        for (int i = 0; i < trips.size(); i++) {
            if (trips.get(i).get("clefDeplacementCommercial").getAsInt() == key) {
                trips.set(i, trip);
                return;
            }
        }
        trips.add(trip);
    }

    /** Every key the app reads, with "" , 0 or false where the trip has none. */
    private static JsonObject normalise(JsonObject trip) {
        JsonObject clean = new JsonObject();
        for (String key : TRIP_TEXTS) {
            clean.addProperty(key, has(trip, key) ? trip.get(key).getAsString() : "");
        }
        for (String key : TRIP_NUMBERS) {
            clean.addProperty(key, has(trip, key) ? trip.get(key).getAsInt() : 0);
        }
        for (String key : TRIP_FLAGS) {
            clean.addProperty(key, has(trip, key) && trip.get(key).getAsBoolean());
        }
        return clean;
    }

    private static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    private static String formField(HttpExchange exchange, String name) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        throw new IllegalArgumentException("missing form field " + name);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String version = args.length > 1 ? args[1] : "1.3";
        File dataFile = new File(args.length > 2 ? args[2] : "stubs/ecomobile-data.json");
        EcoMobileServer server = new EcoMobileServer(port, version, dataFile);
        System.out.println("EcoMobile stub listening on http://127.0.0.1:" + server.getPort() + BASE + " (version " + version + ")");
    }
}
