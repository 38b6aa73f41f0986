/*
 * Holds one packet as BaseProtocol.decodePacket fills it from the wire, with its header and the
 * body decoded as UTF-8 text.
 */
package host.protocol;

/**
 * One decoded host protocol packet: format fields, header and the JSON payload (the body).
 */
public class Packet {
    /**
     * The four format fields come from single signed bytes, so a wire value above 127 reads back
     * negative.
     */
    private int version;
    /**
     * Compared with EncryptionType.AES.id to decide whether the body must be decrypted with a key.
     */
    private int encryptionType;
    private int compressionType;
    private int flag;
    private PacketHeader header;
    private String payload;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    public int getCompressionType() {
        return compressionType;
    }

    public void setCompressionType(int compressionType) {
        this.compressionType = compressionType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public void setHeader(PacketHeader header) {
        this.header = header;
    }

    public PacketHeader header() {
        return header;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * getBody(), body() and getPayload() all return the same string, just as header() and
     * getHeader() return the same header.
     */
    public String getBody() {
        return payload;
    }

    public String body() {
        return payload;
    }

    @Override
    public String toString() {
        return "Packet{" + header + ", payload=" + payload + "}";
    }
}
