package com.elveria.platform.util;

import java.io.IOException;

public class Util {

    public interface InternalRunnable {
        void run() throws IOException;
    }

    public interface InternalCaller<T, R> {
        R call(T t) throws IOException;
    }

    /**
     * The result type is left to the caller: implementations may declare a concrete return type.
     */
    public interface InternalCallable {
        <R> R call() throws IOException;
    }

    /**
     * Runs tryRunnable, then finallyRunnable whatever happened. A failure of the finally part is
     * added as suppressed to the failure of the try part, if any.
     */
    public static void tryWithFinally(InternalRunnable tryRunnable, InternalRunnable finallyRunnable) throws IOException {
        Throwable primary = null;
        try {
            tryRunnable.run();
        } catch (Throwable t) {
            primary = t;
            throw t;
        } finally {
            if (primary == null) {
                finallyRunnable.run();
            } else {
                try {
                    finallyRunnable.run();
                } catch (Throwable t) {
                    primary.addSuppressed(t);
                }
            }
        }
    }
}
