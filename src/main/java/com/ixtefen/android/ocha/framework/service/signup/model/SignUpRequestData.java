package com.ixtefen.android.ocha.framework.service.signup.model;

/**
 * Request body with no fields of its own; nothing in the app sets any.
 */
public class SignUpRequestData {
}
