package ye;

/** Stand-in for AndroidAnnotations' HasViews under its short name: finds a view by id. */
public interface a_2 {
    <T extends android.view.View> T J(int id);
}
