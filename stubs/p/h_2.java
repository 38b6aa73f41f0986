package p;

/** Stand-in for the image loader's resizer type under its short name; the config only holds it. */
public interface h_2 {
}
