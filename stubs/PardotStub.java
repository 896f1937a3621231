package BrineVel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import static java.nio.charset.StandardCharsets.UTF_8;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.*;

/**
 * Stands in for the Pardot API (v3/v4 /api/{object}/version/{3|4}/do/..., v5 /api/v5/objects/...) and
 * Salesforce OAuth (/services/oauth2/authorize, token, userinfo), v5 imports, bulk actions (multipart CSV
 * run when Ready, with error rows) and exports (procedure filters, result files). Records, tokens, jobs
 * and page sequences are kept in memory. Start by hand: java -cp target/classes:target/test-classes BrineVel.PardotStub PORT
 */
public class PardotStub {
    public final Map<String, TreeMap<Long, Map<String, Object>>> data = new HashMap<>();
    public final Map<String, String> clients = new HashMap<>();
    public final Set<String> tokens = new HashSet<>();
    /** v5 objects the token may not read (403 Access Denied). */
    public final Set<String> denied = new HashSet<>();
    public String user = "admin@example.com";
    public int requestsLeft = Integer.MAX_VALUE;
    public int tokenRecordLimit = 100000;
    private final Map<String, String> codes = new HashMap<>(), refreshTokens = new HashMap<>();
    private final Map<String, Object[]> pageTokens = new HashMap<>();
    private static final Map<String, String[]> REQUIRED = Map.of("emails", new String[] {"prospectId", "campaignId"},
        "list-emails", new String[] {"recipientListIds", "campaignId"});
    private static final Set<String> NOT_FILTERS = Set.of("fields", "orderBy", "limit", "deleted", "format", "output", "offset", "sortBy", "sortOrder");
    private final HttpServer server;
    private long nextId = 1;

