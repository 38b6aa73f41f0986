package com.ixtefen.android.ocha.domain.interactor.stats.model.carteditingrequest;

/**
 * Where a page of the cart editing report begins; sent as the request's page_begin.
 */
public class ReportCartEditingLoadPaginationOrdering {
}
