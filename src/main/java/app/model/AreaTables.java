package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import table.Area;
import table.Table;

/**
 * One pack of the table sync: an area with its tables.
 */
public class AreaTables {

    @SerializedName("area")
    public Area area;

    @SerializedName("tables")
    public List<Table> tables;
}
