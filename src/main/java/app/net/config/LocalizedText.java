package app.net.config;

import com.google.gson.annotations.SerializedName;

/**
 * One text in one language. LocalizedTexts looks it up by exact language match.
 */
public class LocalizedText {
    @SerializedName("language")
    public String language;
    @SerializedName("text")
    public String text;
}
