/*
 * Gson data holder pairing an int field with a string value and a dirty flag.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

public class FieldUpdate {
    @SerializedName("value")
    public String value;
    @SerializedName("dirty")
    public boolean dirty;
    @SerializedName("field")
    public int field;
}
