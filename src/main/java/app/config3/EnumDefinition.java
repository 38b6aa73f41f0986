/*
 * Gson-mapped named enum whose values each carry an int value, a sort sequence, enabled and
 * visible flags, and default and local display text, all read from the JSON keys below.
 */
package app.config3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnumDefinition {
    @SerializedName("name")
    public String name;

    @SerializedName("values")
    public List<EnumValue> values;

    public class EnumValue {

        @SerializedName("enabled")
        public boolean enabled;

        @SerializedName("value")
        public int value;

        @SerializedName("sequence")
        public int sequence;

        @SerializedName("visible")
        public boolean visible;

        @SerializedName("display")
        public String display;

        @SerializedName("display_local")
        public String displayLocal;
    }
}
