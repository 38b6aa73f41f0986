package ye;

/** Stand-in for AndroidAnnotations' OnViewChangedListener under its short name. */
public interface b_2 {
    void Q0(a_2 viewFinder);
}
