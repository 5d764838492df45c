// Stand-in AACE server for program A's tests and start command (not part of the product).
package com.galsania.stubs.aace;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The stand-in for the AACE server program A talks to: one long TCP connection per client.
 * <pre>
 *   frame:    int length of the rest | byte type (1 request, 2 response) | int seq
 *   request:  UTF interface | UTF method | data        (seq 0 from the server: a push, no reply)
 *   response: int return code (0, -90003 no interface, -90004 no method, -90006 bad data) | data
 * </pre>
 * A new connection first runs IMCore.getPublicKey (the server's RSA key, Base64 X.509) and
 * IMCore.exchangeKey (the client's AES key under RSA-OAEP; the reply is a fresh work key sealed
 * with it), both in clear; from then on every non-empty data is AES-GCM with the work key (12-byte
 * nonce, ciphertext, tag). Data is {@link Pack}ed: a call's arguments as a struct, a reply as the
 * service's int result and a struct of out values.
 * <p>
 * Tests: {@code AaceServer server = AaceServer.start(0);} (a free port on 127.0.0.1),
 * {@code server.getPort()}, {@link #lastSmsCode}, {@link #forceLogout}, {@code server.close()}.
 * Command line: {@code main [port]} (or -Daace.port, -Daace.host), default 127.0.0.1:13000.
 */
public final class AaceServer implements AutoCloseable {
    public static final String DEFAULT_HOST = "127.0.0.1";
    public static final int DEFAULT_PORT = 13000;

    private static final byte FRAME_REQUEST = 1;
    private static final byte FRAME_RESPONSE = 2;

    /** One method of one interface: the session (the connection) and the call's arguments in, the packed reply out. */
    interface Handler {
        byte[] call(Connection session, Pack.Fields args);
    }

    final Store store;
    /** The single chat (ImService), set when the contacts services register. */
    private ImService im;
    /** The office handlers (analytics dots among them); set when they register. */
    OfficeHandlers office;
    /** The cloud disk, with its HTTP side. */
    private final DiskHandlers disk;
    private final KeyPair rsa;
    private final ServerSocket listener;
    private final Map<String, Map<String, Handler>> services = new HashMap<>();
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    /** The answers held back, by "iface.method" (see {@link #holdAnswers}). */
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    private final CountDownLatch closed = new CountDownLatch(1);
    private final SecureRandom random = new SecureRandom();

    /** Starts a server on 127.0.0.1; port 0 picks a free one (see {@link #getPort()}). */
    public static AaceServer start(int port) throws IOException {
        return new AaceServer(DEFAULT_HOST, port);
    }

    public AaceServer(String host, int port) throws IOException {
        store = Store.load();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            rsa = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        LoginService.register(this);
        PortalService.register(this);
        ContactsService contacts = ContactsService.register(this);
        im = contacts.im;
        AdminHandlers.register(this, contacts);
        RedPacketHandlers.register(this, im);
        OfficeHandlers.register(this);
        PortalAppHandlers.register(this);
        RealNameHandlers.register(this);
        AgendaHandlers.register(this);
        FeedbackHandlers.register(this);
        disk = DiskHandlers.register(this);
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(host, port));
        Thread acceptor = new Thread(this::acceptLoop, "aace-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Holds the calls of iface.method, as a slow server does, until the returned latch counts down; they are
     * then answered. The connection goes on answering its other calls meanwhile.
     */
    public CountDownLatch holdAnswers(String iface, String method) {
        CountDownLatch release = new CountDownLatch(1);
        held.put(iface + "." + method, release);
        return release;
    }

    void handle(String iface, String method, Handler handler) {
        services.computeIfAbsent(iface, k -> new HashMap<>()).put(method, handler);
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    public String getHost() {
        return listener.getInetAddress().getHostAddress();
    }

    /** The base URL of the cloud disk's HTTP side (file bytes, uploads), ending in "/". */
    public String diskUrl() {
        return disk.baseUrl();
    }

    /** The SMS code this server last "sent" to the phone while it is still to be used, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.outstandingCode(phone);
        }
    }

    /** How many analytics dots with this event id the stand-in has received. */
    public int dotCount(String eventId) {
        synchronized (office) {
            return office.dots.getOrDefault(eventId, 0);
        }
    }

    /**
     * Pushes SC.forceDisconnect(st) to every connection logged in as uid, as the server does when
     * it ends a session, and ends the user's SSO tokens. Returns the number of connections reached.
     */
    public int forceLogout(String uid) {
        synchronized (store) {
            store.dropJwts(uid);
        }
        int reached = push(uid, "SC", "forceDisconnect", Pack.struct(new Pack.Struct().num(1)));
        for (Connection c : connections) {
            if (uid.equals(c.uid)) {
                c.uid = null;
            }
        }
        return reached;
    }

    /**
     * Sends a single-chat message from user "from" to user "to" as SingleChat.sendMsg does (msg: the
     * packed message body); returns the id given to it.
     */
    public long sendChat(String from, String to, int msgType, byte[] msg, boolean isBida) {
        synchronized (store) {
            return im.sendAs(from, to, msgType, msg, isBida);
        }
    }

    /** Whether the receiver of the single-chat message has read it (acknowledged it with status 2). */
    public boolean chatAcknowledged(long msgId) {
        synchronized (store) {
            ImService.Message m = im.messages.get(msgId);
            return m != null && m.read;
        }
    }

    /** The uids of the group chat's members as this server keeps them (to whom it passes the group's messages). */
    public java.util.List<String> groupMembers(long groupId) {
        synchronized (store) {
            ImService.Group g = im.groups.get(groupId);
            return g == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(g.members);
        }
    }

    /** Sends a push (packed arguments) to every connection logged in as uid; returns how many got it. */
    public int push(String uid, String iface, String method, byte[] args) {
        int reached = 0;
        for (Connection c : connections) {
            if (uid.equals(c.uid) && c.push(iface, method, args)) {
                reached++;
            }
        }
        return reached;
    }

    @Override
    public void close() {
        disk.close();
        try {
            listener.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Connection c : connections) {
            c.close();
        }
        closed.countDown();
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                Connection c = new Connection(socket);
                connections.add(c);
                Thread t = new Thread(c, "aace-conn-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!listener.isClosed()) {
                    System.err.println("[aace-server] accept: " + e);
                }
            }
        }
    }

    /** Thrown by {@link Connection#user()}: the call is answered NOT_LOGGED_IN, as the server refuses it. */
    static final class NoUser extends RuntimeException {
    }

    /** One client's connection and its session: the work key and the uid it logged in as. */
    final class Connection implements Runnable {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        private volatile SecretKeySpec workKey;
        /** Set by a login on this connection (IMLogin.uidTokenLogin, deviceLogin). */
        volatile String uid;

        /** The uid logged in on this connection; a call that needs one and has none is refused (NoUser). */
        String user() {
            String u = uid;
            if (u == null) {
                throw new NoUser();
            }
            return u;
        }

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int length = in.readInt();
                    if (length < 5) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    onFrame(frame);
                }
            } catch (EOFException e) {
                // the client went away
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("[aace-server] connection: " + e);
                }
            } finally {
                close();
            }
        }

        private void onFrame(byte[] frame) throws IOException {
            DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
            byte type = f.readByte();
            int seq = f.readInt();
            if (type != FRAME_REQUEST) {
                return; // the client does not answer pushes
            }
            String iface = f.readUTF();
            String method = f.readUTF();
            byte[] data = new byte[f.available()];
            f.readFully(data);

            if ("IMCore".equals(iface)) {
                imCore(seq, method, data);
                return;
            }
            if (workKey != null && data.length > 0) {
                data = open(workKey, data);
                if (data == null) {
                    respond(seq, Errors.INVALID, new byte[0]);
                    return;
                }
            }
            Map<String, Handler> service = services.get(iface);
            if (service == null) {
                respond(seq, Errors.NO_INTERFACE, new byte[0]);
                return;
            }
            Handler handler = service.get(method);
            if (handler == null) {
                respond(seq, Errors.NO_METHOD, new byte[0]);
                return;
            }
            CountDownLatch release = held.get(iface + "." + method);
            if (release != null) {
                final byte[] args = data;
                Thread t = new Thread(() -> {
                    try {
                        release.await();
                        answer(seq, iface, method, handler, args);
                    } catch (InterruptedException | IOException e) {
                        close();
                    }
                }, "aace-held");
                t.setDaemon(true);
                t.start();
                return;
            }
            answer(seq, iface, method, handler, data);
        }

        private void answer(int seq, String iface, String method, Handler handler, byte[] data) throws IOException {
            byte[] reply;
            try {
                Pack.Fields args = new Pack.Reader(data).fields();
                synchronized (store) {
                    reply = handler.call(this, args);
                }
            } catch (NoUser e) {
                respond(seq, Errors.NOT_LOGGED_IN, new byte[0]);
                return;
            } catch (Pack.PackError | ClassCastException | IndexOutOfBoundsException | NullPointerException e) {
                System.err.println("[aace-server] " + iface + "." + method + ": unreadable arguments: " + e);
                respond(seq, Errors.INVALID, new byte[0]);
                return;
            }
            respond(seq, 0, reply);
        }

        /** The key exchange, in clear both ways. */
        private void imCore(int seq, String method, byte[] data) throws IOException {
            if ("getPublicKey".equals(method)) {
                String key = Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
                writeResponse(seq, 0, Pack.reply(0, new Pack.Struct().str(key)));
            } else if ("exchangeKey".equals(method)) {
                try {
                    Pack.Fields args = new Pack.Reader(data).fields();
                    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                    SecretKeySpec clientKey = new SecretKeySpec(cipher.doFinal(args.bytes(0)), "AES");
                    byte[] work = new byte[16];
                    random.nextBytes(work);
                    workKey = null;
                    writeResponse(seq, 0, Pack.reply(0, new Pack.Struct().bytes(seal(clientKey, work))));
                    workKey = new SecretKeySpec(work, "AES");
                } catch (GeneralSecurityException | RuntimeException e) {
                    writeResponse(seq, Errors.INVALID, new byte[0]);
                }
            } else {
                writeResponse(seq, Errors.NO_METHOD, new byte[0]);
            }
        }

        private void respond(int seq, int retcode, byte[] data) throws IOException {
            SecretKeySpec key = workKey;
            writeResponse(seq, retcode, key != null && data.length > 0 ? seal(key, data) : data);
        }

        private void writeResponse(int seq, int retcode, byte[] data) throws IOException {
            synchronized (out) {
                out.writeInt(1 + 4 + 4 + data.length);
                out.writeByte(FRAME_RESPONSE);
                out.writeInt(seq);
                out.writeInt(retcode);
                out.write(data);
                out.flush();
            }
        }

        /** A request frame with seq 0; only once the work key is set (the client expects sealed data). */
        boolean push(String iface, String method, byte[] args) {
            SecretKeySpec key = workKey;
            if (key == null) {
                return false;
            }
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                DataOutputStream b = new DataOutputStream(body);
                b.writeByte(FRAME_REQUEST);
                b.writeInt(0);
                b.writeUTF(iface);
                b.writeUTF(method);
                b.write(args.length > 0 ? seal(key, args) : args);
                synchronized (out) {
                    out.writeInt(body.size());
                    body.writeTo(out);
                    out.flush();
                }
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed anyway
            }
        }
    }

    // ---------------------------------------------------------------- AES-GCM as the client's AESCypher

    private byte[] seal(SecretKeySpec key, byte[] data) {
        try {
            byte[] nonce = new byte[12];
            random.nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] result = new byte[12 + sealed.length];
            System.arraycopy(nonce, 0, result, 0, 12);
            System.arraycopy(sealed, 0, result, 12, sealed.length);
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] open(SecretKeySpec key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- command line

    /**
     * Runs the server until stopped. Lines on standard input: "kick UID" pushes a forced logout,
     * "sms PHONE" prints the last code sent to the phone.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("aace.port", String.valueOf(DEFAULT_PORT)));
        String host = System.getProperty("aace.host", DEFAULT_HOST);
        AaceServer server = new AaceServer(host, port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::close));
        System.out.println("[aace-server] stand-in AACE server for program A listening on " + server.getHost() + ":" + server.getPort());
        Thread console = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = lines.readLine()) != null) {
                    String[] words = line.trim().split("\\s+");
                    if (words.length == 2 && words[0].equals("kick")) {
                        System.out.println("[aace-server] forced logout reached " + server.forceLogout(words[1]) + " connection(s)");
                    } else if (words.length == 2 && words[0].equals("sms")) {
                        System.out.println("[aace-server] last code for " + words[1] + ": " + server.lastSmsCode(words[1]));
                    }
                }
            } catch (IOException ignored) {
                // no console
            }
        }, "aace-console");
        console.setDaemon(true);
        console.start();
        server.closed.await();
    }
}
