/*
 * Lets callers wait on a one-way flag. While the flag is unset, await stores the wrapped argument
 * in a shared list; once it is set, await completes it with true at once. open sets the flag and
 * drains the list under one lock, then completes each drained entry with true outside that lock.
 * Nothing here clears the flag again, so every await after open returns without storing anything.
 */
package com.dalveren.hamster.base.thread;

import ee.l_2;
import kotlin.Unit;

import ge.h_2;

import java.util.ArrayList;

import kotlin.coroutines.d_2;
import kotlin.coroutines.i_2;

/**
 * OpenGate模型：允许任意线程进入等待，当gate被open以后，等待的任务会会被立即唤起。
 */
public final class OpenGate {

    private final ArrayList<d_2<Boolean>> waiters = new ArrayList<>();
    /**
     * Written only while holding the waiters lock; volatile so the unlocked reads in await and
     * isOpen see the write.
     */
    private volatile boolean opened;

    /**
     * 如果当前gate处于打开状态，则不等待立即返回；如果当前tgate处于Close状态，则等待；
     * 直到open方法被执行，等待任务唤起
     */
    public final Object await(d_2<? super Boolean> continuation) {
        i_2 safe = new i_2(kotlin.coroutines.intrinsics.a_2.c(continuation));
        if (opened == false) {
            synchronized (waiters) {
                // Rechecked under the lock because open may run between the unlocked check and
                // here; adding after open drained the list would leave an entry nobody completes.
                if (opened == false) {
                    waiters.add(safe);
                } else {
                    Unit unit = Unit.INSTANCE;
                    Boolean value = ge.b_2.a(true);
                    l_2.a_2 companion = l_2.d;
                    safe.f(l_2.a(value));
                }
            }
        } else {
            Boolean value = ge.b_2.a(true);
            l_2.a_2 companion = l_2.d;
            safe.f(l_2.a(value));
        }
        Object result = safe.b();
        if (result == kotlin.coroutines.intrinsics.a_2.d()) {
            h_2.c(continuation);
        }
        return result;
    }

    /**
     * OpenGate一旦开启，就不会阻塞任务
     */
    public final void open() {
        Iterable waiting;
        synchronized (waiters) {
            opened = true;
            waiting = kotlin.collections.CollectionsKt.toList(waiters);
            waiters.clear();
            Unit unit = Unit.INSTANCE;
        }
        for (d_2 continuation : (Iterable<d_2>) waiting) {
            Boolean value = true;
            l_2.a_2 companion = l_2.d;
            continuation.f(l_2.a(value));
        }
    }

    public final boolean isOpen() {
        return opened;
    }
}
