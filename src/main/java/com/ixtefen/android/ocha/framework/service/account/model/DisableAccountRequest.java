package com.ixtefen.android.ocha.framework.service.account.model;

/**
 * Request body with no fields of its own; nothing in the app sets any.
 */
public class DisableAccountRequest {
}
