/*
 * Three entry points share one pattern. Each builds an object from its arguments, passes it
 * through kotlin.coroutines.intrinsics.a_2.c, and hands the result to j0_2.b together with
 * l_2.a(Unit.INSTANCE). Any Throwable raised along the way, Errors included, is caught, wrapped by
 * m_2.a and l_2.a and passed to completion.f, so callers learn of failures only through
 * completion.
 */
package coroutine;

import ee.l_2;
import ee.m_2;
import kotlin.Unit;

import kotlin.coroutines.d_2;

import kotlin.jvm.functions.Function2;

import coroutines.j0_2;

public final class CoroutineStarter {
    public static final void resumeCancellable(d_2<? super Unit> continuation, d_2<?> completion) {
        try {
            d_2 intercepted = kotlin.coroutines.intrinsics.a_2.c(continuation);
            l_2.a_2 companion = l_2.d;
            j0_2.b(intercepted, l_2.a(Unit.INSTANCE));
        } catch (Throwable t) {
            l_2.a_2 companion = l_2.d;
            completion.f(l_2.a(m_2.a(t)));
        }
    }

    /**
     * Differs from resumeCancellable only in first combining block and completion through a_2.a.
     */
    public static final <T> void startCancellable(kotlin.jvm.functions.Function1<? super d_2<? super T>, ? extends Object> block, d_2<? super T> completion) {
        try {
            d_2 intercepted = kotlin.coroutines.intrinsics.a_2.c(kotlin.coroutines.intrinsics.a_2.a(block, completion));
            l_2.a_2 companion = l_2.d;
            j0_2.b(intercepted, l_2.a(Unit.INSTANCE));
        } catch (Throwable t) {
            l_2.a_2 companion = l_2.d;
            completion.f(l_2.a(m_2.a(t)));
        }
    }

    /**
     * Like startCancellable, but a_2.b combines the receiver as well as block and completion.
     */
    public static final <R, T> void startCancellableWithReceiver(Function2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver, d_2<? super T> completion) {
        try {
            d_2 intercepted = kotlin.coroutines.intrinsics.a_2.c(kotlin.coroutines.intrinsics.a_2.b(block, receiver, completion));
            l_2.a_2 companion = l_2.d;
            j0_2.b(intercepted, l_2.a(Unit.INSTANCE));
        } catch (Throwable t) {
            l_2.a_2 companion = l_2.d;
            completion.f(l_2.a(m_2.a(t)));
        }
    }
}
