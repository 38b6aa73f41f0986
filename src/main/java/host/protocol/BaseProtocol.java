package host.protocol;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.ixtefen.android.ocha.framework.service.host.protocol.EncryptionType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.tcp.Clock;
import app.util.function.ByteCodec;

/**
 * Packet format shared by the host and its waiters. On the wire a packet is a 4-byte
 * little-endian length followed by that many bytes: version, encryption type, compression type
 * and flag (one byte each), the command (4 bytes), the request id and the time stamp (8 bytes
 * each, all little-endian), then the body. With a key the body is AES/CBC encrypted behind a
 * random 16-byte IV; without one it travels as it is. The body is the UTF-8 of the payload.
 * The host names the keys mLoginKey and mSessionKey; the waiter calls the login key its pending
 * key.
 */
public class BaseProtocol {
    private static final int HEADER_SIZE = 24;
    private static final SecureRandom RANDOM = new SecureRandom();

    protected final Gson gson;
    public byte[] mLoginKey;
    public byte[] mSessionKey;

    public BaseProtocol(Gson gson) {
        this.gson = gson;
    }

    public Gson gson() {
        return gson;
    }

    public int protocolVersion() {
        return 1;
    }

    public boolean isLoggedIn() {
        return mSessionKey != null;
    }

    public byte[] sessionKey() {
        return mSessionKey;
    }

    public byte[] pendingKey() {
        return mLoginKey;
    }

    public void storeSessionKey(byte[] key) {
        mSessionKey = key;
    }

    public void storePendingKey(byte[] key) {
        mLoginKey = key;
    }

    public ProtocolCipher getCipher(byte[] key) {
        return new ProtocolCipher(key);
    }

    public ProtocolCipher cipher(byte[] key) {
        return new ProtocolCipher(key);
    }

    /** A reply to request id: the body as JSON. */
    public byte[] buildCommandPacketBytes(long id, int flag, int command, Object body, byte[] key) throws IOException {
        return frame(protocolVersion(), flag, command, id, Clock.now(), gson.toJson(body).getBytes(StandardCharsets.UTF_8), key);
    }

    /** A push of the packet's payload under its command, with the current key. */
    public byte[] buildCommandPacketBytes(Packet packet) throws IOException {
        return buildRawPacketBytes(Clock.now(), packet.getFlag(), packet.getHeader().getCommand(),
                packet.getPayload().getBytes(StandardCharsets.UTF_8), mSessionKey != null ? mSessionKey : mLoginKey);
    }

    /** A push: the reserved push request id, stamped with the given time. */
    public byte[] buildRawPacketBytes(long timestamp, int flag, int command, byte[] payload, byte[] key) throws IOException {
        return frame(protocolVersion(), flag, command, Clock.pushRequestId(), timestamp, payload, key);
    }

    public byte[] encodePacket(long requestId, int commandVersion, int command, Object body, byte[] key) throws IOException {
        return buildPacket(requestId, commandVersion, command, gson.toJson(body).getBytes(StandardCharsets.UTF_8), key);
    }

    public byte[] buildPacket(long requestId, int commandVersion, int command, byte[] body, byte[] key) throws IOException {
        return frame(commandVersion, 0, command, requestId, Clock.now(), body, key);
    }

    public Packet parsePacket(byte[] buf, byte[] key) throws IOException {
        return decodePacket(buf, key);
    }

    /** Reads one packet without its length prefix. An encrypted body needs the key. */
    public Packet decodePacket(byte[] buf, byte[] key) throws IOException {
        if (buf == null || buf.length < HEADER_SIZE) {
            throw new IOException("host packet too short");
        }
        ByteBuffer in = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN);
        Packet packet = new Packet();
        packet.setVersion(in.get());
        packet.setEncryptionType(in.get());
        packet.setCompressionType(in.get());
        packet.setFlag(in.get());
        PacketHeader header = new PacketHeader();
        header.setCommand(in.getInt());
        header.setRequestId(in.getLong());
        header.setTimestamp(in.getLong());
        packet.setHeader(header);
        byte[] body = Arrays.copyOfRange(buf, HEADER_SIZE, buf.length);
        if (packet.getEncryptionType() == EncryptionType.AES.id) {
            if (key == null) {
                throw new IOException("no key for an encrypted host packet");
            }
            body = new ProtocolCipher(key).decrypt(body);
        }
        packet.setPayload(new String(body, StandardCharsets.UTF_8));
        return packet;
    }

    private static byte[] frame(int version, int flag, int command, long requestId, long timestamp, byte[] body, byte[] key) throws IOException {
        byte[] data = key == null ? body : new ProtocolCipher(key).encrypt(body);
        ByteBuffer out = ByteBuffer.allocate(4 + HEADER_SIZE + data.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put(ByteCodec.Converter.intToBytes(HEADER_SIZE + data.length));
        out.put((byte) version);
        out.put(key == null ? EncryptionType.NONE.id : EncryptionType.AES.id);
        out.put((byte) 0);
        out.put((byte) flag);
        out.putInt(command);
        out.putLong(requestId);
        out.putLong(timestamp);
        out.put(data);
        return out.array();
    }

    /** AES/CBC with PKCS#5 padding; the IV leads the encrypted bytes. */
    public static class ProtocolCipher {
        private final SecretKeySpec key;

        public ProtocolCipher(byte[] key) {
            this.key = new SecretKeySpec(key, "AES");
        }

        public byte[] encrypt(byte[] plain) throws IOException {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] sealed = run(Cipher.ENCRYPT_MODE, iv, plain, 0, plain.length);
            byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
            System.arraycopy(sealed, 0, out, 16, sealed.length);
            return out;
        }

        public byte[] decrypt(byte[] data) throws IOException {
            if (data.length < 16) {
                throw new IOException("encrypted host data too short");
            }
            return run(Cipher.DECRYPT_MODE, Arrays.copyOf(data, 16), data, 16, data.length - 16);
        }

        @SuppressLint("GetInstance")
        private byte[] run(int mode, byte[] iv, byte[] data, int offset, int length) throws IOException {
            try {
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(mode, key, new IvParameterSpec(iv));
                return cipher.doFinal(data, offset, length);
            } catch (GeneralSecurityException e) {
                throw new IOException("host packet cipher failed", e);
            }
        }
    }
}
