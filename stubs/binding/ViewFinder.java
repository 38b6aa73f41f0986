package binding;

/** Stand-in for AndroidAnnotations' HasViews under the name the generated screens use. */
public interface ViewFinder {
    <T extends android.view.View> T findView(int id);
}
