/*
 * Starts, pauses, resumes and clears image requests as a group. While the tracker is paused, new
 * requests wait in a pending list. Tracked requests are held weakly, and the pending list holds
 * strong references to the requests that are waiting.
 */
package lifecycle;

import com.bumptech.glide.request.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import util.Util;

public class RequestTracker {
    /**
     * Weak keys let a request drop out of tracking once nothing else references it.
     */
    private final Set<Request> requests = Collections.newSetFromMap(
        new WeakHashMap<Request, Boolean>());
    private final List<Request> pendingRequests = new ArrayList<>();
    private boolean paused;

    public void clearRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            request.clear();
        }
        this.pendingRequests.clear();
    }

    public void pauseRequests() {
        this.paused = true;
        // Only running requests are paused and queued. Requests that are complete or not yet
        // started are left alone.
        for (Request request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                this.pendingRequests.add(request);
            }
        }
    }

    /**
     * Drops the request from both collections so that a later resume or restart will not begin it
     * again.
     */
    public void removeRequest(Request request) {
        this.requests.remove(request);
        this.pendingRequests.remove(request);
    }

    public void resumeRequests() {
        this.paused = false;
        this.pendingRequests.clear();
        for (Request request : Util.getSnapshot(requests)) {
            if (!request.isComplete() && !request.isCleared()) {
                // Every unfinished request is paused first. paused has been cleared above, so
                // these requests are begun again.
                request.pause();

                if (!this.paused) {
                    request.begin();
                } else {
                    this.pendingRequests.add(request);
                }
            }
        }
    }

    public void restartRequests() {
        this.paused = false;
        for (Request request : Util.getSnapshot(requests)) {
            // Unlike resumeRequests, requests that are already running are not paused and begun
            // again.
            if (!request.isComplete() && !request.isCleared() && !request.isRunning()) {
                request.begin();
            }
        }
        this.pendingRequests.clear();
    }

    public void runRequest(Request request) {
        this.requests.add(request);
        // While paused, the request is only queued and begins when resumeRequests or
        // restartRequests runs.
        if (!this.paused) {
            request.begin();
        } else {
            this.pendingRequests.add(request);
        }
    }
}
