package app.tcp;

import host.protocol.Packet;

/**
 * A packet from the host with the request id it answers (the push id for pushes).
 */
public class ServerResponse {
    private final long requestId;
    private final Packet packet;

    public ServerResponse(long requestId, Packet packet) {
        this.requestId = requestId;
        this.packet = packet;
    }

    public long getRequestId() {
        return requestId;
    }

    public Packet getPacket() {
        return packet;
    }
}
