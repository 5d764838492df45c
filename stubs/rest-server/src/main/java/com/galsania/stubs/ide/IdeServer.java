// Stand-in for the developer IDE that program B's mini-program debugging (app/socket/debug) talks to over
// socket.io, for program B's tests (not part of the product). It runs the served netty-socketio server.
package com.galsania.stubs.ide;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The IDE's side of the debug socket: the app connects to {@code http://127.0.0.1:port} (the host and port
 * of an {@code ecli://127.0.0.1:port?ideid=...} url), answers "r" on connect, replies to the IDE's commands
 * ("ide_2_app" {id, argvs}) with "app_2_ide" and forwards its log lines as "app_2_ide_log". Every event the
 * app sends is kept, in order, until a test takes it with {@link #take}.
 */
public final class IdeServer implements AutoCloseable {
    private final SocketIOServer server;
    private final int port;
    private final List<Object[]> received = new ArrayList<>();

    private IdeServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        for (String event : new String[]{"r", "app_2_ide", "app_2_ide_log"}) {
            server.addEventListener(event, Map.class, (client, data, ack) -> {
                synchronized (received) {
                    received.add(new Object[]{event, data});
                }
            });
        }
    }

    /** Starts the IDE on the given port (0: a free one) of 127.0.0.1. */
    public static IdeServer start(int port) throws IOException {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        IdeServer ide = new IdeServer(port);
        ide.server.start();
        return ide;
    }

    public int port() {
        return port;
    }

    /** Number of apps connected now. */
    public int clients() {
        return server.getAllClients().size();
    }

    /** Sends a command to every connected app, as the IDE's console does: argvs[2] is the command. */
    public void command(String id, String... argvs) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("id", id);
        msg.put("argvs", Arrays.asList(argvs));
        server.getBroadcastOperations().sendEvent("ide_2_app", msg);
    }

    /** Sends a file's bytes to every connected app ("ide_2_app_file"), to be saved where its last "scp -r -t" named. */
    public void sendFile(byte[] content) {
        server.getBroadcastOperations().sendEvent("ide_2_app_file", (Object) content);
    }

    /** Takes the first event of that name the app sent (null if none came yet). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> take(String event) {
        synchronized (received) {
            for (Iterator<Object[]> it = received.iterator(); it.hasNext(); ) {
                Object[] e = it.next();
                if (e[0].equals(event)) {
                    it.remove();
                    return (Map<String, Object>) e[1];
                }
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop();
    }
}
