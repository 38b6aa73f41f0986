/*
 * A synced attribute with a type, a name and a decimal value; one constructor sets defaults and
 * the other builds a copy from an existing attribute.
 */
package extrafee.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import base.SyncEntity;

public class ModifierAttribute extends SyncEntity {
    @SerializedName("type")
    public int type;

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public BigDecimal value;

    public ModifierAttribute() {
        super();
        // A new attribute starts at type 4, while the copy constructor takes the type from the
        // source.
        this.type = 4;
    }

    public ModifierAttribute(ModifierAttribute copy) {
        super(copy);
        this.name = copy.name;
        this.type = copy.type;
        this.value = copy.value;
    }
}
