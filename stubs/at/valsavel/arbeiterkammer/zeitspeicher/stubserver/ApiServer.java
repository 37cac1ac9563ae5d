// Stand-in for the app's REST server: the api/v1 endpoints of api/*ApiInterface, with per-user state in memory.
package at.valsavel.arbeiterkammer.zeitspeicher.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves {@code <root>/api/v1/} on 127.0.0.1. Dates are "yyyy-MM-dd HH:mm:ss", runtimes seconds.
 * Every path but login, signup and the password reset needs "Authorization: Bearer <token>".
 * Field errors come as {"error":true,"errors":{field:message}}; other errors as
 * {"error":true,"message":...}, so that a 401 is read by its status code.
 * <p>
 * An event runs while it has no stop time; a paused one has a stop time and is_paused. Restarting
 * moves the time worked so far into the event's earlier runtime and starts it anew.
 */
public class ApiServer {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Password resets allowed per account and hour. */
    private static final int RESET_LIMIT = 3;
    private static final int MIN_PASSWORD_LENGTH = 6;

    private final HttpServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by lower-case username
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<Integer, Cat> categories = new LinkedHashMap<>();
    private final Map<Integer, Ev> events = new LinkedHashMap<>();
    private int nextId = 1;

    private static class Account {
        int id;
        String username, email, password, gender, firstName, lastName, pushToken;
        boolean location, hasReadNotice;
        final List<Long> resets = new ArrayList<>();
    }

    private static class Group {
        int id;
        Account owner;
        String title;
    }

    private static class Cat {
        int id, groupId;
        Account owner;
        String title;
        boolean main;
    }

    private static class Ev {
        int id, categoryId;
        Account owner;
        Date start, stop, created, updated;
        /** Seconds worked before the current start, from earlier runs of a restarted event. */
        long prior;
        boolean paused, manual;
        String startLocation, stopLocation, note;
    }

    /** A file answer of export/. */
    private static class Payload {
        final String type;
        final byte[] bytes;

