/*
 * RxJava error callback that writes any Throwable raised while a push message is being handled to
 * the app logger.
 */
package com.ixtefen.android.ocha.framework.service.push;

import logging.AppLogger;

import rx.functions.Action1;

class ErrorLogAction implements Action1<Throwable> {
  final PushClientListener listener;

  @Override public void call(Throwable throwable) {
    AppLogger.error(throwable);
  }

  ErrorLogAction(
    PushClientListener listener
  ) {
    this.listener = listener;
  }
}
