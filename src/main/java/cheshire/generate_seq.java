/*
 * Writes Clojure and Java values as JSON tokens to a Jackson JsonGenerator. Every value enters at
 * generate, which picks a writer by the value's runtime type. Maps go through generate-map to the
 * basic or key-fn map writer, and lists, sets and seqs go to generate-array; both call generate
 * again for each nested value. All calls between these functions go through their Vars' roots, so
 * a rebound Var is used on the next call. A wholeness keyword decides whether a map's or array's
 * start and end tokens are written, so a caller can open or close a container in a separate call
 * from the one that fills it.
 */
package cheshire;

import clojure.lang.AFunction;
import clojure.lang.BigInt;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashMap;
import clojure.lang.RT;
import clojure.lang.Ratio;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Namespace loading step: binds Compiler.LOADER to this class's loader, refers clojure.core, and
 * pops the binding in finally so it is undone even when refer throws.
 */
final class generate_seq$loading__6434__auto____4075 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "refer");
    static final Object const__1 = Symbol.intern(null, "clojure.core");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            return ((IFn) const__0.getRawRoot()).invoke(const__1);
        } finally {
            Var.popThreadBindings();
        }
    }
}

/**
 * Adds the namespace symbol to the *loaded-libs* ref with commute and conj, the set that require
 * checks before loading a namespace again.
 */
final class generate_seq$fn__4077 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "commute");
    static final Var const__1 = RT.var("clojure.core", "*loaded-libs*");
    static final Var const__2 = RT.var("clojure.core", "conj");
    static final Object const__3 = Symbol.intern(null, "cheshire.generate-seq");

    public Object invoke() {
        return ((IFn) const__0.getRawRoot()).invoke(const__1.get(), const__2.getRawRoot(), const__3);
    }
}

/**
 * Writes the opening brace only when wholeness is nil, :all, :start or :start-inner, and writes
 * nothing for :end. Keywords are interned, so == matches equal keywords. Checked Jackson
 * exceptions are rethrown unwrapped through sneakyThrow.
 */
final class generate_seq$write_start_object extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "all");
    static final Keyword const__1 = Keyword.intern(null, "start");
    static final Keyword const__2 = Keyword.intern(null, "start-inner");

    public Object invoke(Object jg, Object wholeness) {
        if (wholeness == null || wholeness == const__0 || wholeness == const__1 || wholeness == const__2) {
            try {
                ((JsonGenerator) jg).writeStartObject();
            } catch (Exception e) {
                throw Util.sneakyThrow(e);
            }
        }
        return null;
    }
}

/**
 * Writes the closing brace only when wholeness is nil, :all or :end, so :start and :start-inner
 * leave the object open for a later call with :end.
 */
final class generate_seq$write_end_object extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "all");
    static final Keyword const__1 = Keyword.intern(null, "end");

    public Object invoke(Object jg, Object wholeness) {
        if (wholeness == null || wholeness == const__0 || wholeness == const__1) {
            try {
                ((JsonGenerator) jg).writeEndObject();
            } catch (Exception e) {
                throw Util.sneakyThrow(e);
            }
        }
        return null;
    }
}

/**
 * Array counterpart of write-start-object, with the same set of wholeness values that write the
 * opening bracket.
 */
final class generate_seq$write_start_array extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "all");
    static final Keyword const__1 = Keyword.intern(null, "start");
    static final Keyword const__2 = Keyword.intern(null, "start-inner");

    public Object invoke(Object jg, Object wholeness) {
        if (wholeness == null || wholeness == const__0 || wholeness == const__1 || wholeness == const__2) {
            try {
                ((JsonGenerator) jg).writeStartArray();
            } catch (Exception e) {
                throw Util.sneakyThrow(e);
            }
        }
        return null;
    }
}

/**
 * Array counterpart of write-end-object: only nil, :all or :end close the array.
 */
final class generate_seq$write_end_array extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "all");
    static final Keyword const__1 = Keyword.intern(null, "end");

    public Object invoke(Object jg, Object wholeness) {
        if (wholeness == null || wholeness == const__0 || wholeness == const__1) {
            try {
                ((JsonGenerator) jg).writeEndArray();
            } catch (Exception e) {
                throw Util.sneakyThrow(e);
            }
        }
        return null;
    }
}

