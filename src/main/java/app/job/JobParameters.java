/*
 * Declares a read-only view of a scheduled job's settings, built on the job dispatcher library's
 * trigger and retry types. Extras are marked nullable, while tag, trigger, retry strategy and
 * service name are marked non-null.
 */
package app.job;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.RetryStrategy;

public interface JobParameters {
  @NonNull
  String getTag();

  @NonNull
  JobTrigger getTrigger();

  @NonNull
  RetryStrategy getRetryStrategy();

  boolean isRecurring();

  boolean isReplaceCurrent();

  @NonNull
  String getServiceName();

  int[] getNetworkTypes();

  @Nullable
  Bundle getExtras();

  int getLifetime();
}
