/*
 * Gson model of a print job: the object to print, given by client id, reference id and type, plus
 * the printer id, print count and client time.
 */
package printing;

import com.google.gson.annotations.SerializedName;

import base.SyncEntity;

public class PrintJob extends SyncEntity{


    @SerializedName("object_cid")
    public String objectCid;




    @SerializedName("object_ref_cid")
    public String objectRefCid;




    @SerializedName("object_type")
    public int objectType;

    @SerializedName("printing_count")
    public int printingCount;

    @SerializedName("printer_cid")
    public String printerId;

    @SerializedName("client_time")
    public long printTime;

    public PrintJob() {
    }

    /**
     * Fills only the object id and type; the other fields keep their defaults of null or 0.
     */
    public PrintJob(String objectCid, int objectType) {
        this.objectCid = objectCid;
        this.objectType = objectType;
    }
}
