package permission;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import base.ApiResponse;

/**
 * The permission keys granted to the signed-in user.
 */
public class PermissionResponse extends ApiResponse {
    @SerializedName("permissions")
    public List<String> permissions;
}