/**
 * Writes each key as a field name just before its value. A keyword key gives its symbol text
 * without the colon, so :a/b becomes a/b, and any other key goes through String.valueOf. A nil
 * key_fn is passed down, so nested maps are also written this way.
 */
final class generate_seq$generate_basic_map extends AFunction {
    static final Var const__0 = RT.var("cheshire.generate-seq", "write-start-object");
    static final Var const__1 = RT.var("cheshire.generate-seq", "write-end-object");
    static final Var const__2 = RT.var("cheshire.generate-seq", "generate");
    static final Keyword const__3 = Keyword.intern(null, "start-inner");
    static final Keyword const__4 = Keyword.intern(null, "start");
    static final Keyword const__5 = Keyword.intern(null, "all");
    static final Keyword const__6 = Keyword.intern(null, "wholeness");

    public Object invoke(Object jg, Object obj, Object date_format, Object e, Object wholeness) {
        ((IFn) const__0.getRawRoot()).invoke(jg, wholeness);
        // Children are written with :start when this call is :start-inner and with :all otherwise.
        // Under :start-inner each nested map or array is opened but not closed; under nil, :start
        // or :end each child is written whole.
        Object inner = wholeness == const__3 ? const__4 : const__5;
        for (Object o : ((Map) obj).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object k = entry.getKey();
            try {
                ((JsonGenerator) jg).writeFieldName(k instanceof Keyword ? ((Keyword) k).sym.toString() : String.valueOf(k));
            } catch (Exception ex) {
                throw Util.sneakyThrow(ex);
            }
            ((IFn) const__2.getRawRoot()).invoke(jg, entry.getValue(), date_format, e, null, const__6, inner);
        }
        // The end token comes after every entry's field name and value, and its nil result is what
        // this function returns.
        return ((IFn) const__1.getRawRoot()).invoke(jg, wholeness);
    }
}

/**
 * Same walk as generate-basic-map, except that keyword keys are passed through key_fn and the
 * result goes through String.valueOf; non-keyword keys never reach key_fn. With key_fn name, :a/b
 * becomes b. key_fn is passed to every nested generate call, so nested maps use it too.
 */
final class generate_seq$generate_key_fn_map extends AFunction {
    static final Var const__0 = RT.var("cheshire.generate-seq", "write-start-object");
    static final Var const__1 = RT.var("cheshire.generate-seq", "write-end-object");
    static final Var const__2 = RT.var("cheshire.generate-seq", "generate");
    static final Keyword const__3 = Keyword.intern(null, "start-inner");
    static final Keyword const__4 = Keyword.intern(null, "start");
    static final Keyword const__5 = Keyword.intern(null, "all");
    static final Keyword const__6 = Keyword.intern(null, "wholeness");

    public Object invoke(Object jg, Object obj, Object date_format, Object e, Object key_fn, Object wholeness) {
        ((IFn) const__0.getRawRoot()).invoke(jg, wholeness);
        Object inner = wholeness == const__3 ? const__4 : const__5;
        for (Object o : ((Map) obj).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object k = entry.getKey();
            try {
                ((JsonGenerator) jg).writeFieldName(k instanceof Keyword ? String.valueOf(((IFn) key_fn).invoke(k)) : String.valueOf(k));
            } catch (Exception ex) {
                throw Util.sneakyThrow(ex);
            }
            ((IFn) const__2.getRawRoot()).invoke(jg, entry.getValue(), date_format, e, key_fn, const__6, inner);
        }
        return ((IFn) const__1.getRawRoot()).invoke(jg, wholeness);
    }
}

/**
 * Chooses the map writer: a nil key_fn takes generate-basic-map, which has no key_fn parameter,
 * and any other value takes generate-key-fn-map.
 */
final class generate_seq$generate_map extends AFunction {
    static final Var const__0 = RT.var("cheshire.generate-seq", "generate-basic-map");
    static final Var const__1 = RT.var("cheshire.generate-seq", "generate-key-fn-map");

    public Object invoke(Object jg, Object obj, Object date_format, Object e, Object key_fn, Object wholeness) {
        if (key_fn == null)
            return ((IFn) const__0.getRawRoot()).invoke(jg, obj, date_format, e, wholeness);
        return ((IFn) const__1.getRawRoot()).invoke(jg, obj, date_format, e, key_fn, wholeness);
    }
}

