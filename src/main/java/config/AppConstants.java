package config;

/**
 * Build constants of this app flavour: the Vietnam build (calling code 84).
 */
public final class AppConstants {
    public static final int COUNTRY_ID = 84;

    private AppConstants() {
    }
}
