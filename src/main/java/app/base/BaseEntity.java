/*
 * Gives the app.base package an ApiResponse subtype with no members of its own.
 */
package app.base;

import base.ApiResponse;

public class BaseEntity extends ApiResponse {}
