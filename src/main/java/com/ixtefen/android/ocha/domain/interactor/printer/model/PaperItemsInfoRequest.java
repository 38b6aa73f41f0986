package com.ixtefen.android.ocha.domain.interactor.printer.model;

/**
 * Request body with no fields of its own; nothing in the app sets any.
 */
public class PaperItemsInfoRequest {
}
