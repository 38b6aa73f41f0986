package me;

/** Stand-in for Kotlin's Function1 under its short name. */
public interface l_2<P, R> extends kotlin.jvm.functions.Function1<P, R> {
}
