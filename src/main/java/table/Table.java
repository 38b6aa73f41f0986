package table;

import base.SyncEntity;
import com.google.gson.annotations.SerializedName;

/**
 * A table of the shop's floor plan: its name, its area, and its shape and place on the plan.
 */
public class Table extends SyncEntity {
    @SerializedName("name")
    public String name;
    @SerializedName("area_cid")
    public String areaClientId;
    @SerializedName("size_type")
    public int sizeType;
    @SerializedName("shape_type")
    public int shapeType;
    @SerializedName("radian")
    public float radian;
    @SerializedName("center_x")
    public float centerX;
    @SerializedName("center_y")
    public float centerY;

    /** The name of the table's area, filled when the table is loaded with its area. */
    public transient String areaName;

    public Table() {
    }

    /** A table known by its name alone (a shop without areas numbers its tables). */
    public Table(String name) {
        this.name = name;
    }
}
