package com.dalveren.hamster.base.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** Stand-in for the APM SDK's file reader under its short name: d hands each line of a file to the callback; a file that can't be read gives none. */
public final class d_2 {
    public static final d_2 b = new d_2();

    private d_2() {
    }

    public void d(File file, e_2 callback) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                callback.a(line);
            }
        } catch (IOException e) {
            android.util.Log.w("Hamster", "read failed: " + file, e);
        }
    }
}
