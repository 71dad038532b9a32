// DeviceServer: a small stand-in for the device's web server (its cgi-bin scripts), not the real
// device. It answers the calls the SuperV applet makes, from files in a data folder. The device's
// runtime that commands the field devices is not rebuilt: the files it writes (xjspv/spvstatus,
// xjspv/spvstatus.<project>, xjspv/ODC_<k>.last, xjspv/ODC_<k>.err, the log) are served as they
// stand in the data folder, so a run places them there.
//
// Settings (system properties): superv.data = data folder (default stubs/data), superv.port = port
// (default 80), superv.lang = language tables folder (default stubs/lang), superv.host = the
// address it binds to (default localhost, the applet host's codebase). One line per request is printed to standard output: method, path, first body line.
//
// Files in the data folder:
//   superv.lock         the editing lock: one line, the USER holding it. It lapses when the file
//                       was not rewritten (renewed) for 5 minutes. Removed on release.
//   sched.log           the device's scheduler log. One entry per line:
//                         <yyyy> <Mon dd HH:MM:SS>: CL <cls>,<cmd>,OK
//                         <yyyy> <Mon dd HH:MM:SS>: CL <cls>,<cmd>,<4 chars><uid>|<uid>...,
//                       e.g. "2024 Mar  3 09:05:12: CL 0,12,OK" or "2024 Mar  3 09:05:12: CL 1,7,ERR:5|9,".
//                       Mon is Jan..Dec, dd is space-padded to two characters. The leading "<yyyy> "
//                       is the stand-in's own addition (the device's lines carry no year); it is
//                       stripped before replying. A line without it is taken as of the current year.
//   xjspv/components    optional: lines returned to CHKLIST (e.g. "COMP:SDC"), each makes the
//                       applet show a message.
//   projects/, xjspv/, superv, superv.ste, ...   written by superv_save.cgi, read by superv_load.cgi.
//
// Language tables: <lang>.txt in the language folder (en.txt when missing), UTF-8 lines KEY=text
// (split at the first '='); lines starting with '#' are comments. A key not in the table is
// answered with the key itself.
//
// Request bodies and files (other than the language tables) are handled byte for byte
// (ISO-8859-1), so the applet's platform charset passes through unchanged.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DeviceServer {

    static final Charset RAW = StandardCharsets.ISO_8859_1;
    static final long LOCK_LAPSE_MS = 5 * 60 * 1000L;
    static final String LOCK_FILE = "superv.lock";
    static final String LOG_FILE = "sched.log";
    static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
                                    "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    private final Path root;
    private final Path langDir;
    private final HttpServer server;
    // Users that took the lock since this server started: when such a user no longer holds it,
    // its LIVE gets STOP, and its CHECK gets CLOSED unless it released the lock itself.
    private final Set<String> lockTakers = new HashSet<>();
    private final Set<String> released = new HashSet<>();

    private DeviceServer(Path dataRoot, int port, Path langDir) throws IOException {
        // The device's data root holds its projects folder (a save naming it is refused).
        Files.createDirectories(dataRoot.resolve("projects"));
        this.root = dataRoot.toRealPath();
        this.langDir = langDir.toAbsolutePath().normalize();
        // Default executor: requests are handled one at a time on the server's thread.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("superv.host", "localhost")), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static DeviceServer start(Path dataRoot, int port, Path langDir) {
        try {
            return new DeviceServer(dataRoot, port, langDir);
        } catch (IOException e) {
            throw new RuntimeException("DeviceServer cannot start on port " + port + ": " + e, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The port actually bound (useful when started on port 0). */
    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        Path data = Paths.get(System.getProperty("superv.data", "stubs/data"));
        int port = Integer.parseInt(System.getProperty("superv.port", "80"));
        Path lang = Paths.get(System.getProperty("superv.lang", "stubs/lang"));
        DeviceServer ds = start(data, port, lang);
        System.out.println("DeviceServer on http://localhost:" + ds.port() + "/ data=" + ds.root
                + " lang=" + ds.langDir);
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            List<String> body = lines(new String(ex.getRequestBody().readAllBytes(), RAW));
            String first = body.isEmpty() ? "" : body.get(0);
            System.out.println(method + " " + path + " "
                    + (first.length() > 100 ? first.substring(0, 100) + "..." : first));
            boolean post = method.equals("POST");
            switch (path) {
                case "/cgi-bin/getlang.cgi":
                    if (post) { getlang(ex, first); return; }
                    break;
                case "/cgi-bin/superv_lock.cgi":
                    if (post) { reply(ex, 200, lock(first)); return; }
                    break;
                case "/cgi-bin/superv_advanced.cgi":
                    if (post) { reply(ex, 200, advanced(first)); return; }
                    break;
                case "/cgi-bin/superv_save.cgi":
                    if (post) { save(ex, body); return; }
                    break;
                case "/cgi-bin/superv_load.cgi":
                    if (post) { load(ex, first); return; }
                    break;
                case "/cgi-bin/superv_getdir.cgi":
                    if (post) { reply(ex, 200, getdir()); return; }
                    break;
                case "/cgi-bin/superv_delete.cgi":
                    if (post) { delete(ex, first); return; }
                    break;
                case "/cgi-bin/sched_log.cgi":
                    if (post) { reply(ex, 200, schedLog(first)); return; }
                    break;
                case "/cgi-bin/sched_dellog.cgi":
                    if (method.equals("GET")) { reply(ex, 200, dellog()); return; }
                    break;
                case "/closew.html":
                    if (method.equals("GET")) {
                        byte[] page = ("<html><head><title>SuperV</title></head><body>\n"
                                + "<p>SuperV has been closed. You can close this window.</p>\n"
                                + "</body></html>\n").getBytes(RAW);
                        send(ex, 200, "text/html; charset=ISO-8859-1", page);
                        return;
                    }
                    break;
                default:
                    reply(ex, 404, "Not found\n");
                    return;
            }
            reply(ex, 405, "Method not allowed\n");
        } catch (Exception e) {
            System.out.println("  error: " + e);
            try { reply(ex, 500, "ERROR\n"); } catch (Exception ignored) { }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- getlang.cgi

    private void getlang(HttpExchange ex, String first) throws IOException {
        String req = first.startsWith("LANGTEXT=") ? first.substring(9) : first;
        List<String> tok = new ArrayList<>(Arrays.asList(req.split("\\|")));
        tok.removeIf(String::isEmpty);
        String lang = tok.isEmpty() ? "en" : tok.get(0);
        Map<String, String> table = langTable(lang);
        StringBuilder sb = new StringBuilder();
        for (int i = 2; i < tok.size(); i++) {
            String v = table.get(tok.get(i));
            sb.append(v != null ? v : tok.get(i)).append('\n');
        }
        send(ex, 200, "text/plain; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, String> langTable(String lang) {
        Path f = lang.matches("[A-Za-z0-9_-]+") ? langDir.resolve(lang + ".txt") : null;
        if (f == null || !Files.isRegularFile(f)) f = langDir.resolve("en.txt");
        return readTable(f);
    }

    private static Map<String, String> readTable(Path f) {
        Map<String, String> m = new HashMap<>();
        if (!Files.isRegularFile(f)) return m;
        try {
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            if (text.startsWith("\uFEFF")) text = text.substring(1);
            for (String l : lines(text)) {
                int eq = l.indexOf('=');
                if (l.startsWith("#") || eq < 0) continue;
                m.put(l.substring(0, eq), l.substring(eq + 1));
            }
        } catch (IOException e) {
            System.out.println("  cannot read " + f + ": " + e);
        }
        return m;
    }

    // ---------------------------------------------------------------- lock and advanced

    /** The user holding a lock that has not lapsed, or null. */
    private String holder() {
        Path f = root.resolve(LOCK_FILE);
        try {
            if (!Files.isRegularFile(f)) return null;
            long age = System.currentTimeMillis() - Files.getLastModifiedTime(f).toMillis();
            if (age > LOCK_LAPSE_MS) return null;
            List<String> l = lines(new String(Files.readAllBytes(f), RAW));
            return l.isEmpty() ? "" : l.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    private String lock(String first) throws IOException {
        if (first.isEmpty()) return "ERROR\n";
        String user = first.substring(1).split("\\|", -1)[0];
        Path f = root.resolve(LOCK_FILE);
        String holder = holder();
        if (first.charAt(0) == 'L') {
            if (holder != null && !holder.equals(user)) return "LOCK|" + holder + "\n";
            Files.write(f, (user + "\n").getBytes(RAW));
            Files.setLastModifiedTime(f, FileTime.fromMillis(System.currentTimeMillis()));
            lockTakers.add(user);
            released.remove(user);
            return "OK\n";
        }
        if (first.charAt(0) == 'U') {
            if (user.equals(holder)) {
                Files.deleteIfExists(f);
                released.add(user);
            }
            return "OK\n";
        }
        return "ERROR\n";
    }

    private String advanced(String first) throws IOException {
        String[] t = first.split("\\|", -1);
        String user = t.length >= 7 ? t[6] : "";
        switch (t[0]) {
            case "CHKLIST": {
                // Lines "COMP:<SDC|ODC|ELM|EMM|SCEN>" make the applet report that component.
                StringBuilder sb = new StringBuilder("CHKLIST|OK\n");
                Path f = root.resolve("xjspv/components");
                if (Files.isRegularFile(f))
                    for (String l : lines(new String(Files.readAllBytes(f), RAW)))
                        if (!l.isBlank()) sb.append(l).append('\n');
                return sb.toString();
            }
            case "LIVE":
                // STOP ends the applet's LIVE loop: sent once the user that took the lock no longer
                // holds it (released, lapsed or taken). Read-only sessions never took it.
                return lockTakers.contains(user) && !user.equals(holder()) ? "STOP\n" : "LIVE|OK\n";
            case "CHECK":
                // CLOSED makes the applet tell the user its session is gone: the lock it took has
                // lapsed or is held by someone else (not after the user released it on exit).
                return lockTakers.contains(user) && !released.contains(user) && !user.equals(holder())
                        ? "CHECK|CLOSED\n" : "CHECK|OK\n";
            default:
                return "ERROR\n";
        }
    }

    // ---------------------------------------------------------------- files

    /** The path named by name, relative to base, or null when it would leave the data root. */
    private Path inside(Path base, String name) {
        if (name.isEmpty()) return null;
        try {
            Path p = base.resolve(name).normalize();
            if (!p.startsWith(root) || p.equals(root)) return null;
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    private void save(HttpExchange ex, List<String> body) throws IOException {
        Path p = body.isEmpty() ? null : inside(root, body.get(0));
        if (p == null) { reply(ex, 403, "REFUSED\n"); return; }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < body.size(); i++) sb.append(body.get(i)).append('\n');
        Files.createDirectories(p.getParent());
        Files.write(p, sb.toString().getBytes(RAW));
        reply(ex, 200, "OK\n");
    }

    private void load(HttpExchange ex, String first) throws IOException {
        if (first.indexOf('*') < 0) {
            Path p = inside(root, first);
            if (p == null) { reply(ex, 403, "REFUSED\n"); return; }
            send(ex, 200, "text/plain", Files.isRegularFile(p) ? Files.readAllBytes(p) : new byte[0]);
            return;
        }
        // Several names, each ended by '*': each file's lines, then "*_*". A missing, empty or
        // refused file gives one empty line.
        StringBuilder sb = new StringBuilder();
        for (String name : first.split("\\*")) {
            if (name.isEmpty()) continue;
            Path p = inside(root, name);
            List<String> l = (p != null && Files.isRegularFile(p))
                    ? lines(new String(Files.readAllBytes(p), RAW)) : List.of();
            if (l.isEmpty()) sb.append('\n');
            for (String s : l) sb.append(s).append('\n');
            sb.append("*_*\n");
        }
        reply(ex, 200, sb.toString());
    }

    private String getdir() throws IOException {
        Path dir = root.resolve("projects");
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(dir))
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir)) {
                for (Path p : ds) if (Files.isRegularFile(p)) names.add(p.getFileName().toString());
            }
        names.sort(null);
        StringBuilder sb = new StringBuilder();
        for (String n : names) sb.append(n).append('\n');
        return sb.toString();
    }

    private void delete(HttpExchange ex, String first) throws IOException {
        Path p = inside(root.resolve("projects"), first);
        if (p == null) { reply(ex, 403, "REFUSED\n"); return; }
        boolean done = Files.isRegularFile(p) && Files.deleteIfExists(p);
        reply(ex, 200, done ? "OK\n" : "MISSING\n");
    }

    // ---------------------------------------------------------------- scheduler log

    /**
     * Body "<Mon> <dd> <HH>:<MM>:00|<yyyy>|<Mon> <dd> <HH>:<MM>:00|<yyyy>|<cls>|". The range takes
     * whole minutes: from its first second to the last second of the "to" minute, both included.
     * cls -1 means every class. The month is the applet's M_JAN..M_DEC text; English
     * abbreviations, the bare key names and the texts of every language table are understood.
     */
    private String schedLog(String first) throws IOException {
        String[] t = first.split("\\|", -1);
        if (t.length < 5) return "";
        Map<String, Integer> months = monthNames();
        long from = stamp(t[0], t[1], months);
        long to = stamp(t[2], t[3], months);
        int cls;
        try { cls = Integer.parseInt(t[4].trim()); } catch (NumberFormatException e) { cls = -1; }
        if (from < 0 || to < 0) return "";
        to += 59;
        Path f = root.resolve(LOG_FILE);
        if (!Files.isRegularFile(f)) return "";
        StringBuilder sb = new StringBuilder();
        int thisYear = LocalDate.now().getYear();
        for (String l : lines(new String(Files.readAllBytes(f), RAW))) {
            String year = String.valueOf(thisYear);
            if (l.length() > 5 && l.substring(0, 4).chars().allMatch(Character::isDigit) && l.charAt(4) == ' ') {
                year = l.substring(0, 4);
                l = l.substring(5);
            }
            if (l.length() <= 20) continue;
            long when = stamp(l.substring(0, 15), year, months);
            if (when < from || when > to) continue;
            if (cls != -1) {
                try {
                    int c = Integer.parseInt(l.substring(l.indexOf(": CL ") + 5, l.indexOf(",", 20)).trim());
                    if (c != cls) continue;
                } catch (Exception e) {
                    continue;
                }
            }
            sb.append(l).append('\n');
        }
        return sb.toString();
    }

    /** "Mon dd HH:MM:SS" and a year as a sortable number of seconds, -1 when unreadable. */
    private static long stamp(String mdt, String year, Map<String, Integer> months) {
        try {
            String[] p = mdt.trim().split("\\s+");
            Integer mo = months.get(p[0].toLowerCase(Locale.ROOT));
            String[] hms = p[2].split(":");
            if (mo == null || hms.length != 3) return -1;
            long y = Long.parseLong(year.trim());
            long d = Long.parseLong(p[1]);
            return (((((y * 13 + mo) * 32 + d) * 24 + Long.parseLong(hms[0])) * 60
                    + Long.parseLong(hms[1])) * 60) + Long.parseLong(hms[2]);
        } catch (Exception e) {
            return -1;
        }
    }

    private Map<String, Integer> monthNames() throws IOException {
        Map<String, Integer> m = new HashMap<>();
        String[] keys = {"M_JAN", "M_FEB", "M_MAR", "M_APR", "M_MAY", "M_JUN",
                         "M_JUL", "M_AUG", "M_SEP", "M_OCT", "M_NOV", "M_DEC"};
        for (int i = 0; i < 12; i++) {
            m.put(MONTHS[i].toLowerCase(Locale.ROOT), i + 1);
            m.put(keys[i].toLowerCase(Locale.ROOT), i + 1);
        }
        if (Files.isDirectory(langDir))
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(langDir, "*.txt")) {
                for (Path f : ds) {
                    Map<String, String> table = readTable(f);
                    for (int i = 0; i < 12; i++) {
                        String v = table.get(keys[i]);
                        if (v != null && !v.isBlank())
                            m.putIfAbsent(v.trim().toLowerCase(Locale.ROOT), i + 1);
                    }
                }
            }
        return m;
    }

    private String dellog() throws IOException {
        Path f = root.resolve(LOG_FILE);
        if (Files.exists(f)) Files.write(f, new byte[0]);
        return "OK\n";
    }

    // ---------------------------------------------------------------- helpers

    /** The text's lines, without line ends and trailing CRs; no last empty line for a final \n. */
    static List<String> lines(String text) {
        List<String> out = new ArrayList<>();
        if (text.isEmpty()) return out;
        String[] parts = text.split("\n", -1);
        int n = text.endsWith("\n") ? parts.length - 1 : parts.length;
        for (int i = 0; i < n; i++) {
            String s = parts[i];
            out.add(s.endsWith("\r") ? s.substring(0, s.length() - 1) : s);
        }
        return out;
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=ISO-8859-1", text.getBytes(RAW));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0)
            try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }
}
