// Stand-in for the content servers https://api.example/ and https://splash.example/ (not part of the app).
// A small HTTPS server on 127.0.0.1:443 that answers each request with the file of the request path under
// a data folder (query string and host ignored), 404 where there is none. The host names reach it through
// stubs/hosts (-Djdk.net.hosts.file); its certificate (SAN api.example, splash.example) is made at run time
// with the JDK's keytool and written into the trust store given (PKCS12, password "changeit"), which
// -Djavax.net.ssl.trustStore names. A JVM keeps the trust store it first loads (Robolectric's Conscrypt
// caches its default trust manager), so the key is kept beside the trust store (server.p12) and reused
// while both exist, and the build makes both before the tests run (main, called from pom.xml).
package contentserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private final HttpsServer server;

    private ContentServer(HttpsServer server) {
        this.server = server;
    }

    public static ContentServer start(File dataDir, File trustStore) throws Exception {
        File keyStoreFile = makeCertificate(trustStore);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        // The first provider's TLS: Conscrypt under Robolectric, where the JDK's own TLS server fails.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Sets up the TLS classes now, in case Robolectric installs Conscrypt after this start.
        ssl.createSSLEngine();

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            File file = new File(dataDir, exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName(), body));
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new ContentServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    // Makes the server key (server.p12 beside the trust store) and the trust store when either is missing.
    public static void main(String[] args) throws Exception {
        makeCertificate(new File(args[0]));
    }

    private static synchronized File makeCertificate(File trustStore) throws Exception {
        File dir = trustStore.getAbsoluteFile().getParentFile();
        File keyStoreFile = new File(dir, "server.p12");
        if (keyStoreFile.isFile() && trustStore.isFile()) {
            return keyStoreFile;
        }
        dir.mkdirs();
        keyStoreFile.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=api.example", "-ext", "SAN=dns:api.example,dns:splash.example",
                "-keystore", keyStoreFile.getPath(), "-storetype", "PKCS12",
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, PASSWORD);
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, PASSWORD);
        trust.setCertificateEntry("contentserver", keyStore.getCertificate("server"));
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, PASSWORD);
        }
        return keyStoreFile;
    }

    private static String contentType(String name, byte[] body) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".html")) return "text/html";
        if (body.length > 0 && (body[0] == '{' || body[0] == '[')) return "application/json";
        if (body.length > 3 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') return "image/png";
        return "application/octet-stream";
    }
}
