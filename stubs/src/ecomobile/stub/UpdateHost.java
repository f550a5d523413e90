/*
 * Stand-in for the update host that the incompatible-version screen downloads the new APK from
 * (http://updates.example/download/Android/<file>, which cannot be had here). The JDK's HTTP server
 * on 127.0.0.1 answers HEAD and GET with the files of the folder given at start, 404 when a file is
 * absent. Runs reach it through stubs/hosts, which maps updates.example to 127.0.0.1.
 * Run: java ecomobile.stub.UpdateHost <port> <folder>
 */
package ecomobile.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateHost {

    public static final String PATH = "/download/Android/";

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, exchange -> serve(exchange, folder));
        http.start();
        return http;
    }

    private static void serve(HttpExchange exchange, File folder) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring(PATH.length()));
        boolean found = file.isFile();
        System.out.println("Update host stub: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + (found ? 200 : 404));
        if (!found) {
            exchange.sendResponseHeaders(404, -1);
        } else if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, file.length());
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file.toPath(), out);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        File folder = new File(args.length > 1 ? args[1] : "target/updates").getAbsoluteFile();
        start(port, folder);
        System.out.println("Update host stub on 127.0.0.1:" + port + PATH + ", files in " + folder);
    }
}
