// Stand-in for the Open Food Facts product API (GET /api/v0/product/<barcode>.json): a local JDK HttpServer on
// 127.0.0.1 answering from products.json beside this file; image_url paths starting with "/" are served from images/.
package org.openfoodfacts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ProductServer {
    private final HttpServer server;

    /** Port 0 takes a free port. */
    public ProductServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v0/product/", this::product);
        server.createContext("/images/", this::image);
    }

    public ProductServer start() { server.start(); return this; }

    public void stop() { server.stop(0); }

    /** The API's base address, the app's "productApi" setting ("http://127.0.0.1:<port>"). */
    public String getBaseUrl() { return origin(); }

    private String origin() { return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort(); }

    private void product(HttpExchange exchange) throws IOException {
        String code = exchange.getRequestURI().getPath().substring("/api/v0/product/".length()).replaceFirst("\\.json$", "");
        JSONObject answer = new JSONObject();
        try (InputStream in = open("products.json")) {
            JSONObject product = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject(code);
            answer.put("code", code);
            if (product == null) {
                answer.put("status", 0).put("status_verbose", "product not found");
            } else {
                String image = product.optString("image_url");
                // Relative paths from products.json are made absolute on this server; the real API
                // already returns full image URLs.
                if (image.startsWith("/")) product.put("image_url", origin() + image);
                answer.put("product", product).put("status", 1).put("status_verbose", "product found");
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = new File(exchange.getRequestURI().getPath()).getName();
        try (InputStream in = open("images/" + name)) {
            // Every image is sent as image/png, whatever the file holds.
            send(exchange, 200, "image/png", in.readAllBytes());
        } catch (IOException e) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // Data beside this class: a class-path resource if packaged, else read from the source tree.
    private static InputStream open(String name) throws IOException {
        InputStream in = ProductServer.class.getResourceAsStream(name);
        return in != null ? in : new FileInputStream(new File("stubs/org/openfoodfacts", name));
    }

    /** Runs the server: args[0] is the port (default 0, a free one). */
    public static void main(String[] args) throws IOException {
        ProductServer server = new ProductServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("Product API at " + server.getBaseUrl());
    }
}
