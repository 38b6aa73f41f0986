/*
 * Contract for handing a LogRequest off for upload.
 */
package log.upload;

import logsync.LogRequest;

public interface LogUploader {
    void submit(LogRequest logRequest);
}
