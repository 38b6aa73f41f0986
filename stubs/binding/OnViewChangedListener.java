package binding;

/**
 * Stand-in for AndroidAnnotations' OnViewChangedListener under the name the generated screens
 * use: told once the views are set.
 */
public interface OnViewChangedListener {
    void onViewChanged(HasViews hasViews);
}
