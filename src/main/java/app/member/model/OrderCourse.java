package app.member.model;

/**
 * The shop's rule for redeeming points as money. The app stores it as the server sends it and reads none of it.
 */
public class OrderCourse {
}
