/*
 * Replacement for the app's back end at AppConfig.serverBaseUrl, which can't be had: a small HTTP
 * server that keeps users and messages in memory and answers what RemoteApi asks. Users are
 * numbered from 2 up (1 is never a user, so it is refused as a recipient), messages from 1 up;
 * "0" as a recipient is the public list. Every field in an answer is URL-encoded, fields are
 * separated by tabs and records by lines; photos travel as Base64.
 *
 * Run by hand: java -cp target/test-classes backend.BackendServer [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class BackendServer {
    /** A user's row, in the order of the app's dogger table, then the user it selected. */
    static final String[] USER_FIELDS = {"usuario", "uuid", "sexo", "find", "datetime", "latitud",
            "longitud", "actualizado"};

    private final HttpServer http;
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Map<String, String>> messages = new ArrayList<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    /** One pending alarm per user: its kind (1 message, 2 selected on the map, 3 photo) and who. */
    private final Map<String, String[]> alarms = new HashMap<>();
    private int nextUser = 2;
    private int nextMessage = 1;

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on http://127.0.0.1:" + server.port() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        StringBuilder answer = new StringBuilder();
        switch (name) {
            case "sync": sync(q, answer); break;
            case "send": answer.append(send(q, body)); break;
            case "messages": messages(q.get("usuario"), Integer.parseInt(q.get("desde")), answer); break;
            case "status": status(q.get("usuario"), answer); break;
            case "delete": answer.append(messages.removeIf(m -> m.get("indice").equals(q.get("indice"))) ? 1 : 0); break;
            case "alarm": alarm(q.get("usuario"), answer); break;
            default:
                exchange.sendResponseHeaders(404, -1);
                return;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Stores the caller's row, numbering a new user, and lists every other user. */
    private void sync(Map<String, String> q, StringBuilder answer) {
        String usuario = q.getOrDefault("usuario", "");
        if (usuario.isEmpty() || usuario.equals("0")) {
            usuario = String.valueOf(nextUser++);
        }
        Map<String, String> old = users.get(usuario);
        Map<String, String> row = new HashMap<>(q);
        row.put("usuario", usuario);
        users.put(usuario, row);
        String senalado = q.getOrDefault("senalado", "");
        if (users.containsKey(senalado) && !senalado.equals(usuario)
                && (old == null || !senalado.equals(old.get("senalado")))) {
            alarms.put(senalado, new String[] {"2", usuario});
        }
        answer.append(usuario).append('\n');
        for (Map<String, String> user : users.values()) {
            if (!user.get("usuario").equals(usuario)) {
                line(answer, user, USER_FIELDS);
            }
        }
    }

    /** Stores a message, with its photo for tipo "2"; 1 when stored, 0 for an unknown recipient. */
    private int send(Map<String, String> q, byte[] body) {
        String para = q.get("para");
        if (!para.equals("0") && !users.containsKey(para)) {
            return 0;
        }
        Map<String, String> sender = users.getOrDefault(q.get("de"), new HashMap<>());
        Map<String, String> m = new HashMap<>(q);
        int indice = nextMessage++;
        m.put("indice", String.valueOf(indice));
        m.put("desexo", sender.getOrDefault("sexo", ""));
        m.put("defind", sender.getOrDefault("find", ""));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        m.put("datetime", utc.format(new Date()));
        m.put("llegado", "1");
        m.put("leido", "0");
        messages.add(m);
        if (q.get("tipo").equals("2")) {
            photos.put(indice, body);
        }
        if (!para.equals("0")) {
            alarms.put(para, new String[] {q.get("tipo").equals("2") ? "3" : "1", q.get("de")});
        }
        return 1;
    }

    /**
     * The messages past desde to or from usuario, or to "0" for the public list; those to
     * usuario are read from now on.
     */
    private void messages(String usuario, int desde, StringBuilder answer) {
        for (Map<String, String> m : messages) {
            String para = m.get("para");
            boolean wanted = usuario.equals("0") ? para.equals("0")
                    : para.equals(usuario) || (m.get("de").equals(usuario) && !para.equals("0"));
            int indice = Integer.parseInt(m.get("indice"));
            if (wanted && indice > desde) {
                byte[] photo = photos.get(indice);
                m.put("fichero", photo == null ? "" : Base64.getEncoder().encodeToString(photo));
                line(answer, m, "indice", "de", "desexo", "defind", "para", "tipo", "texto",
                        "datetime", "llegado", "leido", "fichero");
                m.remove("fichero");
                if (para.equals(usuario)) {
                    m.put("leido", "1");
                }
            }
        }
    }

    /** Arrived and read flags of the messages that usuario sent. */
    private void status(String usuario, StringBuilder answer) {
        for (Map<String, String> m : messages) {
            if (m.get("de").equals(usuario)) {
                line(answer, m, "indice", "llegado", "leido");
            }
        }
    }

    /** The pending alarm of usuario, if any, which is cleared by asking. */
    private void alarm(String usuario, StringBuilder answer) {
        String[] alarm = alarms.remove(usuario);
        if (alarm != null) {
            answer.append(encode(alarm[0])).append('\t').append(encode(alarm[1])).append('\n');
        }
    }

    private static void line(StringBuilder answer, Map<String, String> row, String... fields) {
        for (int i = 0; i < fields.length; i++) {
            answer.append(i == 0 ? "" : "\t").append(encode(row.getOrDefault(fields[i], "")));
        }
        answer.append('\n');
    }

    private static String encode(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
