/*
 * Describes one file change as an integer action, a path and content; copyFrom overwrites all
 * three from another instance and does nothing when given null.
 */
package base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileChange implements Serializable {
  @SerializedName("action") public int action;
  @SerializedName("path") public String path;
  @SerializedName("content") public String content;

  public FileChange() {
  }

  public void copyFrom(FileChange fc) {
    if (fc == null) {
      return;
    }

    this.action = fc.action;
    this.path = fc.path;
    this.content = fc.content;
  }
}
