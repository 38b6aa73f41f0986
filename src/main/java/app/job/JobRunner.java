/*
 * Starts a job, returning an int result, and exposes the runner's tag resolver.
 */
package app.job;

import androidx.annotation.NonNull;

import com.firebase.jobdispatcher.l_2;

public interface JobRunner {
  int onStartJob(@NonNull l_2 job);

  @NonNull
  JobTagResolver getTagResolver();
}