        Payload(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static class ApiException extends RuntimeException {
        final int status;
        final JsonObject body;

        ApiException(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static ApiServer start() throws IOException {
        return new ApiServer(0);
    }

    /** Runs the server alone; the port is the first argument, 8080 without one. */
    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API at " + apiServer.getRoot() + "api/v1/ (app: -Dzeitspeicher.api.root=" + apiServer.getRoot() + ")");
    }

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // no executor: one thread handles every request, so the state needs no locks
        server.createContext("/api/v1/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The root URL with trailing slash, as zeitspeicher.api.root takes it. */
    public String getRoot() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The push token last sent for the account, as the push sender would read it. */
    public String getPushToken(String username) {
        Account account = accounts.get(username.toLowerCase());
        return account != null ? account.pushToken : null;
    }

    // ------------------------------------------------------------------------------
    // HTTP
    // ------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;
        try {
            Object result = route(exchange);
            if (result instanceof Payload) {
                type = ((Payload) result).type;
                bytes = ((Payload) result).bytes;
            } else {
                bytes = result.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiException e) {
            status = e.status;
            bytes = e.body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JsonParseException | NumberFormatException e) {
            status = 400;
            bytes = fail(400, "Ungültige Anfrage: " + e.getMessage()).body.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            bytes = fail(500, String.valueOf(e)).body.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // numeric segments become {id}, e.g. "events/5/stop" -> "events/{id}/stop"
        int id = 0;
        StringBuilder pattern = new StringBuilder();
        for (String segment : path.split("/")) {
            if (pattern.length() > 0) {
                pattern.append('/');
            }
            if (segment.matches("\\d+")) {
                id = Integer.parseInt(segment);
                pattern.append("{id}");
            } else {
                pattern.append(segment);
            }
        }
        String route = exchange.getRequestMethod() + " " + pattern;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());

        switch (route) {
            case "POST auth/login":
                return login(json(body));
            case "POST auth/signup":
                return signUp(json(body));
            case "POST auth/reset/email":
                return resetPassword(parseForm(body).get("email"));
        }

        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
        Account account = token != null ? tokens.get(token) : null;
        if (account == null) {
            throw fail(401, "Nicht angemeldet");
        }

        switch (route) {
            case "GET auth":
                return userJson(account);
            case "POST auth":
                return updateUser(account, json(body));
            case "POST auth/logout":
                tokens.remove(token);
                JsonObject loggedOut = ok();
                loggedOut.addProperty("logged_out", true);
                return loggedOut;
            case "POST auth/changepassword":
                return changePassword(account, json(body));
            case "POST auth/set_push_token":
                account.pushToken = str(json(body), "push_token");
                return ok();
            case "POST auth/check_has_read_twelve_hour_day_notice":
                account.hasReadNotice = true;
                return ok();

            case "GET category-groups":
                JsonArray groupList = new JsonArray();
                for (Group group : groups.values()) {
                    if (group.owner == account) {
                        groupList.add(groupJson(group));
                    }
                }
                return groupList;
            case "POST category-groups":
                return writeGroup(account, null, json(body));
            case "PUT category-groups/{id}":
                return writeGroup(account, group(account, id), json(body));
            case "DELETE category-groups/{id}":
                deleteGroup(group(account, id));
                return ok();

            case "POST categories":
                return writeCategory(account, null, json(body));
            case "PUT categories/{id}":
                return writeCategory(account, category(account, id), json(body));
            case "DELETE categories/{id}":
                deleteCategory(category(account, id), "1".equals(query.get("delete_all_events")));
                return ok();
            case "PUT categories/{id}/move":
                return moveCategory(account, category(account, id), json(body));

            case "GET events":
                JsonArray current = new JsonArray();
                for (Ev ev : events.values()) {
                    if (ev.owner == account && (ev.stop == null || ev.paused)) {
                        current.add(eventJson(ev));
                    }
                }
                return current;
            case "POST events/create":
                return createEvent(account, json(body));
            case "POST events/{id}/stop":
                return stopOrPause(event(account, id), json(body));
            case "POST events/{id}/restart":
                return restart(event(account, id), json(body));
            case "PUT events/{id}":
                return updateEvent(account, event(account, id), json(body));
            case "DELETE events/{id}":
                events.remove(event(account, id).id);
                return ok();

            case "GET journal":
                JsonArray journal = new JsonArray();
                for (Ev ev : selection(account, query)) {
                    journal.add(eventJson(ev));
                }
                return journal;
            case "POST export/csv":
                return new Payload("text/csv; charset=utf-8", csv(selection(account, query), query));
            case "POST export/pdf":
                return new Payload("application/pdf", pdf(selection(account, query), query));
        }
        throw fail(404, "Nicht gefunden: " + route);
    }

    // ------------------------------------------------------------------------------
    // ACCOUNT
    // ------------------------------------------------------------------------------

    private JsonObject signUp(JsonObject body) {
        String username = str(body, "username");
        String email = str(body, "email");
        String password = str(body, "password");
        Map<String, String> errors = new LinkedHashMap<>();
        if (blank(username)) {
            errors.put("username", "Bitte einen Benutzernamen angeben.");
        } else if (accounts.containsKey(username.trim().toLowerCase())) {
            errors.put("username", "Dieser Benutzername ist bereits vergeben.");
        }
        checkEmail(null, email, errors);
        checkNewPassword(password, str(body, "password2"), "password", "password2", errors);
        if (!errors.isEmpty()) {
            throw invalid(400, errors);
        }
        Account account = new Account();
        account.id = nextId++;
        account.username = username.trim();
        account.email = email.trim();
        account.password = password;
        account.gender = str(body, "gender");
        accounts.put(account.username.toLowerCase(), account);
        return userJson(account);
    }

    private JsonObject login(JsonObject body) {
        String username = str(body, "username");
        Account account = username != null ? accounts.get(username.trim().toLowerCase()) : null;
        if (account == null || !account.password.equals(str(body, "password"))) {
            throw invalid(401, Map.of("password", "Benutzername oder Passwort ist falsch."));
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        JsonObject authToken = new JsonObject();
        authToken.addProperty("token", token);
        return authToken;
    }

    private JsonObject updateUser(Account account, JsonObject body) {
        Map<String, String> errors = new LinkedHashMap<>();
        if (body.has("email")) {
            checkEmail(account, str(body, "email"), errors);
        }
        if (!errors.isEmpty()) {
            throw invalid(400, errors);
        }
        if (body.has("email")) {
            account.email = str(body, "email").trim();
        }
        if (body.has("first_name")) {
            account.firstName = str(body, "first_name");
        }
        if (body.has("last_name")) {
            account.lastName = str(body, "last_name");
        }
        if (body.has("gender")) {
            account.gender = str(body, "gender");
        }
        if (body.has("location")) {
            account.location = bool(body, "location");
        }
        return userJson(account);
    }

    private JsonObject changePassword(Account account, JsonObject body) {
        if (!account.password.equals(str(body, "oldpassword"))) {
            throw invalid(403, Map.of("oldpassword", "Das Passwort ist falsch."));
        }
        Map<String, String> errors = new LinkedHashMap<>();
        String password = str(body, "newpassword");
        checkNewPassword(password, str(body, "newpasswordconfirm"), "newpassword", "newpasswordconfirm", errors);
        if (!errors.isEmpty()) {
            throw invalid(400, errors);
        }
        account.password = password;
        return ok();
    }

    private JsonObject resetPassword(String email) {
        Account account = email != null ? byEmail(email.trim()) : null;
        if (account == null) {
            throw invalid(404, Map.of("email", "Zu dieser E-Mail-Adresse gibt es kein Konto."));
        }
        long now = System.currentTimeMillis();
        account.resets.removeIf(time -> time < now - 3600_000L);
        if (account.resets.size() >= RESET_LIMIT) {
            throw fail(403, "Zu viele Anfragen, bitte später noch einmal versuchen.");
        }
        account.resets.add(now);
        return ok();
    }

    private void checkEmail(Account self, String email, Map<String, String> errors) {
        if (blank(email)) {
            errors.put("email", "Bitte eine E-Mail-Adresse angeben.");
        } else if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", "Die E-Mail-Adresse ist ungültig.");
        } else {
            Account other = byEmail(email.trim());
            if (other != null && other != self) {
                errors.put("email", "Diese E-Mail-Adresse ist bereits registriert.");
            }
        }
    }

    private static void checkNewPassword(String password, String confirm, String field, String confirmField, Map<String, String> errors) {
        if (password == null || password.length() < MIN_PASSWORD_LENGTH) {
            errors.put(field, "Mindestens " + MIN_PASSWORD_LENGTH + " Zeichen.");
        } else if (!password.equals(confirm)) {
            errors.put(confirmField, "Die Passwörter stimmen nicht überein.");
        }
    }

    private Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------
    // CATEGORY GROUPS AND CATEGORIES
    // ------------------------------------------------------------------------------

    /** Renames the group, or creates one when it is null. */
    private JsonObject writeGroup(Account account, Group group, JsonObject body) {
        String title = str(body, "title");
        if (blank(title)) {
            throw invalid(400, Map.of("title", "Bitte einen Titel angeben."));
        }
        if (group == null) {
            group = new Group();
            group.id = nextId++;
            group.owner = account;
            groups.put(group.id, group);
        }
        group.title = title.trim();
        return groupJson(group);
    }

    /** Removes the group with its categories and their events; 412 while one of them runs. */
    private void deleteGroup(Group group) {
        List<Cat> members = new ArrayList<>();
        for (Cat cat : categories.values()) {
            if (cat.groupId == group.id) {
                checkDeletable(cat, true);
                members.add(cat);
            }
        }
        for (Cat cat : members) {
            deleteCategory(cat, true);
        }
        groups.remove(group.id);
    }

    /** Updates the category, or creates one when it is null. */
    private JsonObject writeCategory(Account account, Cat cat, JsonObject body) {
        String title = str(body, "title");
        Integer groupId = integer(body, "category_group_id");
        Map<String, String> errors = new LinkedHashMap<>();
        if (blank(title)) {
            errors.put("title", "Bitte einen Titel angeben.");
        }
        Group group = groupId != null ? groups.get(groupId) : null;
        if (group == null || group.owner != account) {
            errors.put("category_group_id", "Bitte eine Kategoriegruppe wählen.");
        }
        if (!errors.isEmpty()) {
            throw invalid(400, errors);
        }
        if (cat == null) {
            cat = new Cat();
            cat.id = nextId++;
            cat.owner = account;
            categories.put(cat.id, cat);
        }
        cat.title = title.trim();
        cat.groupId = groupId;
        cat.main = bool(body, "is_main_category");
        return categoryJson(cat);
    }

    private void deleteCategory(Cat cat, boolean deleteAllEvents) {
        checkDeletable(cat, deleteAllEvents);
        events.values().removeIf(ev -> ev.categoryId == cat.id);
        categories.remove(cat.id);
    }

    /** 412 while one of its events runs, 409 while it has events unless they go too. */
    private void checkDeletable(Cat cat, boolean deleteAllEvents) {
        boolean hasEvents = false;
        for (Ev ev : events.values()) {
            if (ev.categoryId == cat.id) {
                if (ev.stop == null) {
                    throw fail(412, "Die Kategorie hat eine laufende Aufzeichnung.");
                }
                hasEvents = true;
            }
        }
        if (hasEvents && !deleteAllEvents) {
            throw fail(409, "Die Kategorie hat noch Aufzeichnungen.");
        }
    }

    /** Moves every event of the category to alternative_category_id. */
    private JsonObject moveCategory(Account account, Cat cat, JsonObject body) {
        Integer targetId = integer(body, "alternative_category_id");
        Cat target = targetId != null ? categories.get(targetId) : null;
        if (target == null || target.owner != account || target == cat) {
            throw invalid(400, Map.of("alternative_category_id", "Bitte eine andere Kategorie wählen."));
        }
        for (Ev ev : events.values()) {
            if (ev.categoryId == cat.id) {
                ev.categoryId = target.id;
                ev.updated = now();
            }
        }
        return ok();
    }

    // ------------------------------------------------------------------------------
    // EVENTS
    // ------------------------------------------------------------------------------

    /** With start and stop time a finished event is created by hand, otherwise one starts. */
    private JsonObject createEvent(Account account, JsonObject body) {
        Ev ev = new Ev();
        ev.owner = account;
        ev.categoryId = ownCategoryId(account, body);
        ev.start = date(body, "start_time");
        ev.stop = date(body, "stop_time");
        if (ev.start != null && ev.stop != null) {
            checkOrder(ev.start, ev.stop);
            ev.manual = true;
            ev.stopLocation = str(body, "stop_location");
        } else {
            ev.start = ev.start != null ? ev.start : now();
            ev.stop = null;
        }
        ev.startLocation = str(body, "start_location");
        ev.note = str(body, "note");
        ev.id = nextId++;
        ev.created = ev.updated = now();
        events.put(ev.id, ev);
        return eventJson(ev);
    }

    /** A running event stops at stop_time (or now), paused when is_paused; a paused one can only stop. */
    private JsonObject stopOrPause(Ev ev, JsonObject body) {
        boolean pause = bool(body, "is_paused");
        if (ev.stop == null) {
            Date stop = date(body, "stop_time");
            ev.stop = stop != null ? stop : now();
            ev.paused = pause;
        } else {
            ev.paused = ev.paused && pause;
        }
        if (body.has("stop_location")) {
            ev.stopLocation = str(body, "stop_location");
        }
        ev.updated = now();
        return eventJson(ev);
    }

    private JsonObject restart(Ev ev, JsonObject body) {
        if (ev.stop != null) {
            ev.prior = runtime(ev);
            Date start = date(body, "start_time");
            ev.start = start != null ? start : now();
            ev.stop = null;
            ev.paused = false;
            ev.startLocation = str(body, "start_location");
            ev.stopLocation = null;
            ev.updated = now();
        }
        return eventJson(ev);
    }

    /** Changed start or stop times replace the runtime collected by earlier runs. */
    private JsonObject updateEvent(Account account, Ev ev, JsonObject body) {
        Integer categoryId = integer(body, "category_id");
        if (categoryId != null && categoryId != ev.categoryId) {
            ev.categoryId = ownCategoryId(account, body);
        }
        Date start = date(body, "start_time");
        Date stop = date(body, "stop_time");
        start = start != null ? start : ev.start;
        stop = stop != null ? stop : ev.stop;
        if (stop != null) {
            checkOrder(start, stop);
        }
        if (!start.equals(ev.start) || (stop != null && !stop.equals(ev.stop))) {
            ev.prior = 0;
        }
        ev.start = start;
        ev.stop = stop;
        if (body.has("note")) {
            ev.note = str(body, "note");
        }
        if (body.has("start_location")) {
            ev.startLocation = str(body, "start_location");
        }
        if (body.has("stop_location")) {
            ev.stopLocation = str(body, "stop_location");
        }
        ev.updated = now();
        return eventJson(ev);
    }

    private int ownCategoryId(Account account, JsonObject body) {
        Integer categoryId = integer(body, "category_id");
        Cat cat = categoryId != null ? categories.get(categoryId) : null;
        if (cat == null || cat.owner != account) {
            throw invalid(400, Map.of("category_id", "Bitte eine Kategorie wählen."));
        }
        return cat.id;
    }

    private static void checkOrder(Date start, Date stop) {
        if (stop.before(start)) {
            throw invalid(400, Map.of("stop_time", "Das Ende liegt vor dem Beginn."));
        }
    }

    /** Seconds worked: earlier runs plus start to stop, or to now while it runs. */
    private static long runtime(Ev ev) {
        Date end = ev.stop != null ? ev.stop : now();
        return ev.prior + (end.getTime() - ev.start.getTime()) / 1000;
    }

    // ------------------------------------------------------------------------------
    // JOURNAL AND EXPORT
    // ------------------------------------------------------------------------------

    /**
     * Stopped or paused events of the comma-separated categories (all without the parameter) whose
     * stop day lies from the day of start_date to the day of stop_date; by start time, "order=DESC"
     * reversed.
     */
    private List<Ev> selection(Account account, Map<String, String> query) {
        Set<Integer> ids = null;
        if (query.containsKey("categories")) {
            ids = new HashSet<>();
            for (String id : query.get("categories").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.parseInt(id.trim()));
                }
            }
        }
        LocalDate from = day(query.get("start_date"));
        LocalDate to = day(query.get("stop_date"));
        List<Ev> list = new ArrayList<>();
        for (Ev ev : events.values()) {
            if (ev.owner != account || ev.stop == null || (ids != null && !ids.contains(ev.categoryId))) {
                continue;
            }
            LocalDate stopDay = ev.stop.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            if ((from == null || !stopDay.isBefore(from)) && (to == null || !stopDay.isAfter(to))) {
                list.add(ev);
            }
        }
        Comparator<Ev> byStart = Comparator.comparing(ev -> ev.start);
        list.sort("DESC".equalsIgnoreCase(query.get("order")) ? byStart.reversed() : byStart);
        return list;
    }

    private static LocalDate day(String date) {
        return date == null || date.length() < 10 ? null : LocalDate.parse(date.substring(0, 10));
    }

    private static final String[] EXPORT_COLUMNS = {"Kategorie", "Beginn", "Ende", "Dauer", "Notiz"};

    /** One row of cells per event, then the total, for both export types. */
    private List<String[]> exportRows(List<Ev> list) {
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        List<String[]> rows = new ArrayList<>();
        long total = 0;
        for (Ev ev : list) {
            long runtime = runtime(ev);
            total += runtime;
            rows.add(new String[]{categories.get(ev.categoryId).title, format.format(ev.start),
                    format.format(ev.stop), duration(runtime), ev.note != null ? ev.note : ""});
        }
        rows.add(new String[]{"Summe", "", "", duration(total), ""});
        return rows;
    }

    private static String period(Map<String, String> query) {
        LocalDate from = day(query.get("start_date"));
        LocalDate to = day(query.get("stop_date"));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        return (from != null ? from.format(format) : "") + " - " + (to != null ? to.format(format) : "");
    }

    private byte[] csv(List<Ev> list, Map<String, String> query) {
        StringBuilder csv = new StringBuilder("Zeitraum;" + period(query) + "\r\n");
        List<String[]> rows = new ArrayList<>();
        rows.add(EXPORT_COLUMNS);
        rows.addAll(exportRows(list));
        for (String[] row : rows) {
            for (int i = 0; i < row.length; i++) {
                String cell = row[i];
                if (cell.matches("(?s).*[;\"\r\n].*")) {
                    cell = "\"" + cell.replace("\"", "\"\"") + "\"";
                }
                csv.append(i > 0 ? ";" : "").append(cell);
            }
            csv.append("\r\n");
        }
        return csv.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] pdf(List<Ev> list, Map<String, String> query) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph("Journal " + period(query), new Font(Font.HELVETICA, 14, Font.BOLD)));
        document.add(new Paragraph(" "));
        PdfPTable table = new PdfPTable(new float[]{3, 3, 3, 2, 4});
        table.setWidthPercentage(100);
        Font bold = new Font(Font.HELVETICA, 10, Font.BOLD);
        Font normal = new Font(Font.HELVETICA, 10);
        for (String column : EXPORT_COLUMNS) {
            table.addCell(new PdfPCell(new Phrase(column, bold)));
        }
        List<String[]> rows = exportRows(list);
        for (int r = 0; r < rows.size(); r++) {
            for (String cell : rows.get(r)) {
                table.addCell(new PdfPCell(new Phrase(cell, r == rows.size() - 1 ? bold : normal)));
            }
        }
        document.add(table);
        document.close();
        return out.toByteArray();
    }

