/*
 * Chooses a drawable transition by load context: nothing for the first resource, otherwise a cross
 * fade. The cross fade's fallback comes from an AnimationTransitionFactory built around a fade-in
 * from alpha 0 to 1. One cross fade is cached for each memory-cacheable flag and reused.
 */
package app.crossfade;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class DrawableCrossFadeFactory<T extends Drawable>
  implements TransitionFactory<T> {

  private final int durationMillis;
  private final AnimationTransitionFactory<T> animationFactory;

  private DrawableCrossFadeTransition<T> transitionWithoutCache;
  private DrawableCrossFadeTransition<T> transitionWithCache;

  /**
   * Defaults to a 300 millisecond fade.
   */
  public DrawableCrossFadeFactory() {
    this(DrawableCrossFadeFactory.DEFAULT_DURATION_MS);
  }

  public DrawableCrossFadeFactory(int durationMillis) {
    this(
      new AnimationTransitionFactory<T>(
        new DrawableCrossFadeFactory.AlphaAnimationBuilder(durationMillis)),
      durationMillis);
  }

  DrawableCrossFadeFactory(
    AnimationTransitionFactory<T> animationFactory, int durationMillis) {
    this.animationFactory = animationFactory;
    this.durationMillis = durationMillis;
  }

  @Override
  public Transition<T> build(boolean isFirstResource,
      boolean isMemoryCacheable) {
    if (isFirstResource) {
      return NoTransition.noTransition();
    } else if (isMemoryCacheable) {
      return buildCacheTransition();
    } else {
      return buildNoCacheTransition();
    }
  }

  /**
   * The fallback asked for with isMemoryCacheable false is NoTransition, so when the target has no
   * previous drawable nothing animates.
   */
  private Transition<T> buildNoCacheTransition() {
    if (transitionWithoutCache == null) {
      Transition<T> transition =
        animationFactory.build(false, false);
      transitionWithoutCache =
        new DrawableCrossFadeTransition<T>(transition, durationMillis);
    }
    return transitionWithoutCache;
  }

  /**
   * Here the fallback is the shared ViewAnimation, so without a previous drawable the view fades
   * in over the same duration.
   */
  private Transition<T> buildCacheTransition() {
    if (transitionWithCache == null) {
      Transition<T> transition = animationFactory.build(false, true);
      transitionWithCache =
        new DrawableCrossFadeTransition<T>(transition, durationMillis);
    }
    return transitionWithCache;
  }

  private static final int DEFAULT_DURATION_MS = 300;

  private static class AlphaAnimationBuilder
    implements ViewAnimation.AnimationBuilder {
    private final int durationMillis;

    AlphaAnimationBuilder(int durationMillis) {
      this.durationMillis = durationMillis;
    }

    @Override
    public Animation build() {
      // Builds a new fade-in on each call, from fully transparent to opaque over the configured
      // duration.
      AlphaAnimation animation = new AlphaAnimation(0f, 1f);
      animation.setDuration(durationMillis);
      return animation;
    }
  }
}
