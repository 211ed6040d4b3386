/*
 * Stand-in for the geolocation web service that com.welririo.iptoxy.IPLocatorMaxMind asks
 * (query l=licence key, i=address; answer country,region,city,latitude,longitude,error). That
 * service sits behind a licence key that can't be had here, so this one, on loopback, refuses
 * every request in the service's error form.
 * Start: geolocation.GeoLocationService [port] (default 8010)
 */
package geolocation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class GeoLocationService implements HttpHandler {
    public static void main(String[] args) throws IOException {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 8010;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new GeoLocationService());
        server.start();
        System.out.println("Geolocation stand-in at http://127.0.0.1:" + port + "/b, refusing every request");
    }

    /** No licence key can be had here: every request is told that a licence key is required. */
    public void handle(HttpExchange exchange) throws IOException {
        String query = "&" + exchange.getRequestURI().getRawQuery() + "&";
        String error = "LICENSE_REQUIRED";
        System.out.println("Refused " + exchange.getRequestURI().getPath() + " i=" + query.replaceAll(".*&i=([^&]*)&.*|.*", "$1") + ": " + error);
        byte[] body = (",,,,," + error).getBytes("ISO-8859-1");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=ISO-8859-1");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
