// Stand-in REST server for program B's tests and start command (not part of the product): the message
// server's side of real-time messages (J19). It publishes a message to a topic on the MQTT broker (Debian's
// mosquitto), MQTT 3.1.1 over a plain socket: CONNECT, PUBLISH at QoS 1 (waits for PUBACK), DISCONNECT.
package com.galsania.stubs.rest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;

final class MessagePublisher {
    private MessagePublisher() {
    }

    /** brokerUri: tcp://host:port (the program's message-mqtt-uri). */
    static void publish(String brokerUri, String topic, String payload) throws IOException {
        URI uri = URI.create(brokerUri);
        try (Socket socket = new Socket(uri.getHost(), uri.getPort())) {
            socket.setSoTimeout(10_000);
            OutputStream out = socket.getOutputStream();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            ByteArrayOutputStream connect = new ByteArrayOutputStream();
            text(connect, "MQTT");
            connect.write(new byte[]{4, 2, 0, 60}, 0, 4); // level 3.1.1, clean session, keep-alive 60 s
            text(connect, "message-server-" + System.nanoTime());
            packet(out, 0x10, connect.toByteArray());
            byte[] ack = new byte[4];
            in.readFully(ack);
            if (ack[0] != 0x20 || ack[3] != 0) {
                throw new IOException("broker refused the connection: " + ack[3]);
            }
            ByteArrayOutputStream publish = new ByteArrayOutputStream();
            text(publish, topic);
            publish.write(new byte[]{0, 1}, 0, 2); // packet id 1
            byte[] body = payload.getBytes(StandardCharsets.UTF_8);
            publish.write(body, 0, body.length);
            packet(out, 0x32, publish.toByteArray());
            in.readFully(ack); // PUBACK
            packet(out, 0xE0, new byte[0]);
        }
    }

    private static void text(ByteArrayOutputStream to, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        to.write(bytes.length >> 8);
        to.write(bytes.length & 0xff);
        to.write(bytes, 0, bytes.length);
    }

    private static void packet(OutputStream out, int type, byte[] body) throws IOException {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(type);
        int n = body.length;
        do {
            int digit = n % 128;
            n /= 128;
            p.write(n > 0 ? digit | 0x80 : digit);
        } while (n > 0);
        p.write(body, 0, body.length);
        out.write(p.toByteArray());
        out.flush();
    }
}
