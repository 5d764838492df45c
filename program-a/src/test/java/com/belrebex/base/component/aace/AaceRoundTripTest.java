/*
 * Checks the AACE packing and the encrypted call path against a local socket server that runs on a
 * second thread. The first test packs a PandoraReq into bytes and unpacks it into a fresh one. The
 * second test starts serve, points ConnectHolder at its port and fires an async PandoraClient get
 * and then a sync one. serve walks the client through the public-key and key-exchange calls in a
 * fixed order, reads both get requests, then answers them in reverse. Frames are read and written
 * by readRequest and reply, bodies are built with PackData, and any assertion that fails inside
 * serve comes back through its Future.
 */
package com.belrebex.base.component.aace;

import android.app.Application;

import com.belrebex.base.component.aace.packer.PackData;
import com.belrebex.base.component.aace.security.AESCypher;
import com.belrebex.protocol.pandora.GetCallback;
import com.belrebex.protocol.pandora.PandoraClient;
import com.belrebex.protocol.pandora.PandoraReq;
import com.belrebex.protocol.pandora.PandoraResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AaceRoundTripTest {

    @Test
    public void packDataRoundTripsAStructure() {
        // Negative and maximal longs, a negative os and a non-ASCII version string push the number
        // and string packing to their edges.
        PandoraReq req = request("u-1", 5L, -300L, Long.MAX_VALUE);
        req.setOs(-1);
        req.setAppVer("版本 1.2.1");
        PandoraReq back = new PandoraReq();
        // struct2String sizes its buffer from size(), so size and packing must agree as well.
        assertTrue(PackData.string2Struct(PackData.struct2String(req), back));
        assertEquals(-1, back.getOs());
        assertEquals("版本 1.2.1", back.getAppVer());
        assertEquals(Arrays.asList(5L, -300L, Long.MAX_VALUE), back.getOrgIds());
        assertEquals("u-1", back.getUid());
    }

    /**
     * A sync and an async Pandora.get go over one encrypted connection; the server answers them in
     * reverse order, so each reply reaches its call only through the sequence number.
     */
    @Test
    public void callsGoOverTheConnectionAndMeetTheirReplies() throws Exception {
        // Port 0 lets the system pick a free loopback port, and a backlog of 1 is enough because
        // serve accepts a single connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Future<?> served = Executors.newSingleThreadExecutor().submit(() -> serve(server));
        ConnectHolder.get().setAllotSrv("127.0.0.1", server.getLocalPort(), -1);

        // Capacity 1 holds the one async result. The callback adds it from whichever thread
        // delivers it, and the poll below waits up to 10 s and returns null, failing the check, if
        // the result never comes.
        BlockingQueue<String> asyncTitle = new ArrayBlockingQueue<>(1);
        PandoraClient.get().async_get(request("async", 7L), new GetCallback() {
            @Override
            protected void process(int retcode, TreeMap<Long, ArrayList<PandoraResp>> pandoras) {
                asyncTitle.add(retcode + ":" + pandoras.get(7L).get(0).getTitle());
            }
        });
        TreeMap<Long, ArrayList<PandoraResp>> pandoras = new TreeMap<>();
        // The server reads both get requests before replying, so the async call must already be
        // sent while this one blocks. A 0 return code and its own uid as the title show the reply
        // was matched by sequence number.
        assertEquals(0, PandoraClient.get().get(request("sync", 7L), pandoras));
        assertEquals("sync", pandoras.get(7L).get(0).getTitle());
        assertEquals("0:async", asyncTitle.poll(10, TimeUnit.SECONDS));
        // Rethrows any assertion that failed inside serve, wrapped in an ExecutionException, and
        // times out if serve never finished.
        served.get(10, TimeUnit.SECONDS);
        server.close();
    }

    /**
     * Builds a request with this uid and these org ids, in the order given.
     */
    private static PandoraReq request(String uid, Long... orgIds) {
        PandoraReq req = new PandoraReq();
        req.setUid(uid);
        req.setOrgIds(new ArrayList<>(Arrays.asList(orgIds)));
        return req;
    }

    /** Key exchange, then two Pandora.get requests answered last first, titled with their uid. */
    private static Void serve(ServerSocket server) throws Exception {
        try (Socket socket = server.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();

            // Each readRequest names the call it expects, so the client must send getPublicKey,
            // then exchangeKey, then the two gets, in exactly this order. The public key goes back
            // as the Base64 text of its encoded form, as UTF-8 bytes.
            Request call = readRequest(in, "IMCore.getPublicKey");
            String publicKey = Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded());
            reply(out, call.seq, packReply(publicKey.getBytes("UTF-8")));

            call = readRequest(in, "IMCore.exchangeKey");
            PackData args = new PackData();
            args.resetInBuff(call.data);
            // The exchangeKey payload is not AES-encrypted: it holds a leading byte of 2, a field
            // of base type 3, then the client's AES key sealed with the RSA public key using OAEP
            // with SHA-1.
            assertEquals(2, args.unpackByte());
            assertEquals(3, args.unpackFieldType().baseType_);
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            AESCypher clientKey = new AESCypher();
            clientKey.setKey(rsaCipher.doFinal(args.unpackBytes()));
            // A fresh 16-byte work key goes back encrypted under the client's own key. From here
            // on, each get payload and reply body is encrypted with the work key, while frame
            // headers stay plain.
            byte[] workKeyBytes = new byte[16];
            new SecureRandom().nextBytes(workKeyBytes);
            reply(out, call.seq, packReply(clientKey.encrypt(workKeyBytes)));
            AESCypher workKey = new AESCypher();
            workKey.setKey(workKeyBytes);

            // Both requests are read before any reply is sent, so the replies can go out in a
            // different order.
            Request[] calls = new Request[2];
            String[] uids = new String[2];
            for (int i = 0; i < 2; i++) {
                calls[i] = readRequest(in, "Pandora.get");
                args = new PackData();
                args.resetInBuff(workKey.decrypt(calls[i].data));
                assertEquals(1, args.unpackByte());
                assertEquals(6, args.unpackFieldType().baseType_);
                PandoraReq req = new PandoraReq();
                req.unpackData(args);
                assertEquals(Arrays.asList(7L), req.getOrgIds());
                uids[i] = req.getUid();
            }
            // Counting down answers the second request first. Each reply carries its own request's
            // seq, and that request's uid as the title.
            for (int i = 1; i >= 0; i--) {
                PandoraResp resp = new PandoraResp();
                resp.setTitle(uids[i]);
                // result 0, one field: map<long, list<PandoraResp>> {7: [resp]}
                byte[] body = new byte[PackData.getSize(0) + 5 + 1 + PackData.getSize(7L) + 1 + resp.size()];
                PackData p = new PackData();
                p.resetOutBuff(body);
                p.packInt(0);
                p.packByte((byte) 1);
                p.packByte((byte) 5);
                p.packByte((byte) 2);
                p.packByte((byte) 4);
                p.packByte((byte) 6);
                p.packInt(1);
                p.packLong(7L);
                p.packInt(1);
                resp.packData(p);
                reply(out, calls[i].seq, workKey.encrypt(body));
            }
        }
        return null;
    }

    private static class Request {
        int seq;
        byte[] data;
    }

    /** A request frame: int length, byte 1, int seq, UTF interface, UTF method, data. */
    private static Request readRequest(DataInputStream in, String name) throws Exception {
        // Frames are length-prefixed, and readFully blocks until the whole frame has arrived, so a
        // frame split across reads is still read whole.
        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
        // Byte 1 marks a request. The interface and method names are joined with a dot to compare
        // with name, and every remaining byte is the payload.
        assertEquals(1, f.readByte());
        Request call = new Request();
        call.seq = f.readInt();
        assertEquals(name, f.readUTF() + "." + f.readUTF());
        call.data = new byte[f.available()];
        f.readFully(call.data);
        return call;
    }

    /** A response frame: int length, byte 2, int seq, int return code 0, data. */
    private static void reply(DataOutputStream out, int seq, byte[] data) throws Exception {
        // The length counts the type byte, the seq, the return code and the data, but not the
        // length field itself; for a 10-byte payload it is 19.
        out.writeInt(1 + 4 + 4 + data.length);
        out.writeByte(2);
        out.writeInt(seq);
        out.writeInt(0);
        out.write(data);
        out.flush();
    }

    /** result 0, then one field of type 3 holding value */
    private static byte[] packReply(byte[] value) {
        // The buffer holds the int result 0, two single bytes and the packed value.
        byte[] body = new byte[PackData.getSize(0) + 2 + PackData.getSize(value)];
        PackData p = new PackData();
        p.resetOutBuff(body);
        p.packInt(0);
        p.packByte((byte) 1);
        p.packByte((byte) 3);
        p.packBytes(value);
        return body;
    }
}
