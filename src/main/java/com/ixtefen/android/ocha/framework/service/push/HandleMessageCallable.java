/*
 * Handles one received push message off the socket thread. The message is saved to the store first
 * in every case, then dispatched only while the client is not stopped.
 */
package com.ixtefen.android.ocha.framework.service.push;

import java.util.concurrent.Callable;

class HandleMessageCallable implements Callable<Boolean> {
  final PushClientListener listener;
  final PushMessage message;

  @Override public Boolean call() throws Exception {
    listener.pushClient.messageStore.save(message);
    if (!listener.pushClient.stopped) {
      listener.pushClient.dispatcher.dispatch(message);
    }
    return true;
  }

  HandleMessageCallable(
    PushClientListener listener,
    PushMessage message
  ) {
    this.listener = listener;
    this.message = message;
  }
}
