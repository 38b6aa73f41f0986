/*
 * Gson wrapper for the table_packs list alone, which stays null when the response omits it.
 */
package telvinex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.model.AreaTables;

public class TelviNexResponse {

    @SerializedName("table_packs")
    public List<AreaTables> telviNex;
}
