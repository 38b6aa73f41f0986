package com.dalveren.hamster.base.utils;

/** Stand-in for the APM SDK's line callback under its short name: a gets each line read. */
public interface e_2 {
    void a(String line);
}
