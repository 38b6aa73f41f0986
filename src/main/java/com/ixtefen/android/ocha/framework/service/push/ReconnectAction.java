/*
 * Runs when the reconnect delay ends and reconnects with the login response the listener was
 * created with.
 */
package com.ixtefen.android.ocha.framework.service.push;

import rx.functions.Action1;

class ReconnectAction implements Action1<Integer> {
  final PushClientListener listener;

  @Override public void call(Integer value) {
    listener.pushClient.connect(listener.loginResponse);
  }

  ReconnectAction(
    PushClientListener listener
  ) {
    this.listener = listener;
  }
}
