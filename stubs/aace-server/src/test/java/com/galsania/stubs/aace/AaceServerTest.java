// Stand-in AACE server for program A's tests and start command (not part of the product): its own test.
package com.galsania.stubs.aace;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AaceServerTest {

    /** Key exchange, then BAASLogin.passwordLogin with the right and a wrong password, and an unknown interface. */
    @Test
    public void passwordLoginOverAnEncryptedConnection() throws Exception {
        try (AaceServer server = AaceServer.start(0); Socket socket = new Socket("127.0.0.1", server.getPort())) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());

            Pack.Reader reply = new Pack.Reader(call(in, out, null, 1, "IMCore", "getPublicKey", new byte[]{0}, 0));
            assertEquals(0, reply.varint());
            byte[] rsaKey = Base64.getDecoder().decode(reply.fields().str(0));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(rsaKey)));
            byte[] aesKey = new byte[16];
            new SecureRandom().nextBytes(aesKey);
            ByteArrayOutputStream args = new ByteArrayOutputStream();
            args.write(2);
            args.write(3);
            byte[] sealedKey = rsa.doFinal(aesKey);
            Pack.writeVarint(args, sealedKey.length);
            args.write(sealedKey);
            args.write(2);
            args.write(2); // zigzag 1
            reply = new Pack.Reader(call(in, out, null, 2, "IMCore", "exchangeKey", args.toByteArray(), 0));
            assertEquals(0, reply.varint());
            SecretKeySpec work = new SecretKeySpec(crypt(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), reply.fields().bytes(0)), "AES");

            reply = new Pack.Reader(call(in, out, work, 3, "BAASLogin", "passwordLogin", loginReq("13800000001", "Passw0rd1"), 0));
            assertEquals(0, reply.varint());
            Pack.Fields outs = reply.fields();
            assertEquals("100001", outs.struct(0).str(0));
            assertTrue(outs.struct(0).str(5).startsWith("jwt."));

            reply = new Pack.Reader(call(in, out, work, 4, "BAASLogin", "passwordLogin", loginReq("zhangsan", "wrong"), 0));
            assertEquals(308, reply.varint());
            assertEquals("13800000001", reply.fields().struct(0).str(3));

            call(in, out, work, 5, "NoSuch", "thing", new byte[]{0}, -90003);
        }
    }

    /** BaasLoginReq {account, password, appVersion, deviceId, model, os} as the only argument. */
    private static byte[] loginReq(String account, String password) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(1);
        b.write(6);
        b.write(6);
        for (String field : new String[]{account, password, "1.2.1", "imei-1", "Pixel", "android"}) {
            byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
            b.write(3);
            Pack.writeVarint(b, bytes.length);
            b.write(bytes, 0, bytes.length);
        }
        return b.toByteArray();
    }

    /** One request frame out, one response frame back (same seq, the expected return code); its data opened. */
    private static byte[] call(DataInputStream in, DataOutputStream out, SecretKeySpec key, int seq, String iface,
                               String method, byte[] data, int retcode) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(body);
        b.writeByte(1);
        b.writeInt(seq);
        b.writeUTF(iface);
        b.writeUTF(method);
        b.write(key == null ? data : crypt(Cipher.ENCRYPT_MODE, key, data));
        out.writeInt(body.size());
        body.writeTo(out);
        out.flush();

        byte[] frame = new byte[in.readInt()];
        in.readFully(frame);
        DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
        assertEquals(2, f.readByte());
        assertEquals(seq, f.readInt());
        assertEquals(retcode, f.readInt());
        byte[] rest = new byte[f.available()];
        f.readFully(rest);
        return key == null || rest.length == 0 ? rest : crypt(Cipher.DECRYPT_MODE, key, rest);
    }

    /** AES-GCM as program A's AESCypher: 12-byte nonce, then ciphertext and tag. */
    private static byte[] crypt(int mode, SecretKeySpec key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        if (mode == Cipher.ENCRYPT_MODE) {
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            cipher.init(mode, key, new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(data);
            byte[] result = new byte[12 + sealed.length];
            System.arraycopy(nonce, 0, result, 0, 12);
            System.arraycopy(sealed, 0, result, 12, sealed.length);
            return result;
        }
        cipher.init(mode, key, new GCMParameterSpec(128, data, 0, 12));
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