    /** Seconds as hours and minutes, e.g. 5430 -> "1:30". */
    private static String duration(long seconds) {
        return seconds / 3600 + ":" + String.format("%02d", seconds / 60 % 60);
    }

    // ------------------------------------------------------------------------------
    // JSON
    // ------------------------------------------------------------------------------

    private static JsonObject userJson(Account account) {
        JsonObject o = new JsonObject();
        o.addProperty("id", account.id);
        o.addProperty("username", account.username);
        o.addProperty("email", account.email);
        o.addProperty("first_name", account.firstName);
        o.addProperty("last_name", account.lastName);
        o.addProperty("gender", account.gender);
        o.addProperty("location", account.location);
        o.addProperty("has_read_twelve_hour_day_notice", account.hasReadNotice);
        return o;
    }

    private JsonObject groupJson(Group group) {
        JsonObject o = new JsonObject();
        o.addProperty("id", group.id);
        o.addProperty("user_id", group.owner.id);
        o.addProperty("title", group.title);
        JsonArray list = new JsonArray();
        for (Cat cat : categories.values()) {
            if (cat.groupId == group.id) {
                list.add(categoryJson(cat));
            }
        }
        o.add("categories", list);
        return o;
    }

    private static JsonObject categoryJson(Cat cat) {
        JsonObject o = new JsonObject();
        o.addProperty("id", cat.id);
        o.addProperty("user_id", cat.owner.id);
        o.addProperty("title", cat.title);
        o.addProperty("category_group_id", cat.groupId);
        o.addProperty("is_main_category", cat.main ? 1 : 0);
        return o;
    }

