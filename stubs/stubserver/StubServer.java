// Stand-in for the outside servers the app calls (config storage, live score feeds, the news
// search, match pages and image hosts), which cannot be reached here. It runs in its own process
// on loopback and is reached as an HTTP proxy: plain requests come with their full address, and
// https ones through CONNECT, then TLS with a certificate made here for those hosts. Every answer
// is made from the files of its folder and the request itself:
//   storage.example/data/NAME     the file data/NAME, gzip-encoded when the client accepts it
//   the two live feed addresses   the games of games.txt (one game a line, 19 fields) as xgame[1]=Array(...)
//   news.google.com/search?q=...  one <article> for each line of news.txt whose title holds every word of q
//   match.example/PATH            the page match/PATH
//   any other address             a small PNG of one solid colour, chosen by the path
// Usage: java stubserver.StubServer FOLDER -> prints "port N" once it listens.
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServer {

    static final String[] HOSTS = {"storage.example", "www.scorestime.com", "score.scorestime.com",
            "news.google.com", "match.example", "upload.wikimedia.org", "guiadoqatar.com.br"};
    static final String PASSWORD = "stubpass";

    private final File root;
    private final SSLContext tls;

    StubServer(File root) throws Exception {
        this.root = root;
        File keys = new File(root, "stub.p12");
        // The hosts get a certificate made here, not one from a public authority, so clients
        // accept it only by trusting trust.p12.
        if (!keys.exists()) makeKeys(root);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
    }

    /** A key pair for every host, and trust.p12 holding its certificate for the clients. */
    static void makeKeys(File root) throws Exception {
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        String keys = new File(root, "stub.p12").getPath();
        String cert = new File(root, "stub.cer").getPath();
        run(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub", "-ext", san.toString(), "-keystore", keys, "-storetype", "PKCS12", "-storepass", PASSWORD);
        run(keytool, "-exportcert", "-alias", "stub", "-keystore", keys, "-storepass", PASSWORD, "-file", cert);
        run(keytool, "-importcert", "-noprompt", "-alias", "stub", "-file", cert,
                "-keystore", new File(root, "trust.p12").getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
    }

    private static void run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException(String.join(" ", command) + ": " + new String(out));
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(new File(args[0]));
        ServerSocket socket = new ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        System.out.println("port " + socket.getLocalPort());
        System.out.flush();
        while (true) {
            Socket client = socket.accept();
            new Thread(() -> server.serve(client)).start();
        }
    }

    void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (request[0].equals("CONNECT")) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = request[1].split(":")[0];
                // A real proxy relays the tunnel to the named host, but here the TLS ends in this
                // process, which reads the one request inside and answers it itself; the port
                // named in CONNECT is not used.
                try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, 443, true)) {
                    ssl.setUseClientMode(false);
                    InputStream sin = ssl.getInputStream();
                    String[] inner = readLine(sin).split(" ");
                    Map<String, String> innerHeaders = readHeaders(sin);
                    answer(ssl.getOutputStream(), URI.create("https://" + host + inner[1]), innerHeaders);
                }
            } else {
                URI uri = URI.create(request[1].startsWith("/") ? "http://" + headers.get("host") + request[1] : request[1]);
                answer(s.getOutputStream(), uri, headers);
            }
        } catch (Exception e) {
            System.err.println("stub server: " + e);
        }
    }

    private void answer(OutputStream out, URI uri, Map<String, String> headers) throws IOException {
        String host = uri.getHost();
        String path = uri.getRawPath();
        byte[] body;
        String type = "text/html; charset=utf-8";
        boolean gzip = false;
        if (host.equals("storage.example") && path.startsWith("/data/")) {
            body = read(new File(root, "data/" + path.substring(6)));
            type = "application/octet-stream";
            gzip = headers.getOrDefault("accept-encoding", "").contains("gzip");
        } else if (host.endsWith("scorestime.com")) {
            body = feed();
        } else if (host.equals("news.google.com")) {
            body = news(query(uri.getRawQuery()).getOrDefault("q", ""));
        } else if (host.equals("match.example")) {
            body = read(new File(root, "match" + path));
        } else {
            body = picture(path);
            type = "image/png";
        }
        String status = body == null ? "404 Not Found" : "200 OK";
        if (body == null) body = new byte[0];
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream z = new GZIPOutputStream(zipped)) {
                z.write(body);
            }
            body = zipped.toByteArray();
        }
        // Each connection carries one answer and is then closed, where HTTP/1.1 keeps connections
        // open for further requests by default.
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + (gzip ? "\r\nContent-Encoding: gzip" : "") + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** The games of games.txt in the feed's form: every field quoted, 19 a game. */
    private byte[] feed() throws IOException {
        List<String> fields = new ArrayList<>();
        for (String game : lines("games.txt")) {
            for (String field : game.split(",", -1)) fields.add('"' + field.trim() + '"');
        }
        return ("var xgame=new Array();\nxgame[1]=Array(" + String.join(",", fields) + ");\n").getBytes(StandardCharsets.UTF_8);
    }

    /** An <article> for every line "title|source|time|path" of news.txt whose title holds each word of q. */
    private byte[] news(String q) throws IOException {
        StringBuilder page = new StringBuilder("<html><body><main>\n");
        for (String line : lines("news.txt")) {
            String[] item = line.split("\\|");
            if (item.length < 4) continue;
            boolean matches = true;
            for (String word : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                matches &= item[0].toLowerCase(Locale.ROOT).contains(word);
            }
            if (matches) {
                page.append("<article><a href=\"./").append(item[3]).append("\">").append(item[0]).append("</a>")
                        .append("<div>").append(item[1]).append("</div><h3>").append(item[0]).append("</h3>")
                        .append("<time>").append(item[2]).append("</time></article>\n");
            }
        }
        return page.append("</main></body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A 64x40 PNG of one colour, taken from the path, so each picture tells itself apart. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.7f, 0.8f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 40; y++) image.setRGB(x, y, colour.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private List<String> lines(String name) throws IOException {
        File file = new File(root, name);
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
    }

    private static byte[] read(File file) throws IOException {
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') if (c != '\r') line.write(c);
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }
}
