/*
 * A Gson response carrying a printList of print jobs, alongside the fields it inherits from
 * ApiResponse.
 */
package data.payload

import base.ApiResponse
import com.ixtefen.android.ocha.domain.interactor.printer.model.PrintJob
import com.google.gson.annotations.SerializedName

data class GetHostKitchenFailedPrintResponse(
        @SerializedName("printList")
        val printList: List<PrintJob>
) : ApiResponse()
