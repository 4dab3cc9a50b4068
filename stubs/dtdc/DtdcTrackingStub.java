/*
 * Stand-in for DTDC's tracking server, which can't be reached here. Run from the project root:
 *   java stubs/dtdc/DtdcTrackingStub.java [port] [dockets folder]
 * (defaults 8090 and stubs/dtdc/dockets). A GET with cnNo=<docket> answers the JSON array in
 * <dockets folder>/<docket>.json, read afresh on each request and newest entry first; a docket
 * with no file answers a single entry that says the docket is invalid.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DtdcTrackingStub {

    private static final String INVALID_DOCKET = "[{\"activityType\":\"Invalid docket number\",\"deliveryStatus\":\"Invalid Docket\"}]";

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        Path dockets = Paths.get(args.length > 1 ? args[1] : "stubs/dtdc/dockets");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String docket = queryParam(exchange.getRequestURI().getRawQuery(), "cnNo");
            Path file = dockets.resolve(docket + ".json");
            boolean known = Files.isRegularFile(file);
            byte[] body = known ? Files.readAllBytes(file) : INVALID_DOCKET.getBytes(StandardCharsets.UTF_8);
            System.out.println("GET cnNo=" + docket + " -> " + (known ? file : "invalid"));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("DTDC tracking stand-in on port " + port + ", dockets in " + dockets.toAbsolutePath());
    }

    private static String queryParam(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].equals(name)) {
                return URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
