import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mail endpoint behind "Forgot password" (AppConstants.MAIL_URL), which can't
 * be had here. It takes the posted form (email, password), delivers the mail by writing it to
 * standard output and answers with a short confirmation. Start: java stubs/MailServer.java
 */
public class MailServer {

    public static void main(String[] args) throws IOException {
        URI address = URI.create("http://localhost:8089/sendpassword");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", address.getPort()), 0);
        server.createContext(address.getPath(), MailServer::send);
        server.start();
        System.out.println("Mail endpoint listening on " + address);
    }

    static void send(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        System.out.println("To: " + form.get("email") + "\nSubject: Your password\n\nYour password is: "
                + form.get("password") + "\n");
        byte[] answer = ("Mail sent to " + form.get("email")).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
