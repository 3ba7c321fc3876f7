/*
 * Registers the Clojure namespace cheshire.generate-seq and defines its vars when the JVM
 * initializes this class. The static block first runs __init0, which resolves every var and builds
 * every symbol and metadata map into the static fields. It then calls load, which switches into
 * the namespace, sets its doc metadata, runs the loading function, and binds each var's root to a
 * function object. For every var except generate, load also attaches an :inline function. generate
 * gets placeholder metadata early but is bound only at the very end of load, so it stays unbound
 * while the other vars are set up.
 */
package cheshire;

import clojure.lang.AFn;
import clojure.lang.AReference;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.Namespace;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Holds only static state and has no instances; all its work happens once, during class
 * initialization.
 */
public class generate_seq__init {
/**
 * Each Var field refers to a var resolved by namespace and name, and each AFn field holds a symbol
 * or a metadata map. Every field is assigned exactly once in __init0 and then only read in load.
 */
public static Var const__0;
/**
 * Namespace symbol carrying :doc metadata; load passes it both to in-ns and to Namespace.find.
 */
public static AFn const__1;
/**
 * Plain :doc map that load installs as the namespace's own metadata, apart from the metadata on
 * the symbol.
 */
public static AFn const__3;
/**
 * The clojure.core symbol, which load compares with the namespace symbol to decide whether to run
 * the transaction step.
 */
public static AFn const__4;
public static Var const__5;
public static AFn const__13;
public static Var const__14;
public static Var const__15;
/**
 * The :inline key under which each inline function is stored in a var's metadata.
 */
public static Keyword const__16;
public static Var const__17;
public static AFn const__20;
public static Var const__21;
public static AFn const__24;
public static Var const__25;
public static AFn const__28;
public static Var const__29;
public static AFn const__32;
public static Var const__33;
public static AFn const__36;
public static Var const__37;
public static AFn const__40;
public static Var const__41;
public static AFn const__44;
public static Var const__45;
public static AFn const__48;
public static AFn const__51;

static {
	// Must run before load because load dereferences every const field; with the order swapped,
	// the first getRawRoot call would hit a null field.
	__init0();
	// Pushes thread bindings for the current namespace and for this class's loader. The finally
	// block pops them even when load throws, so they never outlive initialization on the calling
	// thread.
	clojure.lang.Compiler.pushNSandLoader(RT.classForName("cheshire.generate_seq__init").getClassLoader());
	try{
		load();
	} finally{
		Var.popThreadBindings();
	}
	}

/**
 * Calls in-ns with the namespace symbol first, which creates the namespace if it is absent and
 * makes it current. That guarantees the Namespace.find cast right after it does not see null, and
 * resetMeta then replaces the namespace metadata with the doc map in const__3.
 */
public static void load(){
	((IFn)const__0.getRawRoot()).invoke(const__1);
	((AReference) Namespace.find((Symbol) const__1)).resetMeta((IPersistentMap) const__3);
	// Invokes the namespace's loading function before any var here is given metadata or a root.
	// Anything that function sets up is therefore already in place when the definitions below run.
	new cheshire.generate_seq$loading__6434__auto____4075().invoke();
	// Symbol.equals compares namespace and name, not metadata. The doc metadata on const__1 has no
	// effect, and because cheshire.generate-seq differs from clojure.core, the branch is taken.
	if(!const__1.equals(const__4)) {
		try {
			// Runs the function inside a LockingTransaction, so any refs it changes are committed
			// together. A conflict makes the transaction retry the function instead of exposing a
			// partial update.
			LockingTransaction.runInTransaction(new cheshire.generate_seq$fn__4077());
		} catch (Exception e) {
			// Rethrows the caught exception without wrapping it, so callers of class
			// initialization see the original exception type even when it is checked.
			throw Util.sneakyThrow(e);
		}
	}
	// each var gets its metadata, its function and an :inline expansion
	const__5.setMeta((IPersistentMap) const__13);
	// Until bindRoot runs, the var created in __init0 has no root value. Setting metadata first
	// means the arglists are already visible when the function becomes callable.
	const__5.bindRoot(new cheshire.generate_seq$write_start_object());
	((IFn) const__14.getRawRoot()).invoke(generate_seq__init.const__5, const__15.getRawRoot(), const__16,
                      new cheshire.generate_seq$write_start_object__4084());
	// write-end-object follows the same three steps. Metadata comes from const__20, the root is a
	// new function object, and alter-meta! assocs a separate function object under :inline.
	const__17.setMeta((IPersistentMap) const__20);
	// Replaces the unbound root with the function object, so calls through the var reach this
	// implementation.
	const__17.bindRoot(new cheshire.generate_seq$write_end_object());
	((IFn) const__14.getRawRoot()).invoke(generate_seq__init.const__17, const__15.getRawRoot(), const__16,
                      new cheshire.generate_seq$write_end_object__4091());
	// write-start-array uses metadata from const__24; its arglist, like the other write-* vars, is
	// a single vector of jg and wholeness.
	const__21.setMeta((IPersistentMap) const__24);
	// Binds the root before alter-meta! runs, so the :inline entry is added to metadata that is
	// already complete.
	const__21.bindRoot(new cheshire.generate_seq$write_start_array());
	((IFn) const__14.getRawRoot()).invoke(generate_seq__init.const__21, const__15.getRawRoot(), const__16,
                      new cheshire.generate_seq$write_start_array__4098());
	// write-end-array receives its metadata from const__28, then its root, then its :inline
	// function.
	const__25.setMeta((IPersistentMap) const__28);
	// The last write-* var bound before generate receives its declared-only metadata.
	const__25.bindRoot(new cheshire.generate_seq$write_end_array());
	((IFn) const__14.getRawRoot()).invoke(generate_seq__init.const__25, const__15.getRawRoot(), const__16,
                      new cheshire.generate_seq$write_end_array__4105());
	// generate is declared here and defined last
	generate_seq__init.const__29.setMeta((IPersistentMap) const__32);
	// generate-basic-map receives const__36, whose arglist has five parameters with date-format
	// tagged String and e tagged Exception.
	const__33.setMeta((IPersistentMap) const__36);
	// Bound after generate has been declared, so the var object for generate already exists and
	// carries metadata at this point.
	const__33.bindRoot(new cheshire.generate_seq$generate_basic_map());
	((IFn) const__14.getRawRoot()).invoke(generate_seq__init.const__33, const__15.getRawRoot(), const__16,
                      new cheshire.generate_seq$generate_basic_map__4127());
	// generate-key-fn-map receives const__40, whose arglist adds key-fn just before wholeness, for
	// six parameters.
	const__37.setMeta((IPersistentMap) const__40);
	// Its root and then its :inline entry follow the same pattern as the basic map var.
	const__37.bindRoot(new cheshire.generate_seq$generate_key_fn_map());
	((IFn) const__14.getRawRoot()).invoke(generate_seq__init.const__37, const__15.getRawRoot(), const__16,
                      new cheshire.generate_seq$generate_key_fn_map__4151());
	// generate-map receives const__44, which has the same six-parameter arglist shape as
	// generate-key-fn-map.
	const__41.setMeta((IPersistentMap) const__44);
	// Binding generate-map here means it is callable before generate itself has a root.
	const__41.bindRoot(new cheshire.generate_seq$generate_map());
	((IFn) const__14.getRawRoot()).invoke(generate_seq__init.const__41, const__15.getRawRoot(), const__16,
                      new cheshire.generate_seq$generate_map__4184());
	// generate-array receives const__48, again the six-parameter arglist ending in key-fn and
	// wholeness.
	const__45.setMeta((IPersistentMap) const__48);
	// The last var to get an :inline entry; generate receives none in this class.
	const__45.bindRoot(new cheshire.generate_seq$generate_array());
	((IFn) const__14.getRawRoot()).invoke(generate_seq__init.const__45, const__15.getRawRoot(), const__16,
                      new cheshire.generate_seq$generate_array__4200());
	// setMeta replaces the metadata instead of merging it, so the :declared flag from const__32 is
	// dropped and the arglists in const__51 take its place.
	const__29.setMeta((IPersistentMap) const__51);
	// Binding generate last completes the namespace; from here on every var defined in load has a
	// root.
	const__29.bindRoot(new cheshire.generate_seq$generate());
}

/**
 * RT.var interns each var by namespace and name, creating the namespace if needed. The
 * cheshire.generate-seq vars therefore exist, unbound, before load runs. The metadata maps built
 * here are plain values that load later attaches with setMeta or resetMeta.
 */
public static void __init0(){
	// in-ns is resolved as a var and invoked through its root, not called directly.
	const__0 = (Var) RT.var("clojure.core", "in-ns");
	// withMeta returns a new symbol carrying the :doc map, so the namespace symbol and its
	// documentation travel together into in-ns.
	const__1 =              (AFn)
        ((IObj) Symbol.intern(null, "cheshire.generate-seq"))
                        .withMeta((IPersistentMap)                           RT.map(new Object[] {
                      (Keyword)                           RT.keyword(null, "doc"),
                      (String) "Namespace used to generate JSON from Clojure data structures in a\n  sequential way."}));
	// Holds the same doc text as the symbol's metadata, but as a bare map, because resetMeta on
	// the namespace takes a map and not a symbol.
	const__3 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "doc"),
                      (String) "Namespace used to generate JSON from Clojure data structures in a\n  sequential way."});
	// Built without metadata; equals ignores metadata anyway, so the comparison in load depends
	// only on name and namespace.
	const__4 =              (AFn)
        Symbol.intern((String) null, "clojure.core");
	// The var later bound to the write_start_object function object.
	const__5 = (Var) RT.var("cheshire.generate-seq", "write-start-object");
	// The :arglists value is a list holding one vector, [jg wholeness], where jg carries :tag
	// JsonGenerator as type-hint metadata. The remaining keys record the source file, line and
	// column.
	const__13 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     Tuple.create(((IObj) Symbol.intern(null, "jg"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                        (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                                                  Symbol.intern(null, "wholeness"))})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(14),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// alter-meta! and assoc are resolved here, and load invokes them together as (alter-meta! var
	// assoc :inline f).
	const__14 = (Var) RT.var("clojure.core", "alter-meta!");
	// Its raw root is read at each call in load and passed as the function that alter-meta!
	// applies to the old metadata.
	const__15 = (Var) RT.var("clojure.core", "assoc");
	// Interned once and shared by every :inline update in load.
	const__16 = (Keyword) RT.keyword(null, "inline");
	// The var later bound to the write_end_object function object.
	const__17 = (Var) RT.var("cheshire.generate-seq", "write-end-object");
	// Same arglist shape as const__13, [jg wholeness] with jg tagged JsonGenerator; only the
	// location values differ.
	const__20 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     Tuple.create(((IObj) Symbol.intern(null, "jg"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                        (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                                                  Symbol.intern(null, "wholeness"))})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(18),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// The var later bound to the write_start_array function object.
	const__21 = (Var) RT.var("cheshire.generate-seq", "write-start-array");
	// Again the one-vector arglist [jg wholeness], paired with its own source location.
	const__24 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     Tuple.create(((IObj) Symbol.intern(null, "jg"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                        (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                                                  Symbol.intern(null, "wholeness"))})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(22),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// The var later bound to the write_end_array function object.
	const__25 = (Var) RT.var("cheshire.generate-seq", "write-end-array");
	// Metadata for write-end-array, built the same way as the other write-* maps.
	const__28 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     Tuple.create(((IObj) Symbol.intern(null, "jg"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                        (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                                                  Symbol.intern(null, "wholeness"))})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(26),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// The same var object receives const__32 early in load and const__51 at the end.
	const__29 = (Var) RT.var("cheshire.generate-seq", "generate");
	// Has no :arglists key, only :declared true and location keys, because it describes the var
	// before it has a function.
	const__32 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "declared"),
                      (Object) Boolean.TRUE,
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(30),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// The var later bound to the generate_basic_map function object.
	const__33 = (Var) RT.var("cheshire.generate-seq", "generate-basic-map");
	// The arglist vector is [jg obj date-format e wholeness]. Tags mark jg as JsonGenerator,
	// date-format as String and e as Exception, while obj and wholeness carry no tag.
	const__36 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     Tuple.create(((IObj) Symbol.intern(null, "jg"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                        (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                                                  Symbol.intern(null, "obj"),
                                  ((IObj) Symbol.intern(null, "date-format"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                          (Keyword)                           RT.keyword(null, "tag"),
                                                (Symbol)                          Symbol.intern(null, "String")})),
                                                  ((IObj) Symbol.intern(null, "e"))
                                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                                (Symbol)                          Symbol.intern(null, "Exception")})),
                                          Symbol.intern(null, "wholeness"))})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(32),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// The var later bound to the generate_key_fn_map function object.
	const__37 = (Var) RT.var("cheshire.generate-seq", "generate-key-fn-map");
	// The arglist is the basic-map arglist with key-fn inserted before wholeness, giving six
	// symbols in one vector.
	const__40 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     Tuple.create(((IObj) Symbol.intern(null, "jg"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                        (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                                                  Symbol.intern(null, "obj"),
                                  ((IObj) Symbol.intern(null, "date-format"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                          (Keyword)                           RT.keyword(null, "tag"),
                                                (Symbol)                          Symbol.intern(null, "String")})),
                                                  ((IObj) Symbol.intern(null, "e"))
                                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                                (Symbol)                          Symbol.intern(null, "Exception")})),
                                          Symbol.intern(null, "key-fn"),
                                          Symbol.intern(null, "wholeness"))})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(50),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// The var later bound to the generate_map function object.
	const__41 = (Var) RT.var("cheshire.generate-seq", "generate-map");
	// The six-parameter arglist matches generate-key-fn-map's, with its own source location.
	const__44 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     Tuple.create(((IObj) Symbol.intern(null, "jg"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                        (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                                                  Symbol.intern(null, "obj"),
                                  ((IObj) Symbol.intern(null, "date-format"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                          (Keyword)                           RT.keyword(null, "tag"),
                                                (Symbol)                          Symbol.intern(null, "String")})),
                                                  ((IObj) Symbol.intern(null, "e"))
                                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                                (Symbol)                          Symbol.intern(null, "Exception")})),
                                          Symbol.intern(null, "key-fn"),
                                          Symbol.intern(null, "wholeness"))})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(71),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// The var later bound to the generate_array function object.
	const__45 = (Var) RT.var("cheshire.generate-seq", "generate-array");
	// Uses the same six-parameter arglist, [jg obj date-format e key-fn wholeness], with tags on
	// jg, date-format and e.
	const__48 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     Tuple.create(((IObj) Symbol.intern(null, "jg"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                        (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                                                  Symbol.intern(null, "obj"),
                                  ((IObj) Symbol.intern(null, "date-format"))
                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                          (Keyword)                           RT.keyword(null, "tag"),
                                                (Symbol)                          Symbol.intern(null, "String")})),
                                                  ((IObj) Symbol.intern(null, "e"))
                                                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                                                  (Keyword)                           RT.keyword(null, "tag"),
                                                (Symbol)                          Symbol.intern(null, "Exception")})),
                                          Symbol.intern(null, "key-fn"),
                                          Symbol.intern(null, "wholeness"))})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(78),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
	// The final arglist for generate is built with RT.vector because it holds seven elements: jg,
	// obj, date-format, ex, key-fn, the & symbol and a map {:keys [wholeness]}. Under Clojure
	// destructuring, wholeness is an optional trailing keyword argument, so a call ending in
	// :wholeness v binds it to v and a call omitting it binds nil. The exception parameter is
	// named ex here, where the other arglists use e.
	const__51 =              (AFn)
        RT.map(new Object[] {
                      (Keyword)
        RT.keyword(null, "arglists"),
                PersistentList.create(
                    Arrays.asList(new Object[] {                     RT.vector(new Object[] {
                          ((IObj) Symbol.intern(null, "jg"))
                                  .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                          (Keyword)                           RT.keyword(null, "tag"),
                                (Symbol)                          Symbol.intern(null, "JsonGenerator")})),
                          Symbol.intern(null, "obj"),
                  ((IObj) Symbol.intern(null, "date-format"))
                          .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                  (Keyword)                           RT.keyword(null, "tag"),
                                (Symbol)                          Symbol.intern(null, "String")})),
                          ((IObj) Symbol.intern(null, "ex"))
                                  .withMeta((IPersistentMap)                           RT.map(new Object[] {
                                                          (Keyword)                           RT.keyword(null, "tag"),
                                (Symbol)                          Symbol.intern(null, "Exception")})),
                          Symbol.intern(null, "key-fn"),
                          Symbol.intern(null, "&"),
                                              RT.map(new Object[] {
                                                  (Keyword)                           RT.keyword(null, "keys"),
                                                                            Tuple.create(Symbol.intern(null, "wholeness"))})})})),
                      (Keyword)
        RT.keyword(null, "line"),
                      (Integer) Integer.valueOf(90),
                      (Keyword)
        RT.keyword(null, "column"),
                      (Integer) Integer.valueOf(1),
                      (Keyword)
        RT.keyword(null, "file"),
                      (String) "cheshire/generate_seq.clj"});
}

}
