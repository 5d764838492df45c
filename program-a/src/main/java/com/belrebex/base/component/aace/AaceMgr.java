package com.belrebex.base.component.aace;

import com.belrebex.base.component.aace.callback.AaceCallback;
import com.belrebex.base.component.aace.model.Event;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.security.AESCypher;
import com.belrebex.base.component.aace.wrapper.MutableBoolean;
import com.belrebex.base.core.utils.LogUtil;
import com.belrebex.router.service.AccountService;
import com.sankuai.waimai.router.Router;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Carries the calls over the long connection that ConnectHolder holds. Each call gets a sequence
 * number; a reader thread hands every response frame to the call with the same number, and a
 * request frame from the server (a push) to the callback registered for its interface.
 *
 * Frame, big-endian:
 * <pre>
 *   int  length of the rest of the frame
 *   byte type: 1 request, 2 response
 *   int  sequence number (a response repeats its request's; 0 on a push, which gets no reply)
 *   request:  UTF interface name, UTF method name, data
 *   response: int return code (0, or -90003 no such interface, -90004 no such method, ...), data
 * </pre>
 * UTF is a 2-byte length and the bytes (DataOutputStream.writeUTF). data, to the frame's end, is
 * the PackData of the arguments or of the reply, AES-encrypted with the work key once
 * ConnectHolder's key exchange (IMCore.getPublicKey, IMCore.exchangeKey, in clear) is done.
 */
public class AaceMgr {
    private static final int RET_TIMEOUT = -90001;
    private static final int RET_DISCONN = -90002;
    private static final int RET_INVALID = -90006;
    private static final int RET_NOSERVER = -90007;

    private static final byte FRAME_REQUEST = 1;
    private static final byte FRAME_RESPONSE = 2;

    private static AaceMgr uniqInstance = new AaceMgr();

    public static AaceMgr get() {
        return uniqInstance;
    }

    /**
     * A call waiting for its response on one socket.
     */
    private static class Call {
        SocketChannel channel_;
        ResponseNode node_;
        Event event_ = new Event();

        Call(SocketChannel channel) {
            channel_ = channel;
        }

        void done(ResponseNode node) {
            event_.lock();
            if (node_ == null) {
                node_ = node;
            }
            event_.broadcast();
            event_.unlock();
        }
    }

    protected AtomicInteger seq_ = new AtomicInteger();
    protected Map<Integer, Call> calls_ = new ConcurrentHashMap<>();
    protected Map<String, AaceCallback> pushCallbacks_ = new ConcurrentHashMap<>();
    protected ReentrantLock connectLock_ = new ReentrantLock();
    protected ReentrantLock sendLock_ = new ReentrantLock();
    protected ExecutorService workers_ = Executors.newCachedThreadPool();
    /** Pushes are handled one at a time, in the order the server sent them (messages of a chat stay in order). */
    protected ExecutorService pushWorker_ = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "aace-push");
        thread.setDaemon(true);
        return thread;
    });
    protected Thread reader_;

    /**
     * Starts the reader thread; later calls do nothing.
     */
    public synchronized void initialize() {
        if (reader_ != null) {
            return;
        }
        reader_ = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "aace-reader");
        reader_.setDaemon(true);
        reader_.start();
    }

    /**
     * Pushes from the server to this interface go to callback: getMethod() names the method and
     * getRspdata() holds its packed arguments.
     */
    public void registerPush(String proxy, AaceCallback callback) {
        pushCallbacks_.put(proxy, callback);
    }

    public ResponseNode invoke(String proxy, String method, byte[] data, int timeout, boolean reconnect) {
        initialize();
        ConnectHolder holder = ConnectHolder.get();
        SocketChannel channel;
        // A call without reconnect still opens the connection when there is no socket yet (the
        // first call of the login screen is one); it only skips the check of a socket that exists.
        // A socket whose key exchange is still running is waited for (the connecting thread holds
        // connectLock_), so that no call goes out in clear beside the exchange's own IMCore calls.
        if (reconnect || holder.getSocket() == null || !"IMCore".equals(proxy) && !holder.isConnected()) {
            connectLock_.lock();
            try {
                MutableBoolean reconnected = new MutableBoolean();
                channel = holder.check(false, reconnected);
                // A new socket has no user on the server: the account logs in on it again first
                // (under the lock, so that no other call goes out before that).
                AccountService account = Router.getService(AccountService.class, "app");
                if (channel != null && reconnected.get() && !"IMLogin".equals(proxy) && account != null) {
                    account.loginAgain();
                }
            } finally {
                connectLock_.unlock();
            }
        } else {
            channel = holder.getSocket();
        }
        if (channel == null) {
            String host = holder.getAllotHost();
            return new ResponseNode(host == null || host.isEmpty() ? RET_NOSERVER : RET_DISCONN, null);
        }

        AESCypher aes = holder.getAesCypher();
        if (aes != null && data.length > 0) {
            data = aes.encrypt(data);
            if (data == null) {
                return new ResponseNode(RET_INVALID, null);
            }
        }

        int seq = seq_.incrementAndGet();
        if (seq == 0) {
            seq = seq_.incrementAndGet();
        }
        Call call = new Call(channel);
        calls_.put(seq, call);
        try {
            if (!send(channel, seq, proxy, method, data)) {
                holder.shutdown(channel);
                return new ResponseNode(RET_DISCONN, null);
            }
            long deadline = System.currentTimeMillis() + timeout;
            call.event_.lock();
            try {
                long left;
                while (call.node_ == null && !Thread.currentThread().isInterrupted() && (left = deadline - System.currentTimeMillis()) > 0) {
                    call.event_.timeWait(left);
                }
                return call.node_ != null ? call.node_ : new ResponseNode(RET_TIMEOUT, null);
            } finally {
                call.event_.unlock();
            }
        } finally {
            calls_.remove(seq);
        }
    }

    public boolean asyncCall(final String proxy, final String method, final byte[] data, final AaceCallback callback,
                             final int timeout, final boolean reconnect) {
        workers_.execute(new Runnable() {
            @Override
            public void run() {
                ResponseNode node = invoke(proxy, method, data, timeout, reconnect);
                if (callback != null) {
                    callback.__process(node);
                }
            }
        });
        return true;
    }

    private boolean send(SocketChannel channel, int seq, String proxy, String method, byte[] data) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(0);
            out.writeByte(FRAME_REQUEST);
            out.writeInt(seq);
            out.writeUTF(proxy);
            out.writeUTF(method);
            out.write(data);
            ByteBuffer frame = ByteBuffer.wrap(bytes.toByteArray());
            frame.putInt(0, frame.remaining() - 4);

            sendLock_.lock();
            try {
                while (frame.hasRemaining()) {
                    channel.write(frame);
                }
            } finally {
                sendLock_.unlock();
            }
            return true;
        } catch (IOException e) {
            LogUtil.login("AaceMgr.send", proxy + "." + method + " " + e);
            return false;
        }
    }

    private void readLoop() {
        ConnectHolder holder = ConnectHolder.get();
        while (true) {
            SocketChannel channel = holder.getSocket();
            if (channel == null) {
                continue;
            }
            try {
                while (true) {
                    int length = ByteBuffer.wrap(read(channel, 4)).getInt();
                    if (length < 5) {
                        throw new IOException("bad frame length " + length);
                    }
                    onFrame(read(channel, length));
                }
            } catch (IOException e) {
                LogUtil.login("AaceMgr.readLoop", "connection lost: " + e);
                holder.shutdown(channel);
                for (Call call : calls_.values()) {
                    if (call.channel_ == channel) {
                        call.done(new ResponseNode(RET_DISCONN, null));
                    }
                }
            }
        }
    }

    private static byte[] read(SocketChannel channel, int length) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(length);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer) < 0) {
                throw new EOFException();
            }
        }
        return buffer.array();
    }

    private void onFrame(byte[] frame) throws IOException {
        ConnectHolder.get().updateActTime();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame));
        byte type = in.readByte();
        int seq = in.readInt();
        if (type == FRAME_RESPONSE) {
            int retcode = in.readInt();
            byte[] data = decrypt(rest(in));
            Call call = calls_.get(seq);
            if (call != null) {
                call.done(data == null ? new ResponseNode(RET_INVALID, null) : new ResponseNode(retcode, data));
            }
        } else if (type == FRAME_REQUEST) {
            String proxy = in.readUTF();
            String method = in.readUTF();
            byte[] data = decrypt(rest(in));
            final AaceCallback callback = pushCallbacks_.get(proxy);
            if (callback == null || data == null) {
                LogUtil.login("AaceMgr.onFrame", "push dropped: " + proxy + "." + method);
                return;
            }
            final ResponseNode node = new ResponseNode(0, data, method);
            pushWorker_.execute(new Runnable() {
                @Override
                public void run() {
                    callback.__process(node);
                }
            });
        }
    }

    private static byte[] rest(DataInputStream in) throws IOException {
        byte[] data = new byte[in.available()];
        in.readFully(data);
        return data;
    }

    /**
     * @return null when the data does not open with the work key
     */
    private static byte[] decrypt(byte[] data) {
        AESCypher aes = ConnectHolder.get().getAesCypher();
        if (aes == null || data.length == 0) {
            return data;
        }
        return aes.decrypt(data);
    }
}
