/*
 * Maps job parameters to a list of tags, which may be null.
 */
package app.job;

import androidx.annotation.Nullable;

import java.util.List;

public interface JobTagResolver {
  @Nullable
  List<String> resolveTags(JobParameters params);
}