    private static JsonObject eventJson(Ev ev) {
        JsonObject o = new JsonObject();
        o.addProperty("id", ev.id);
        o.addProperty("user_id", ev.owner.id);
        o.addProperty("category_id", ev.categoryId);
        o.addProperty("start_time", format(ev.start));
        o.addProperty("stop_time", format(ev.stop));
        o.addProperty("start_location", ev.startLocation);
        o.addProperty("stop_location", ev.stopLocation);
        o.addProperty("note", ev.note);
        o.addProperty("created_at", format(ev.created));
        o.addProperty("updated_at", format(ev.updated));
        o.addProperty("manually_created", ev.manual);
        o.addProperty("is_paused", ev.paused);
        o.addProperty("runtime", runtime(ev));
        return o;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", false);
        return o;
    }

    private static ApiException fail(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        o.addProperty("message", message);
        return new ApiException(status, o);
    }

    private static ApiException invalid(int status, Map<String, String> errors) {
        JsonObject o = new JsonObject();
        o.addProperty("error", true);
        JsonObject fields = new JsonObject();
        errors.forEach(fields::addProperty);
        o.add("errors", fields);
        return new ApiException(status, o);
    }

    private static JsonObject json(String body) {
        if (body.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement element = new JsonParser().parse(body);
        if (!element.isJsonObject()) {
            throw fail(400, "JSON-Objekt erwartet");
        }
        return element.getAsJsonObject();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** true for true, 1 and "1", as the app's BooleanDeserializer reads them. */
    private static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return "1".equals(s) || "true".equals(s);
    }

    private static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? null : Integer.valueOf(s);
    }

    private static Date date(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null || s.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(s);
        } catch (ParseException e) {
            throw invalid(400, Map.of(key, "Ungültiges Datum."));
        }
    }

    private static String format(Date date) {
        return date != null ? new SimpleDateFormat(DATE_FORMAT).format(date) : null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The current time, to whole seconds as the API date format carries it. */
    private static Date now() {
        return new Date(System.currentTimeMillis() / 1000 * 1000);
    }

    private Group group(Account account, int id) {
        Group group = groups.get(id);
        if (group == null || group.owner != account) {
            throw fail(404, "Kategoriegruppe nicht gefunden");
        }
        return group;
    }

    private Cat category(Account account, int id) {
        Cat cat = categories.get(id);
        if (cat == null || cat.owner != account) {
            throw fail(404, "Kategorie nicht gefunden");
        }
        return cat;
    }

    private Ev event(Account account, int id) {
        Ev ev = events.get(id);
        if (ev == null || ev.owner != account) {
            throw fail(404, "Aufzeichnung nicht gefunden");
        }
        return ev;
    }
}
