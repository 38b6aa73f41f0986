package order;

/**
 * The country the app runs for, as its calling code, set once at start.
 */
public final class CountryConfig {
    private static int countryId;

    private CountryConfig() {
    }

    public static void setCountryId(int id) {
        countryId = id;
    }

    public static int getCountryId() {
        return countryId;
    }
}
