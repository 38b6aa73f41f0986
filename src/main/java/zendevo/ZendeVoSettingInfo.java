/*
 * Serializable Gson model of ad settings for two screens, standby and bill page, with a boolean
 * flag and a list of path strings for each screen.
 */
package zendevo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZendeVoSettingInfo implements Serializable {

    @SerializedName("standby_ad_use_ocha")
    public boolean standbyUseOcha;

    @SerializedName("bill_page_ad_use_ocha")
    public boolean billPageUseOcha;

    /**
     * Null when the JSON omits the key, since Gson does not substitute an empty list.
     */
    @SerializedName("standby_ad_path_list")
    public List<String> standbyPathList;
    @SerializedName("bill_page_ad_path_list")
    public List<String> billPathList;

    @Override
    public String toString() {
        return "ZendeVoSettingInfo{" +
                "standbyUseOcha=" + standbyUseOcha +
                ", billPageUseOcha=" + billPageUseOcha +
                ", standbyPathList=" + standbyPathList +
                ", billPathList=" + billPathList +
                '}';
    }
}
