/*
 * Copies the server's files to target/stub-root, starts the server process on the first call, and
 * reads its port from the process's first output line. It then makes this JVM trust the server's
 * certificate and send http and https traffic through the server as a proxy. port is shared static
 * state: zero means the server has not started, and later calls only point the proxy at it again.
 * Tests change the server's answers by writing files under ROOT, and cut the link with up(false).
 */
package com.velnorix.wcup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts stubs/stubserver in its own process, once, over a copy of src/test/resources/stub with the
 * app's bundled config as data/config, and points the app's connections at it.
 */
final class Stub {

    static final File ROOT = new File("target/stub-root");
    private static int port;

    private Stub() {
    }

    static synchronized void start() {
        try {
            // A port of 0 means no server yet. The synchronized method keeps two callers from
            // starting two processes.
            if (port == 0) {
                Path source = Paths.get("src/test/resources/stub");
                try (Stream<Path> files = Files.walk(source)) {
                    // Files.walk yields the source directory itself first, so each directory is
                    // created before anything is copied into it.
                    for (Path from : (Iterable<Path>) files::iterator) {
                        Path to = ROOT.toPath().resolve(source.relativize(from).toString());
                        if (Files.isDirectory(from)) Files.createDirectories(to);
                        else Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                // The data directory always exists after this, so files such as data/config can be
                // written into it.
                Files.createDirectories(ROOT.toPath().resolve("data"));
                Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
                        "stubserver.StubServer", ROOT.getPath()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
                // The hook destroys the server process when the test JVM exits.
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
                // The first output line has the form "port N", and the number after the prefix is
                // taken as the port.
                port = Integer.parseInt(first.substring("port ".length()));
                // Loads trust.p12 into a trust store and installs it as the default for both
                // HttpsURLConnection and SSLContext, so TLS connections to the server are
                // accepted.
                KeyStore trust = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(new File(ROOT, "trust.p12"))) {
                    trust.load(in, "stubpass".toCharArray());
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trust);
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(null, tmf.getTrustManagers(), null);
                HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
                SSLContext.setDefault(tls);
            }
            up(true);
        } catch (IOException | java.security.GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the app's connections at the server, or, when down, at a port where nothing listens. */
    static void up(boolean up) {
        String to = String.valueOf(up ? port : 9);
        for (String scheme : new String[]{"http", "https"}) {
            // These JVM-wide proxy properties send requests for every host name the app uses, such
            // as match.example, through 127.0.0.1.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", to);
        }
    }

    /** The config the app bundles, which the server answers with unless a test changes it. */
    static String bundledConfig() throws IOException {
        // The path is relative to the working directory, so this works only when run from the
        // project root.
        return new String(Files.readAllBytes(Paths.get("src/main/assets/aws.dat")), StandardCharsets.UTF_8);
    }

    /** Replaces a file that the server answers from. */
    static void write(String name, String content) throws IOException {
        // Files.write creates the file or truncates an existing one, but does not create missing
        // parent directories.
        Files.write(new File(ROOT, name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
