/*
 * Supplies shared do-nothing transition and factory instances; transition always returns false
 * without touching the target.
 */
package app.crossfade;

public class NoTransition<R> implements Transition<R> {

  /**
   * The unchecked casts hold because the singletons never use their type parameter, so one
   * instance serves every type.
   */
  public static <R> Transition<R> noTransition() {
    return (Transition<R>) NO_TRANSITION;
  }

  public static <R> TransitionFactory<R> noTransitionFactory() {
    return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
  }

  @Override
  public boolean transition(R current, Transition.TransitionTarget adapter) {
    return false;
  }

  private static final NoTransition<?> NO_TRANSITION = new NoTransition<Object>();
  private static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory<Object>();

  public static class NoTransitionFactory<R> implements TransitionFactory<R> {
    @Override
    public Transition<R> build(boolean isFirstResource,
        boolean isMemoryCacheable) {
      return (Transition<R>) NO_TRANSITION;
    }
  }
}
