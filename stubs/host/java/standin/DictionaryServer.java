/*
 * Stand-in for the dictionary service that MainActivity.getMeaningGoogle asks for a word's
 * definition: a small HTTP server on this machine (see README). GET <address><word> answers with
 * the JSON shape the app reads (first entry, its first meaning, that meaning's first definition),
 * looked up without regard to case in definitions.tsv; a word it does not know gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DictionaryServer {
    private static String address;

    /**
     * Starts the server once, on 127.0.0.1 and a free port, and returns its address.
     */
    public static synchronized String start() throws IOException {
        if (address == null) {
            Map<String, String> definitions = load();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> answer(exchange, definitions));
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return address;
    }

    private static Map<String, String> load() throws IOException {
        Map<String, String> definitions = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                DictionaryServer.class.getResourceAsStream("/definitions.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (!line.startsWith("#") && tab > 0) {
                    definitions.put(line.substring(0, tab).toLowerCase(Locale.ROOT), line.substring(tab + 1));
                }
            }
        }
        return definitions;
    }

    private static void answer(HttpExchange exchange, Map<String, String> definitions) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String word = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
        String definition = definitions.get(word);
        byte[] body;
        int status;
        try {
            if (definition == null) {
                status = 404;
                body = new JSONObject().put("title", "No Definitions Found").toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 200;
                JSONObject meaning = new JSONObject()
                        .put("definitions", new JSONArray().put(new JSONObject().put("definition", definition)));
                JSONObject entry = new JSONObject().put("word", word).put("meanings", new JSONArray().put(meaning));
                body = new JSONArray().put(entry).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
