/*
 * A Gson request body with a nullable list of string ids under "ids".
 */
package data.payload

import com.google.gson.annotations.SerializedName

data class RetryHostZenleLinRequest(@SerializedName("ids")val ids: List<String>?)
