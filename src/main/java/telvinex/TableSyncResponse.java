package telvinex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

import app.model.AreaTables;

/**
 * Version and packs together. telviNex stays null when the response omits it.
 */
public class TableSyncResponse extends ApiResponse {

    @SerializedName("table_version")
    public long tableVersion;

    @SerializedName("table_packs")
    public List<AreaTables> telviNex;
}
