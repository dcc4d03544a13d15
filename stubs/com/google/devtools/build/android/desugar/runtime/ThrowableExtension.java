// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime): not served from Maven Central; only the members this app calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
