/*
 * Holds Gson-read texts; findText returns the first entry whose language equals the argument
 * case-sensitively, so "en" matches "en" but not "EN", and a null or empty list or no match yields
 * an empty string.
 */
package app.net.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocalizedTexts {

    @SerializedName("texts")
    public List<LocalizedText> texts;

    public String findText(String language) {
        if (texts == null || texts.isEmpty())
            return "";
        for (LocalizedText localized : texts) {
            if (localized.language.equals(language)) {
                return localized.text;
            }
        }
        return "";
    }
}
