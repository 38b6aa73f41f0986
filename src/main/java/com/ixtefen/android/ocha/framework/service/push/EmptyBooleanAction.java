/*
 * RxJava callback that receives the Boolean result of handling one push message and discards it.
 */
package com.ixtefen.android.ocha.framework.service.push;

import rx.functions.Action1;

class EmptyBooleanAction implements Action1<Boolean> {
  final PushClientListener listener;

  @Override public void call(Boolean aBoolean) {

  }

  EmptyBooleanAction(
    PushClientListener listener
  ) {
    this.listener = listener;
  }
}
