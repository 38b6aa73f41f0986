/*
 * Cross-fades from the target's current drawable to the new one, or hands off to a fallback when
 * there is nothing to fade from.
 */
package app.crossfade;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition<T extends Drawable>
  implements Transition<T> {
  private final int durationMillis;
  private final Transition<T> fallbackTransition;

  public DrawableCrossFadeTransition(Transition<T> fallbackTransition,
      int durationMillis) {
    this.fallbackTransition = fallbackTransition;
    this.durationMillis = durationMillis;
  }

  @Override
  public boolean transition(T current, Transition.TransitionTarget adapter) {
    Drawable previous = adapter.getDrawable();
    // With a previous drawable, both are layered, faded over durationMillis, and true is returned;
    // otherwise the fallback runs and false is returned, whatever the fallback returns.
    if (previous != null) {
      TransitionDrawable transitionDrawable =
        new TransitionDrawable(new Drawable[] { previous, current });
      transitionDrawable.setCrossFadeEnabled(true);
      transitionDrawable.startTransition(durationMillis);
      adapter.setDrawable(transitionDrawable);
      return true;
    } else {
      fallbackTransition.transition(current, adapter);
      return false;
    }
  }
}
