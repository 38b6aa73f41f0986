/*
 * Plays an animation on the target's view and always returns false, leaving the drawable itself
 * untouched.
 */
package app.crossfade;

import android.view.View;
import android.view.animation.Animation;

public class ViewAnimation<R> implements Transition<R> {

  private final ViewAnimation.AnimationBuilder animationBuilder;

  ViewAnimation(AnimationBuilder animationBuilder) {
    this.animationBuilder = animationBuilder;
  }

  @Override
  public boolean transition(R current, Transition.TransitionTarget adapter) {
    View view = adapter.getView();
    if (view != null) {
      // Any running animation is cleared first; a null view skips the animation.
      view.clearAnimation();
      view.startAnimation(animationBuilder.build());
    }
    return false;
  }

  interface AnimationBuilder {
    Animation build();
  }
}
