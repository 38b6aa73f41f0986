package common;

/**
 * A typed phone number as the server takes it: its digits, and a leading + if it has one.
 */
public final class PhoneNumberFormatter {
    private PhoneNumberFormatter() {
    }

    public static String formatPhoneNumber(String phoneNumber) {
        return phoneNumber.replaceAll("(?!^\\+)[^0-9]", "");
    }
}
