/*
 * Applies a new resource to a target; the implementations here return true only after they set the
 * target's drawable themselves.
 */
package app.crossfade;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Transition<R> {
  boolean transition(R current, Transition.TransitionTarget adapter);

  interface TransitionTarget {
    void setDrawable(Drawable drawable);
    Drawable getDrawable();
    View getView();
  }
}
