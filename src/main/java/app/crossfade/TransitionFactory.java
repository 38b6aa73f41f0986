/*
 * Picks a transition from whether the resource is the first and whether it is memory-cacheable.
 */
package app.crossfade;

public interface TransitionFactory<R> {
  Transition<R> build(boolean isFirstResource, boolean isMemoryCacheable);
}
