/*
 * Static setters that fill PushClient's package-private dependencies from outside the package: a
 * sets the cookie jar, b the message store and c the dispatcher.
 */
package com.ixtefen.android.ocha.framework.service.push;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

public final class PushClientInjector {
  public static void a(PushClient client, ClearableCookieJar cookieJar) {
    client.cookieJar = cookieJar;
  }

  public static void b(PushClient client, MessageStore messageStore) {
    client.messageStore = messageStore;
  }

  public static void c(PushClient client, MessageDispatcher dispatcher) {
    client.dispatcher = dispatcher;
  }
}
