/*
 * Gson body naming an image and carrying its content as a string; toString prints both in quotes.
 */
package zendevo;

import com.google.gson.annotations.SerializedName;

public class ImageBody {
    @SerializedName("image_name")
    public String imageName;
    @SerializedName("image_content")
    public String imageContent;

    @Override
    public String toString() {
        return "ImageBodyModel{" +
                "imageName='" + imageName + '\'' +
                ", imageContent='" + imageContent + '\'' +
                '}';
    }
}
