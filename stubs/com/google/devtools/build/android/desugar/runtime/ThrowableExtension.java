/*
 * Stand-in for the desugar runtime's ThrowableExtension, which Android's build tools add and which
 * is not served. Not the desugar runtime.
 */
package com.google.devtools.build.android.desugar.runtime;

public class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