/**
 * Writes any seqable value as a JSON array, walking it with RT.seq and next, so lists, sets and
 * seqs take the same path. A set is written in its iteration order. An empty collection yields a
 * nil seq and gives just the start and end tokens.
 */
final class generate_seq$generate_array extends AFunction {
    static final Var const__0 = RT.var("cheshire.generate-seq", "write-start-array");
    static final Var const__1 = RT.var("cheshire.generate-seq", "write-end-array");
    static final Var const__2 = RT.var("cheshire.generate-seq", "generate");
    static final Keyword const__3 = Keyword.intern(null, "start-inner");
    static final Keyword const__4 = Keyword.intern(null, "start");
    static final Keyword const__5 = Keyword.intern(null, "all");
    static final Keyword const__6 = Keyword.intern(null, "wholeness");

    public Object invoke(Object jg, Object obj, Object date_format, Object e, Object key_fn, Object wholeness) {
        ((IFn) const__0.getRawRoot()).invoke(jg, wholeness);
        Object inner = wholeness == const__3 ? const__4 : const__5;
        for (ISeq s = RT.seq(obj); s != null; s = s.next())
            ((IFn) const__2.getRawRoot()).invoke(jg, s.first(), date_format, e, key_fn, const__6, inner);
        return ((IFn) const__1.getRawRoot()).invoke(jg, wholeness);
    }
}

/**
 * Entry point with five required arguments (generator, value, date pattern, fallback exception,
 * key function) followed by optional key/value options, of which only :wholeness is read.
 */
final class generate_seq$generate extends RestFn {
    static final Var const__0 = RT.var("cheshire.generate-seq", "generate-map");
    static final Var const__1 = RT.var("cheshire.generate-seq", "generate-array");
    static final Keyword const__2 = Keyword.intern(null, "wholeness");

    public int getRequiredArity() {
        return 5;
    }

    protected Object doInvoke(Object jg, Object obj, Object date_format, Object ex, Object key_fn, Object rest) {
        // Rest arguments are made into a map, so :wholeness :start gives {:wholeness :start}. With
        // none, opts is nil and RT.get returns nil, which the writers treat like :all.
        Object opts = rest == null ? null : PersistentHashMap.create((ISeq) rest);
        Object wholeness = RT.get(opts, const__2);
        JsonGenerator g = (JsonGenerator) jg;
        try {
            // The first matching test wins, so nil is written before any instanceof check.
            // Fixed-width integers are widened to long, and BigInt becomes a BigInteger. A Ratio
            // is written as its double, so 1/3 gives 0.3333333333333333. A keyword is written as
            // its symbol text without the colon. An unsupported type throws ex when it is given,
            // else a JsonGenerationException.
            if (obj == null)
                g.writeNull();
            else if (obj instanceof Map)
                ((IFn) const__0.getRawRoot()).invoke(jg, obj, date_format, ex, key_fn, wholeness);
            else if (obj instanceof List || obj instanceof Set || obj instanceof ISeq)
                ((IFn) const__1.getRawRoot()).invoke(jg, obj, date_format, ex, key_fn, wholeness);
            else if (obj instanceof Long || obj instanceof Integer || obj instanceof Short || obj instanceof Byte)
                g.writeNumber(((Number) obj).longValue());
            else if (obj instanceof BigInt)
                g.writeNumber(((BigInt) obj).toBigInteger());
            else if (obj instanceof BigInteger)
                g.writeNumber((BigInteger) obj);
            else if (obj instanceof BigDecimal)
                g.writeNumber((BigDecimal) obj);
            else if (obj instanceof Double || obj instanceof Float || obj instanceof Ratio)
                g.writeNumber(((Number) obj).doubleValue());
            else if (obj instanceof Boolean)
                g.writeBoolean((Boolean) obj);
            else if (obj instanceof String || obj instanceof Character || obj instanceof UUID || obj instanceof Symbol)
                g.writeString(obj.toString());
            else if (obj instanceof Keyword)
                g.writeString(((Keyword) obj).sym.toString());
            else if (obj instanceof Date) {
                // date_format is used as the SimpleDateFormat pattern, and a new formatter is made
                // for each Date because SimpleDateFormat keeps mutable state.
                SimpleDateFormat sdf = new SimpleDateFormat((String) date_format);
                // Dates are formatted in UTC whatever the JVM's default zone is.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                g.writeString(sdf.format((Date) obj));
            } else if (ex != null)
                throw (Exception) ex;
            else
                throw new JsonGenerationException("Cannot JSON encode object of class: " + obj.getClass() + ": " + obj, g);
        } catch (Exception e) {
            // Every exception from this write leaves through sneakyThrow unchanged rather than
            // wrapped. That includes exceptions from nested map and array writes and the fallback
            // ex.
            throw Util.sneakyThrow(e);
        }
        return null;
    }
}

