package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's retry strategy (not served by any registry); the app only
 * names the type.
 */
public class RetryStrategy {
}
