/*
 * Returns no animation for a first or non-cacheable resource; otherwise it returns one
 * ViewAnimation, created on first need and reused for every later call.
 */
package app.crossfade;

public class AnimationTransitionFactory<R> implements TransitionFactory<R> {
  private final ViewAnimation.AnimationBuilder animationFactory;
  private Transition<R> cachedTransition;

  AnimationTransitionFactory(ViewAnimation.AnimationBuilder animationFactory) {
    this.animationFactory = animationFactory;
  }

  @Override
  public Transition<R> build(boolean isFirstResource,
      boolean isMemoryCacheable) {
    if (isFirstResource || !isMemoryCacheable) {
      return NoTransition.noTransition();
    }

    // The same instance is shared, since ViewAnimation holds nothing but its builder.
    if (cachedTransition == null) {
      cachedTransition = new ViewAnimation<R>(animationFactory);
    }
    return cachedTransition;
  }
}
