package inject;

/** Stand-in: marker interface of the Dagger factories that only hold a static create method. */
public interface Injectable {
}
