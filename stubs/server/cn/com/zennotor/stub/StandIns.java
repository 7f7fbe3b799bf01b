/*
 * Stand-in servers for the config server (ssw.newspaper.example) and the user API
 * (ssw.newsportal.example), which can't be had here. One HTTPS server on 127.0.0.1:443, with the
 * self-signed certificate in stubs/stand-in-key.p12, answers both and tells them apart by Host.
 * The JVM reaches it through the app's own URLs: surefire's argLine maps the two names to
 * 127.0.0.1 (stubs/hosts) and trusts the certificate (stubs/stand-in-trust.p12).
 */
package cn.com.zennotor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandIns {

    public static final String CONFIG_HOST = "ssw.newspaper.example";
    public static final String USER_API_HOST = "ssw.newsportal.example";
    /** The folder of the stand-ins' files, stubs/ of the checkout. */
    public static final File HOME = new File(System.getProperty("stubs.home", "stubs"));

    private static HttpsServer server;
    private static ConfigStandIn config;
    private static UserApiStandIn userApi;

    /**
     * Starts both stand-ins once per JVM; key is the app's AES key.
     */
    public static synchronized void start(byte[] key) throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(HOME, "stand-in-key.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);

        config = new ConfigStandIn();
        userApi = new UserApiStandIn(key);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            try {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
                System.out.println("stand-in: " + exchange.getRequestMethod() + " https://" + host + exchange.getRequestURI());
                if (CONFIG_HOST.equals(host)) {
                    config.handle(exchange);
                } else if (USER_API_HOST.equals(host)) {
                    userApi.handle(exchange);
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.out.println("stand-ins: https://" + CONFIG_HOST + " and https://" + USER_API_HOST + " on 127.0.0.1:443");
    }

    public static UserApiStandIn userApi() {
        return userApi;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
