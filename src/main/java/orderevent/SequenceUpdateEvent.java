package orderevent;

/** Posted on the event bus with the order count that the next order's sequence follows. */
public class SequenceUpdateEvent {
    public final int sequence;

    public SequenceUpdateEvent(int sequence) {
        this.sequence = sequence;
    }
}
