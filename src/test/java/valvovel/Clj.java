/*
 * Gives the Java tests a small bridge into Clojure: namespaces are required once in static blocks,
 * source strings are read and evaluated into values or functions, and asynchronous effects are
 * awaited by polling. PEM files are written to disk because the code under test takes key file
 * paths.
 */
package valvovel;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import static org.junit.jupiter.api.Assertions.assertTrue;

/** Evaluates Clojure forms for the tests, waits on conditions with a deadline, writes PEM files. */
final class Clj {
    static final IFn EVAL = Clojure.var("clojure.core", "eval");
    static final IFn READ = Clojure.var("clojure.core", "read-string");

    /**
     * Each name is read as a symbol and passed to clojure.core/require, which loads that namespace
     * if it is not loaded yet.
     */
    static void require(String... namespaces) {
        for (String ns : namespaces)
            Clojure.var("clojure.core", "require").invoke(Clojure.read(ns));
    }

    /**
     * read-string reads only the first form, so code must be a single form, wrapped in let or do
     * if it needs more.
     */
    static Object eval(String code) {
        return EVAL.invoke(READ.invoke(code));
    }

    /**
     * Throws ClassCastException when the form evaluates to something that is not a function.
     */
    static IFn fn(String code) {
        return (IFn) eval(code);
    }

    /**
     * Polls every 50 ms for up to 15 s, then checks once more so a condition met just at the
     * deadline still passes; the condition must bear being called many times.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline)
            Thread.sleep(50);
        assertTrue(condition.getAsBoolean(), "condition not met before the deadline");
    }

    static String pem(Path file, String type, byte[] der) throws Exception {
        // The MIME encoder breaks the base64 into 76-character lines, as PEM readers expect; the
        // returned path is what configs take.
        Files.writeString(file, "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END " + type + "-----\n");
        return file.toString();
    }
}
