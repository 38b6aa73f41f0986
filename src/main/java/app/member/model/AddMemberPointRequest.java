package app.member.model;

/**
 * Request body with no fields of its own; nothing in the app sets any.
 */
public class AddMemberPointRequest {
}