/** The :inline expanders: each returns the call of its function through the function's Var. */
final class generate_seq$write_start_object__4084 extends AFunction {
    /**
     * The form (var cheshire.generate-seq/write-start-object), used as the head of each expanded
     * call.
     */
    static final Object const__0 = RT.list(Symbol.intern(null, "var"), Symbol.intern("cheshire.generate-seq", "write-start-object"));

    public Object invoke(Object jg, Object wholeness) {
        // Expands (write-start-object jg wholeness) into ((var ...) jg wholeness), a call through
        // the Var that uses its root at call time; the end and array expanders below build the
        // same shape.
        return RT.list(const__0, jg, wholeness);
    }
}

final class generate_seq$write_end_object__4091 extends AFunction {
    static final Object const__0 = RT.list(Symbol.intern(null, "var"), Symbol.intern("cheshire.generate-seq", "write-end-object"));

    public Object invoke(Object jg, Object wholeness) {
        return RT.list(const__0, jg, wholeness);
    }
}

final class generate_seq$write_start_array__4098 extends AFunction {
    static final Object const__0 = RT.list(Symbol.intern(null, "var"), Symbol.intern("cheshire.generate-seq", "write-start-array"));

    public Object invoke(Object jg, Object wholeness) {
        return RT.list(const__0, jg, wholeness);
    }
}

final class generate_seq$write_end_array__4105 extends AFunction {
    static final Object const__0 = RT.list(Symbol.intern(null, "var"), Symbol.intern("cheshire.generate-seq", "write-end-array"));

    public Object invoke(Object jg, Object wholeness) {
        return RT.list(const__0, jg, wholeness);
    }
}

final class generate_seq$generate_basic_map__4127 extends AFunction {
    static final Object const__0 = RT.list(Symbol.intern(null, "var"), Symbol.intern("cheshire.generate-seq", "generate-basic-map"));

    public Object invoke(Object jg, Object obj, Object date_format, Object e, Object wholeness) {
        // listStar spreads its last list, so the result is the flat form ((var ...) jg obj
        // date_format e wholeness) with five arguments.
        return RT.listStar(const__0, jg, obj, RT.list(date_format, e, wholeness));
    }
}

final class generate_seq$generate_key_fn_map__4151 extends AFunction {
    static final Object const__0 = RT.list(Symbol.intern(null, "var"), Symbol.intern("cheshire.generate-seq", "generate-key-fn-map"));

    public Object invoke(Object jg, Object obj, Object date_format, Object e, Object key_fn, Object wholeness) {
        // Same flattening with six arguments; the generate-map and generate-array expanders below
        // build the same shape.
        return RT.listStar(const__0, jg, obj, date_format, RT.list(e, key_fn, wholeness));
    }
}

final class generate_seq$generate_map__4184 extends AFunction {
    static final Object const__0 = RT.list(Symbol.intern(null, "var"), Symbol.intern("cheshire.generate-seq", "generate-map"));

    public Object invoke(Object jg, Object obj, Object date_format, Object e, Object key_fn, Object wholeness) {
        return RT.listStar(const__0, jg, obj, date_format, RT.list(e, key_fn, wholeness));
    }
}

final class generate_seq$generate_array__4200 extends AFunction {
    static final Object const__0 = RT.list(Symbol.intern(null, "var"), Symbol.intern("cheshire.generate-seq", "generate-array"));

    public Object invoke(Object jg, Object obj, Object date_format, Object e, Object key_fn, Object wholeness) {
        return RT.listStar(const__0, jg, obj, date_format, RT.list(e, key_fn, wholeness));
    }
}
