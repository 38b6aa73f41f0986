package app.net.config;

import com.google.gson.annotations.SerializedName;

/**
 * Field initialisers are the defaults when keys are absent: enabled true, verified false, times 0.
 */
public class EmailEntry implements Comparable<EmailEntry> {

    @SerializedName("email")
    public String email;

    @SerializedName("enabled")
    public boolean enabled = true;

    /**
     * If the e-mail is verified this will be marked as true
     */
    @SerializedName("verified")
    public boolean verified = false;

    /**
     * Time the verification e-mail was sent
     */
    @SerializedName("verification_send_time")
    public long verificationSendTime = 0;

    /**
     * Time of when this e-mail was added
     */
    @SerializedName("add_time")
    public long addTime;

    /**
     * Time of when the e-mail information was last updated
     */
    @SerializedName("upd_time")
    public long updTime;

    @SerializedName("purposes")
    public long purposes = 0;

    /**
     * Sorts newest first: the larger addTime comes before the smaller.
     */
    @Override
    public int compareTo(EmailEntry another) {
        return Long.compare(another.addTime, this.addTime);
    }
}
