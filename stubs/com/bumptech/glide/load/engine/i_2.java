package com.bumptech.glide.load.engine;

/** Stand-in for Glide's Resource under its short name; it is Glide's Resource. */
public interface i_2<T> extends Resource<T> {
}
