package com.lorlavel.qcmoblieshop;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

/**
 * Starts the stub shop server (stubs/server/server.js) once per test JVM on a free port of
 * 127.0.0.1 and points the app at it through the system property qc.baseUrl.
 */
public class StubServer {

    /**
     * Stays null until the first start. After that it never changes.
     */
    private static String root;

    /**
     * synchronized, so concurrent first calls launch only one node process.
     */
    public static synchronized String start() throws Exception {
        if (root == null) {
            int port;
            // Port 0 asks the system for a free port. The socket is closed so that node can bind
            // that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js")
                    .redirectErrorStream(true)
                    .redirectOutput(new File("target/stub-server.log"));
            builder.environment().put("QC_STUB_PORT", String.valueOf(port));
            final Process process = builder.start();
            // Kills node when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            String base = "http://127.0.0.1:" + port + "/";
            // Polls up to 100 × 100 ms, about 10 s. root is set even if the server never answered,
            // and later calls then return null.
            for (int i = 0; i < 100 && !"ok".equals(request("GET", base + "stub/health")); i++) {
                Thread.sleep(100);
            }
            root = base;
            System.setProperty("qc.baseUrl", base + "ecpro/index.php/mobile/");
        }
        return root;
    }

    /** A GET or POST to the stub's own control endpoints; null when it does not answer. */
    public static String call(String method, String path) {
        try {
            return request(method, start() + path);
        } catch (Exception e) {
            return null;
        }
    }

    private static String request(String method, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The "\\A" delimiter reads the whole body as one token, and an empty body gives
                // "". An error status makes getInputStream throw, which gives null.
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next().trim() : "";
            }
        } catch (Exception e) {
            return null;
        }
    }
}
