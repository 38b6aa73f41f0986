package strategy;

/** Stand-in for the platform strategy type that the suppression helper hands out; nothing calls its members. */
public interface Strategy {
}
