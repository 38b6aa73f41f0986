package log.upload;

import com.dalveren.shopeetracker.eventhandler.EventRepository;
import com.dalveren.shopeetracker.model.UserAction;

import java.util.List;

import logsync.LogRequest;

/**
 * Run after the network changes: the tracked actions that wait in the event store go to the
 * tracker server in one batch.
 */
public class NetworkCheckTask implements Runnable {
    @Override
    public void run() {
        List<UserAction> waiting = EventRepository.INSTANCE.takeAll();
        if (!waiting.isEmpty()) {
            new BackgroundLogUploader().submit(new LogRequest(waiting));
        }
    }
}
