/*
 * Retrofit calls for taxes and VAT invoices. Reads under /api/tax/ and /api/v2/tax/ both send a
 * TaxVersionResponse and return TaxSyncResponse, but the updates differ: the first sends a
 * TaxListResponse and the v2 one a TaxResponse. Invoice issue and both updates return untyped
 * replies.
 */
package com.ixtefen.android.ocha.framework.service.tax;

import tax2.InvoiceRequest;
import tax2.TaxListResponse;
import tax2.TaxResponse;
import tax2.TaxSyncResponse;
import tax2.TaxVersionResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TaxService {
    @POST("/api/tax/get/")
    Observable<TaxSyncResponse> getTaxes(@Body TaxVersionResponse taxVersionResponse);

    @POST("/api/tax/update/")
    Observable<Object> createOrUpdateTaxes(@Body TaxListResponse taxListResponse);

    @POST("/api/tax/vat/invoice/issue/")
    Observable<Object> issueInvoice(@Body InvoiceRequest invoiceRequest);

    @POST("/api/v2/tax/get/")
    Observable<TaxSyncResponse> getTaxesV2(@Body TaxVersionResponse taxVersionResponse);

    @POST("/api/v2/tax/update/")
    Observable<Object> createOrUpdateTaxV2(@Body TaxResponse taxResponse);
}
