/*
 * Converts a T into an R, with a boolean flag whose meaning each implementation decides.
 */
package app.converter;

public interface Transformer<T, R>
{
  R transform(T param, boolean param2);
}
