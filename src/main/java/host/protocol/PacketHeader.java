package host.protocol;

/**
 * The routing part of a host protocol packet: the command, the id of the request that a reply
 * answers (the push id for pushes, see app.tcp.Clock) and the time the packet was built.
 */
public class PacketHeader {
    private int command;
    private long requestId;
    private long timestamp;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int command() {
        return command;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public long requestId() {
        return requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "PacketHeader{command=" + command + ", requestId=" + requestId + "}";
    }
}
