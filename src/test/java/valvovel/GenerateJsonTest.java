/*
 * Checks cheshire.generate-seq, which writes Clojure values to a Jackson generator either whole or
 * in pieces controlled by a wholeness keyword. Pieces let a caller open a map or vector, write
 * more into it with other calls or raw generator calls, and close it later. Other cases cover date
 * formatting and the error raised for values it cannot encode.
 */
package valvovel;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import org.junit.jupiter.api.Test;

import java.io.StringWriter;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.*;

class GenerateJsonTest {
    static final IFn generate;
    static {
        // The namespace must be loaded before its var is looked up and called.
        Clojure.var("clojure.core", "require").invoke(Clojure.read("cheshire.generate-seq"));
        generate = Clojure.var("cheshire.generate-seq", "generate");
    }
    static final Object WHOLENESS = Clojure.read(":wholeness");

    @Test
    void writesNestedStructurePiecewise() throws Exception {
        StringWriter out = new StringWriter();
        JsonGenerator jg = new JsonFactory().createGenerator(out);
        // :start writes the opening brace and the entries but leaves the object open, so more
        // fields can follow.
        generate.invoke(jg, Clojure.read("{:a 1}"), null, null, null, WHOLENESS, Clojure.read(":start"));
        jg.writeFieldName("b");
        // :start-inner opens this map and also leaves its last value, the array under "c", open.
        generate.invoke(jg, Clojure.read("{\"c\" [1 2]}"), null, null, null, WHOLENESS, Clojure.read(":start-inner"));
        // :end on a vector writes its items into the open array and closes only the array; the
        // object under "b" is closed by writeEndObject next.
        generate.invoke(jg, Clojure.read("[3.5 :k]"), null, null, null, WHOLENESS, Clojure.read(":end"));
        jg.writeEndObject();
        // :end on a map writes its entries into the outer object and closes it; nil becomes null,
        // and the set becomes an array.
        generate.invoke(jg, Clojure.read("{:d nil :e #{true}}"), null, null, null, WHOLENESS, Clojure.read(":end"));
        jg.flush();
        assertEquals("{\"a\":1,\"b\":{\"c\":[1,2,3.5,\"k\"]},\"d\":null,\"e\":[true]}", out.toString());
        StringWriter whole = new StringWriter();
        JsonGenerator wg = new JsonFactory().createGenerator(whole);
        // Without a wholeness argument the map is written as one complete object.
        Clojure.var("cheshire.generate-seq", "generate-map").invoke(wg, Clojure.read("{:a 1}"), null, null, null, null);
        wg.flush();
        assertEquals("{\"a\":1}", whole.toString());
    }

    @Test
    void formatsDatesAndRefusesUnknownObjects() throws Exception {
        StringWriter out = new StringWriter();
        JsonGenerator jg = new JsonFactory().createGenerator(out);
        // The second argument is a date pattern; the epoch comes out as 1970-01-01T00:00.
        generate.invoke(jg, Clj.fn("(fn [d] {:at d})").invoke(new Date(0)), "yyyy-MM-dd'T'HH:mm", null, null);
        jg.flush();
        assertEquals("{\"at\":\"1970-01-01T00:00\"}", out.toString());
        // An object of no known type fails with a message naming its class.
        JsonGenerationException e = assertThrows(JsonGenerationException.class,
            () -> generate.invoke(jg, new Object(), null, null, null));
        assertTrue(e.getMessage().startsWith("Cannot JSON encode object of class: class java.lang.Object"));
        IllegalStateException given = new IllegalStateException("given");
        // When an exception is passed in the fourth position, that exact instance is thrown
        // instead.
        assertSame(given, assertThrows(IllegalStateException.class, () -> generate.invoke(jg, new Object(), null, given, null)));
    }
}
