/*
 * Exposes a type's fields, its parent descriptor and its Java class.
 */
package app.model;

import schema.FieldInfo;

public interface Descriptor {
    FieldInfo[] getFields();

    Descriptor getParent();

    Class<?> getType();
}
