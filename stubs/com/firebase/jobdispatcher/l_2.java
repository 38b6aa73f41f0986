package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's job handed to a job service (not served by any registry);
 * the app only names the type.
 */
public class l_2 {
}
