// Stand-in for the bank's server, which cannot be had here: a small working server on this
// machine, JDK only. It keeps the uploaded cheques in memory while it runs.
//   java stubs/BankServer.java [port]      (port 8080 by default, where APIList.BASE_URL points)
// POST upload_cheque_details (multipart, APIInterface's parts) stores a cheque; a cheque number
// already stored for the account is refused with response_code 0.
// GET getChequeHistory?accNo=&fromDate=&toDate= (dd-MM-yyyy) lists the account's stored cheques
// whose cheque date lies in the range.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BankServer {

    /** One stored cheque: its text fields, and the "document" image's bytes (null without one). */
    public static class Cheque {
        public final Map<String, String> fields = new HashMap<>();
        public byte[] document;
    }

    public final List<Cheque> cheques = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = new BankServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
        System.out.println("Bank server stand-in listening on http://localhost:" + port + "/");
    }

    /** Starts listening on the loopback address; port 0 takes a free one. */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload_cheque_details", exchange -> answer(exchange, upload(exchange)));
        server.createContext("/getChequeHistory", exchange -> answer(exchange, history(exchange)));
        server.start();
        return server;
    }

    Map<String, Object> upload(HttpExchange exchange) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        if (!"POST".equals(exchange.getRequestMethod()) || !boundary.find()) {
            return reply(0, "A multipart POST is expected");
        }
        // ISO-8859-1 keeps one char per byte, so the image's bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Cheque cheque = new Cheque();
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                cheque.document = content;
            } else {
                cheque.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
        String account = cheque.fields.get("accountNo"), chequeNo = cheque.fields.get("chequeNo");
        if (account == null || chequeNo == null) {
            return reply(0, "accountNo and chequeNo are required");
        }
        synchronized (cheques) {
            for (Cheque stored : cheques) {
                if (account.equals(stored.fields.get("accountNo")) && chequeNo.equals(stored.fields.get("chequeNo"))) {
                    return reply(0, "Cheque No " + chequeNo + " is already uploaded for A/C " + account);
                }
            }
            cheque.fields.put("ppayStatus", "Pending");
            cheques.add(cheque);
        }
        return reply(1, "Cheque No " + chequeNo + " uploaded successfully");
    }

    Map<String, Object> history(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Date from = date(query.get("fromDate")), to = date(query.get("toDate"));
        if (from == null || to == null) {
            return reply(0, "From and To dates are required as dd-MM-yyyy");
        }
        if (from.after(to)) {
            return reply(0, "From date is after To date");
        }
        List<Map<String, Object>> results = new ArrayList<>();
        synchronized (cheques) {
            for (Cheque cheque : cheques) {
                Date chequeDate = date(cheque.fields.get("cheque_date"));
                if (cheque.fields.get("accountNo").equals(query.get("accNo")) && chequeDate != null
                        && !chequeDate.before(from) && !chequeDate.after(to)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("chequeNo", cheque.fields.get("chequeNo"));
                    row.put("chequeDate", cheque.fields.get("cheque_date"));
                    row.put("amount", cheque.fields.get("amount"));
                    row.put("benfName", cheque.fields.get("beneficiaryName"));
                    row.put("ppayStatus", cheque.fields.get("ppayStatus"));
                    results.add(row);
                }
            }
        }
        Map<String, Object> answer = reply(1, results.size() + " cheque(s) found");
        answer.put("action", "getChequeHistory");
        answer.put("results", results);
        return answer;
    }

    static Date date(String text) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setLenient(false);
        try {
            return text == null ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    static Map<String, Object> reply(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("response_code", code);
        answer.put("response_message", message);
        return answer;
    }

    static void answer(HttpExchange exchange, Map<String, Object> answer) throws IOException {
        byte[] bytes = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