    public PardotStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PardotStub stub = new PardotStub(Integer.parseInt(args[0]));
        stub.clients.put("client", "secret");
        stub.tokens.add("token");
        stub.add("prospects", "email", "ann@example.com", "firstName", "Ann");
        stub.add("prospects", "email", "bob@example.com", "firstName", "Bob");
        System.out.println("Pardot stand-in at " + stub.url());
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** Stores a record (name/value pairs, v5 names) and returns it with its new id. */
    public Map<String, Object> add(String object, Object... nameValues) {
        Map<String, Object> rec = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) rec.put((String) nameValues[i], nameValues[i + 1]);
        return insert(object, rec);
    }

    private Map<String, Object> insert(String object, Map<String, Object> rec) {
        rec.put("id", nextId);
        rec.putIfAbsent("createdAt", now());
        rec.put("updatedAt", now());
        table(object).put(nextId++, rec);
        return rec;
    }

    private static String now() { return OffsetDateTime.now(ZoneOffset.UTC).withNano(0).toString(); }

    private TreeMap<Long, Map<String, Object>> table(String object) { return data.computeIfAbsent(object, k -> new TreeMap<>()); }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            String body = new String(x.getRequestBody().readAllBytes(), UTF_8);
            if (path.startsWith("/services/oauth2/")) { oauth(x, path.substring(17), q, body); return; }
            String auth = x.getRequestHeaders().getFirst("Authorization");
            // Only the bearer token is checked here; Pardot also requires a
            // Pardot-Business-Unit-Id header on API calls made with Salesforce OAuth, which this
            // stub never reads.
            if (auth == null || !tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
                send(x, 401, Map.of("code", 184, "message", "access_token is invalid, unknown, or malformed"));
            } else if (--requestsLeft < 0) {
                send(x, 429, Map.of("code", 122, "message", "Daily API rate limit met."));
            } else if (path.startsWith("/api/v5/objects/") && denied.contains(path.substring(16).split("/")[0])) {
                send(x, 403, Map.of("code", 403, "message", "Access Denied"));
            } else if (path.matches("/api/v5/objects/[^/].*")) {
                v5(x, method, path.substring(16).split("/"), q, body);
            } else if (path.matches("/api/v5/(imports|bulk-actions|exports).*")) {
                jobs(x, method, path.substring(8).split("/"), q, body);
            } else if (path.matches("/api/\\w+/version/[34]/do/\\w+.*")) {
                v34(x, path.split("/"), q);
            } else send(x, 404, Map.of("code", 404, "message", "Not Found"));
        } catch (RuntimeException e) {
            send(x, 400, Map.of("code", 400, "message", String.valueOf(e.getMessage())));
        }
    }

    @SuppressWarnings("unchecked")
    private void v5(HttpExchange x, String method, String[] parts, Map<String, String> q, String body) throws IOException {
        String object = parts[0];
        String[] fields = q.getOrDefault("fields", "id").split(",");
        if (parts.length == 1 && method.equals("GET")) { list(x, object, q); return; }
        if (parts.length == 1 && method.equals("POST")) {
            Map<String, Object> rec = (Map<String, Object>) Json.parse(body);
            for (String need : REQUIRED.getOrDefault(object, new String[0]))
                if (rec.get(need) == null) throw new IllegalArgumentException("Required property " + need + " is missing");
            checkReferences(rec);
            send(x, 201, pick(insert(object, rec), fields, false));
            return;
        }
        Map<String, Object> rec = table(object).get(Long.valueOf(parts[1]));
        if (rec == null || Boolean.TRUE.equals(rec.get("isDeleted"))) { send(x, 404, Map.of("code", 404, "message", "Invalid ID")); return; }
        if (parts.length == 3 && parts[2].equals("download-program-structure")) { raw(x, Json.write(rec)); return; }
        if (method.equals("DELETE")) { rec.put("isDeleted", true); send(x, 204, null); return; }
        if (method.equals("PATCH")) {
            Map<String, Object> changes = (Map<String, Object>) Json.parse(body);
            checkReferences(changes);
            rec.putAll(changes);
            rec.put("updatedAt", now());
        }
        send(x, 200, pick(rec, fields, false));
    }

    /** A property named fooId or fooIds must name records of foos, when that object holds any. */
    private void checkReferences(Map<String, Object> rec) {
        for (Map.Entry<String, Object> e : rec.entrySet()) {
            String object = plural(e.getKey().replaceFirst("Ids?$", ""));
            if (!e.getKey().matches(".+Ids?") || !data.containsKey(object)) continue;
            for (Object id : e.getValue() instanceof List ? (List<?>) e.getValue() : List.of(e.getValue()))
                if (!table(object).containsKey(((Number) id).longValue())) throw new IllegalArgumentException("Invalid " + e.getKey() + ": " + id);
        }
    }

    @SuppressWarnings("unchecked")
    private void list(HttpExchange x, String object, Map<String, String> q) throws IOException {
        int offset = 0;
        if (q.containsKey("nextPageToken")) {
            Object[] state = pageTokens.remove(q.get("nextPageToken"));
            if (state == null) throw new IllegalArgumentException("Invalid nextPageToken");
            q = (Map<String, String>) state[0];
            offset = (Integer) state[1];
        }
        String[] picked = q.getOrDefault("fields", "id").split(",");
        List<Map<String, Object>> rows = select(object, q);
        sort(rows, q.getOrDefault("orderBy", "id asc"));
        int limit = Math.min(1000, Integer.parseInt(q.getOrDefault("limit", "200")));
        int end = Math.min(rows.size(), offset + limit);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("values", rows.subList(offset, end).stream().map(r -> pick(r, picked, false)).toList());
        String token = null;
        if (end < rows.size() && end >= tokenRecordLimit) {
            x.getResponseHeaders().add("Pardot-Warning", "Record count for nextPageToken sequence has been exceeded.");
        } else if (end < rows.size()) {
            token = UUID.randomUUID().toString();
            pageTokens.put(token, new Object[] {q, end});
        }
        page.put("nextPageToken", token);
        page.put("nextPageUrl", token == null ? null : "http://" + x.getRequestHeaders().getFirst("Host") + x.getRequestURI().getPath() + "?nextPageToken=" + token);
        send(x, 200, page);
    }

    private void v34(HttpExchange x, String[] p, Map<String, String> q) throws IOException {
        String name = p[2], op = p[6], object = plural(name);
        String path = Map.of("listMembership", "list_membership", "visitorActivity", "visitor_activity").getOrDefault(name, name);
        Map<String, Object> out = new LinkedHashMap<>(), rec = null;
        out.put("@attributes", Map.of("stat", "ok", "version", 1));
        Map<String, String> keys = new LinkedHashMap<>();
        for (int i = 7; i + 1 < p.length; i += 2) keys.put(p[i], URLDecoder.decode(p[i + 1], UTF_8));
        // Pardot's v3/v4 API answers in XML when format is absent; this stub instead fails every
        // request without format=json, with err_code 2.
        if (!"json".equals(q.get("format"))) { fail(x, 2, "Only format=json is answered (this stand-in writes no XML)"); return; }
        if (op.equals("query")) {
            Map<String, String> filters = new HashMap<>();
            q.forEach((k, v) -> filters.put(camel(k), v));
            List<Map<String, Object>> rows = select(object, filters);
            sort(rows, camel(q.getOrDefault("sort_by", "id")) + (q.getOrDefault("sort_order", "ascending").startsWith("desc") ? " desc" : " asc"));
            int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
            int end = Math.min(rows.size(), offset + Integer.parseInt(q.getOrDefault("limit", "200")));
            String[] fields = q.containsKey("fields") ? q.get("fields").split(",") : null;
            List<Map<String, Object>> page = rows.subList(Math.min(offset, end), end).stream().map(r -> pick(r, fields, true)).toList();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total_results", rows.size());
            if (!page.isEmpty()) result.put(path, page.size() == 1 ? page.get(0) : page);
            out.put("result", result);
        } else if (op.equals("create")) {
            rec = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : keys.entrySet()) rec.put(e.getKey(), e.getKey().endsWith("Id") ? (Object) Long.valueOf(e.getValue()) : e.getValue());
            copy(q, rec);
            insert(object, rec);
        } else if (op.matches("read|update|delete")) {
            String by = keys.containsKey("id") ? "id" : "email";
            for (Map<String, Object> r : table(object).values())
                if (String.valueOf(r.get(by)).equalsIgnoreCase(keys.get(by)) && !Boolean.TRUE.equals(r.get("isDeleted"))) rec = r;
            if (rec == null) { fail(x, by.equals("id") ? 3 : 4, "Invalid " + name + (by.equals("id") ? " ID" : " email address")); return; }
            if (op.equals("update")) copy(q, rec);
            if (op.equals("delete")) { rec.put("isDeleted", true); rec = null; }
        } else { fail(x, 2, "Invalid action"); return; }
        if (rec != null) out.put(path, pick(rec, null, true));
        send(x, 200, out);
    }

    private void copy(Map<String, String> q, Map<String, Object> rec) {
        q.forEach((k, v) -> { if (!k.matches("format|output")) rec.put(camel(k), v); });
        rec.put("updatedAt", now());
    }

    private void fail(HttpExchange x, int code, String err) throws IOException {
        send(x, 200, Map.of("@attributes", Map.of("stat", "fail", "version", 1, "err_code", code), "err", err));
    }

    /** Records matching every filter: name[After|Before|GreaterThan|LessThan][OrEqualTo]=value, fooIds=a,b (fooId in the list), else name=value. */
    private List<Map<String, Object>> select(String object, Map<String, String> q) {
        String deleted = q.getOrDefault("deleted", "false");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : table(object).values()) {
            boolean isDeleted = Boolean.TRUE.equals(r.get("isDeleted")), ok = deleted.equals("all") || isDeleted == deleted.equals("true");
            for (Map.Entry<String, String> f : q.entrySet()) {
                if (!ok || NOT_FILTERS.contains(f.getKey())) continue;
                String field = f.getKey(), op = "=";
                for (String o : new String[] {"After", "Before", "GreaterThan", "LessThan"}) {
                    int i = field.indexOf(o);
                    if (i > 0) { op = (o.equals("After") || o.equals("GreaterThan") ? ">" : "<") + (field.endsWith("OrEqualTo") ? "=" : ""); field = field.substring(0, i); break; }
                }
                if (!r.containsKey(field) && !op.equals("=") && r.containsKey(field + "At")) field += "At";
                if (!r.containsKey(field) && field.matches("ids|\\w+Ids")) { ok = Arrays.asList(f.getValue().split(",")).contains(String.valueOf(r.get(field.replaceFirst("s$", "")))); continue; }
                int c = compare(r.get(field), f.getValue());
                ok = op.equals("=") ? c == 0 : op.equals(">") ? c > 0 : op.equals(">=") ? c >= 0 : op.equals("<") ? c < 0 : c <= 0;
            }
            if (ok) rows.add(r);
        }
        return rows;
    }

    private static int compare(Object a, String b) {
        if (a == null) return b == null ? 0 : -1;
        try { return Double.compare(Double.parseDouble(String.valueOf(a)), Double.parseDouble(b)); }
        catch (NumberFormatException e) { return String.valueOf(a).compareToIgnoreCase(b); }
    }

    private static void sort(List<Map<String, Object>> rows, String orderBy) {
        Comparator<Map<String, Object>> order = null;
        for (String item : orderBy.split(",")) {
            String[] f = item.trim().split("\\s+");
            Comparator<Map<String, Object>> c = (a, b) -> compare(a.get(f[0]), b.get(f[0]) == null ? null : String.valueOf(b.get(f[0])));
            if (f.length > 1 && f[1].equalsIgnoreCase("desc")) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        rows.sort(order);
    }

    private static Map<String, Object> pick(Map<String, Object> rec, String[] fields, boolean snake) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String f : fields == null ? rec.keySet().toArray(new String[0]) : fields)
            if (!f.equals("isDeleted") || fields != null) out.put(snake ? f.replaceAll("([A-Z])", "_$1").toLowerCase() : f, rec.get(snake ? camel(f) : f));
        return out;
    }

    private static String camel(String s) {
        StringBuilder sb = new StringBuilder();
        for (String w : s.split("_")) sb.append(sb.length() == 0 ? w : Character.toUpperCase(w.charAt(0)) + w.substring(1));
        return sb.toString();
    }

    private static String kebab(String s) { return s.replaceAll("(?<=.)([A-Z])", "-$1").toLowerCase(); }

    /** The table of an object name: visitorActivity is held under visitor-activities. */
    private static String plural(String s) { return kebab(s).replaceFirst("y$", "ie") + "s"; }

    private void oauth(HttpExchange x, String op, Map<String, String> q, String body) throws IOException {
        q.putAll(form(body));
        String client = q.get("client_id"), code;
        if (op.equals("userinfo")) {
            String auth = x.getRequestHeaders().getFirst("Authorization");
            String token = auth == null ? q.get("access_token") : auth.replaceFirst("^Bearer ", "");
            // Only preferred_username is returned, while Salesforce's userinfo response also
            // carries other claims about the user and org.
            if (tokens.contains(token)) send(x, 200, Map.of("preferred_username", user));
            else send(x, 403, Map.of("error", "Bad_OAuth_Token"));
        } else if (op.equals("authorize") && clients.containsKey(client)) {
            codes.put(code = UUID.randomUUID().toString(), client);
            x.getResponseHeaders().add("Location", q.get("redirect_uri") + "?code=" + code
                + (q.containsKey("state") ? "&state=" + URLEncoder.encode(q.get("state"), UTF_8) : ""));
            send(x, 302, null);
        } else if (op.equals("token") && clients.containsKey(client) && clients.get(client).equals(q.get("client_secret"))) {
            boolean byCode = "authorization_code".equals(q.get("grant_type"));
            if (!client.equals(byCode ? codes.remove(q.get("code")) : refreshTokens.get(q.get("refresh_token")))) {
                send(x, 400, Map.of("error", "invalid_grant", "error_description", byCode ? "invalid authorization code" : "expired access/refresh token"));
                return;
            }
            String base = "http://" + x.getRequestHeaders().getFirst("Host"), token = UUID.randomUUID().toString(), issued = String.valueOf(System.currentTimeMillis());
            // Issued tokens are kept for the life of the server and never expire, unlike
            // Salesforce access tokens.
            tokens.add(token);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("access_token", token);
            if (byCode) {
                refreshTokens.put(code = UUID.randomUUID().toString(), client);
                out.put("refresh_token", code);
            }
            out.put("instance_url", base);
            // Every token gets the same fixed identity URL, whereas Salesforce returns the URL of
            // the actual org and user.
            out.put("id", base + "/id/00D000000000001/005000000000001");
            out.put("token_type", "Bearer");
            out.put("issued_at", issued);
            // The signature is just Base64 of the token plus issued_at; Salesforce signs the
            // identity URL and issued_at with an HMAC-SHA256 keyed by the client secret, so a
            // client verifying it would fail here.
            out.put("signature", Base64.getEncoder().encodeToString((token + issued).getBytes(UTF_8)));
            send(x, 200, out);
        } else send(x, 400, Map.of("error", "invalid_client", "error_description", "invalid client credentials"));
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s != null && !s.isEmpty())
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        return m;
    }

    /** Imports and bulk actions: created from the multipart input and CSV file, run when their status is Ready. Exports run at once. */
    @SuppressWarnings("unchecked")
    private void jobs(HttpExchange x, String method, String[] p, Map<String, String> q, String body) throws IOException {
        String kind = p[0], base = "http://" + x.getRequestHeaders().getFirst("Host") + "/api/v5/" + kind + "/";
        String[] fields = q.getOrDefault("fields", "id").split(",");
        Map<String, Object> job;
        if (p.length == 1 && method.equals("POST")) {
            Map<String, String> parts = kind.equals("exports") ? Map.of("input", body) : multipart(x, body);
            job = insert(kind, (Map<String, Object>) Json.parse(parts.get("input")));
            job.put("file", parts.get("file"));
            job.putIfAbsent("status", "Open");
            if (kind.equals("exports")) export(job, base); else run(job, base);
            send(x, 201, pick(job, fields, false));
            return;
        }
        job = table(kind).get(Long.valueOf(p[1]));
        if (job == null) send(x, 404, Map.of("code", 404, "message", "Invalid ID"));
        else if (p.length == 3) raw(x, (String) job.get("errors"));
        else if (p.length == 4) raw(x, ((List<String>) job.get("results")).get(Integer.parseInt(p[3]) - 1));
        else {
            if (method.equals("PATCH")) {
                job.putAll((Map<String, Object>) Json.parse(body));
                job.put("updatedAt", now());
                run(job, base);
            }
            send(x, 200, pick(job, fields, false));
        }
    }

    /** Applies each CSV row: delete, or create/update/upsert matched on a matchX column (else the first column). */
    private void run(Map<String, Object> job, String base) {
        if (!"ready".equalsIgnoreCase(String.valueOf(job.get("status")))) return;
        List<String[]> rows = csv((String) job.remove("file"));
        String[] head = rows.get(0);
        String object = plural(String.valueOf(job.get("object"))), op = String.valueOf(job.getOrDefault("operation", job.get("bulkAction")));
        StringBuilder errors = new StringBuilder(line(List.of(head)).replace("\r\n", ",ErrorType,ImportErrorDescription\r\n"));
        int created = 0, updated = 0, failed = 0;
        boolean keyFirst = Arrays.stream(head).noneMatch(h -> h.startsWith("match"));
        for (String[] row : rows.subList(1, rows.size())) {
            Map<String, Object> values = new LinkedHashMap<>();
            String field = head[0], key = row[0], error = null;
            for (int i = 0; i < head.length; i++)
                if (head[i].startsWith("match")) { field = Character.toLowerCase(head[i].charAt(5)) + head[i].substring(6); key = row[i]; }
                else if (i > 0 || !keyFirst) values.put(head[i], row[i]);
            Map<String, Object> rec = null;
            for (Map<String, Object> r : table(object).values())
                if (!op.equalsIgnoreCase("create") && !Boolean.TRUE.equals(r.get("isDeleted")) && String.valueOf(r.get(field)).equalsIgnoreCase(key)) rec = r;
            if (rec != null && op.equalsIgnoreCase("delete")) rec.put("isDeleted", true);
            else if (rec != null) { rec.putAll(values); rec.put("updatedAt", now()); updated++; }
            else if (op.equalsIgnoreCase("delete") || op.matches("(?i)update|upsert") && !Boolean.TRUE.equals(job.get("createOnNoMatch"))) error = "No record matches " + field + " " + key;
            else if (object.equals("prospects") && values.getOrDefault("email", "").equals("")) error = "Email is required";
            else { insert(object, values); created++; }
            if (error != null) { failed++; errors.append(line(List.of(row)).replace("\r\n", "," + (error.startsWith("No") ? "NotFound" : "Required") + "," + error + "\r\n")); }
        }
        job.putAll(Map.of("status", "Complete", "count", rows.size() - 1, "percentComplete", 100, "createdCount", created, "updatedCount", updated, "errorCount", failed));
        if (failed > 0) { job.put("errors", errors.toString()); job.put("errorsRef", base + job.get("id") + "/errors"); }
    }

    /** Writes the records the procedure's arguments select as CSV files of at most maxFileSizeBytes. */
    @SuppressWarnings("unchecked")
    private void export(Map<String, Object> job, String base) {
        Map<String, Object> proc = (Map<String, Object>) job.get("procedure"), args = (Map<String, Object>) proc.getOrDefault("arguments", Map.of());
        Map<String, String> filters = new HashMap<>();
        args.forEach((k, v) -> { if (!k.matches("type|prospectOnly")) filters.put(k.replaceFirst("^activity", "activityDate"), String.valueOf(v)); });
        List<String> types = args.get("type") instanceof List<?> t ? t.stream().map(String::valueOf).toList() : null;
        List<String> fields = (List<String>) job.get("fields"), files = new ArrayList<>(), refs = new ArrayList<>();
        long max = ((Number) job.getOrDefault("maxFileSizeBytes", Long.MAX_VALUE)).longValue();
        String header = line(fields), file = "";
        for (Map<String, Object> r : select(plural(String.valueOf(proc.get("name")).split("/")[0]), filters)) {
            if (types != null && !types.contains(String.valueOf(r.get("type"))) || Boolean.TRUE.equals(args.get("prospectOnly")) && r.get("prospectId") == null) continue;
            String l = line(fields.stream().map(r::get).toList());
            if (!file.isEmpty() && header.length() + file.length() + l.length() > max) { files.add(header + file); file = ""; }
            file += l;
        }
        files.add(header + file);
        for (int i = 1; i <= files.size(); i++) refs.add(base + job.get("id") + "/results/" + i);
        job.putAll(Map.of("status", "Complete", "isExpired", false, "results", files, "resultRefs", refs));
    }

    private static String line(List<?> cells) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            String s = cells.get(i) == null ? "" : String.valueOf(cells.get(i));
            sb.append(i > 0 ? "," : "").append(s.matches("(?s).*[\",\r\n].*") ? '"' + s.replace("\"", "\"\"") + '"' : s);
        }
        return sb.append("\r\n").toString();
    }

    private static List<String[]> csv(String text) {
        List<String[]> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted && c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') { cell.append(c); i++; }
            else if (c == '"') quoted = !quoted;
            else if (quoted || c != ',' && c != '\n' && c != '\r') cell.append(c);
            else if (c != '\r') {
                row.add(cell.toString());
                cell.setLength(0);
                if (c == '\n') { rows.add(row.toArray(new String[0])); row.clear(); }
            }
        }
        return rows;
    }

    private static Map<String, String> multipart(HttpExchange x, String body) {
        String boundary = x.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (m.find()) parts.put(m.group(1), part.substring(head + 4, part.length() - 2));
        }
        return parts;
    }

    private static void raw(HttpExchange x, String text) throws IOException {
        byte[] out = text.getBytes(UTF_8);
        x.getResponseHeaders().add("Content-Type", "application/octet-stream");
        x.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    private static void send(HttpExchange x, int status, Object json) throws IOException {
        byte[] out = json == null ? new byte[0] : Json.write(json).getBytes(UTF_8);
        if (json != null) x.getResponseHeaders().add("Content-Type", "application/json");
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }
}
