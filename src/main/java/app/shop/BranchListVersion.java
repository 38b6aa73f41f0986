/*
 * Gson holder for the branch list info version number.
 */
package app.shop;

import com.google.gson.annotations.SerializedName;

public class BranchListVersion {
    @SerializedName("branch_list_info_version")
    public long branchListInfoVersion;
}
