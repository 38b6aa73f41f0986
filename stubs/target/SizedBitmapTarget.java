package target;

import app.crossfade.Transition;

/**
 * Stand-in for the image loader's sized target under the name that the code uses: it receives
 * the loaded resource, scaled to the given width and height, in onReady.
 */
public abstract class SizedBitmapTarget<Z> {
    private final int width;
    private final int height;

    public SizedBitmapTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract void onReady(Z resource, Transition transition);
}
