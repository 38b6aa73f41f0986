package strategy;

/** Stand-in for the default platform strategy; nothing calls its members. */
public class DefaultStrategy implements Strategy {
}
