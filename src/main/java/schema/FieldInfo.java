package schema;

/**
 * One field of a type that a Descriptor describes.
 */
public interface FieldInfo {
}
