/*
 * Starts a mosquitto broker process on a port found free, waits until it accepts TCP connections,
 * and then exposes its tcp URI and a poll over its verbose output log. start must succeed before
 * uri or logged are used. close stops the process and deletes the log.
 */
package app.mqtt;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The MQTT broker of program B's tests: Debian's mosquitto on a free port of this machine, its log kept. */
public final class Mosquitto implements AutoCloseable {
    private final Process process;
    private final File log;
    public final int port;

    private Mosquitto(Process process, File log, int port) {
        this.process = process;
        this.log = log;
        this.port = port;
    }

    public static Mosquitto start() throws Exception {
        int port;
        // Binding port 0 makes the OS pick a free port, and closing the socket right away lets the
        // broker bind that same port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File log = File.createTempFile("mosquitto", ".log");
        log.deleteOnExit();
        // The fixed path is preferred; otherwise the bare name is resolved through PATH.
        String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        Process process = new ProcessBuilder(exe, "-v", "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(log).start();
        // The connection is tried every 50 ms for up to 10 s. If it is still refused after that,
        // the process is destroyed and the last connection error is rethrown.
        long until = System.currentTimeMillis() + 10_000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return new Mosquitto(process, log, port);
            } catch (Exception notYet) {
                if (System.currentTimeMillis() > until) {
                    process.destroy();
                    throw notYet;
                }
                Thread.sleep(50);
            }
        }
    }

    public String uri() {
        return "tcp://127.0.0.1:" + port;
    }

    /** Waits (at most 10 s) until the broker's log holds the text, e.g. "Sending SUBACK". */
    public boolean logged(String text) throws Exception {
        // 100 tries with a 100 ms sleep give the 10 s limit. The whole log is reread on each try,
        // so the text counts wherever it was written.
        for (int i = 0; i < 100; i++) {
            if (new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(text)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Override
    public void close() throws Exception {
        // The wait is capped at 5 s, and the log is deleted whether or not the process has exited
        // by then.
        process.destroy();
        process.waitFor(5, TimeUnit.SECONDS);
        log.delete();
    }
}
