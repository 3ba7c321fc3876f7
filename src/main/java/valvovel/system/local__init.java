/*
 * Loads the Clojure namespace valvovel.system.local when this class is initialized. The static
 * initializer fills the static constants through __init0, pushes a namespace and class-loader
 * binding, runs load, and pops those bindings even if load throws. load switches into the
 * namespace and registers it inside a transaction. It then gives three vars their metadata and
 * binds each one to a new function object.
 */
package valvovel.system;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

public class local__init
{

static public Var const__0;

static public AFn const__1;

static public AFn const__2;

static public Var const__3;

static public AFn const__11;

static public Var const__12;

static public AFn const__15;

static public Var const__16;

static public AFn const__19;

	// Build the constants, then load the namespace under this class's loader.
	static {
		__init0();
		// This pushes thread bindings for the current namespace and loader, and the finally block
		// pops them, so a failing load does not leave them bound on this thread.
		clojure.lang.Compiler.pushNSandLoader(RT.classForName("valvovel.system.local__init").getClassLoader());
		try {
			load();
		} finally {
			Var.popThreadBindings();
		}
	}

	/**
	 * Order matters: in-ns must switch to valvovel.system.local before the loading function runs
	 * and before any var below is bound.
	 */
	public static void load(){
		((IFn)const__0.getRawRoot()).invoke(const__1);
		// This runs only after in-ns, so the namespace it works in is already the current one.
		new local$loading__6434__auto____23628().invoke();
		// Register the namespace unless it is clojure.core itself.
		if(!const__1.equals(const__2)) {
			try {
				// runInTransaction declares checked exceptions, and sneakyThrow rethrows any of
				// them unchanged without wrapping.
				LockingTransaction.runInTransaction(new local$fn__23881());
			} catch (Exception e) {
				throw Util.sneakyThrow(e);
			}
		}
		// Each var takes its metadata from a map built in __init0, so load depends on __init0
		// having run first; otherwise these fields are null and the casts and calls fail.
		const__3.setMeta((IPersistentMap) const__11);
		const__3.bindRoot(new local$local_core_system());
		const__12.setMeta((IPersistentMap) const__15);
		const__12.bindRoot(new local$local_worker_system());
		const__16.setMeta((IPersistentMap) const__19);
		const__16.bindRoot(new local$archival_system());
	}

    public static void __init0(){
	    const__0 = (Var) RT.var("clojure.core", "in-ns");
	    const__1 = Symbol.intern(null, "valvovel.system.local");
	    const__2 = Symbol.intern(null, "clojure.core");
	    const__3 = (Var)RT.var("valvovel.system.local", "local-core-system");
	    // The arglists entry records one map argument destructured into eight keys, with the whole
	    // map bound as config.
	    const__11 = (AFn)RT.map(new Object[] {RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(RT.map(new Object[] {RT.keyword(null, "keys"), RT.vector(new Object[] {Symbol.intern(null, "node-id"), Symbol.intern(null, "jobs-repo-path"), Symbol.intern(null, "job-folder-path"), Symbol.intern(null, "new-jobs-chan"), Symbol.intern(null, "jobs-chan"), Symbol.intern(null, "finished-jobs-chan"), Symbol.intern(null, "eviction-interval"), Symbol.intern(null, "eviction-age")}), RT.keyword(null, "as"), Symbol.intern(null, "config")}))})), RT.keyword(null, "line"), Integer.valueOf(11), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/system/local.clj"});
	    const__12 = (Var)RT.var("valvovel.system.local", "local-worker-system");
	    // Both remaining vars record a single config argument in their arglists.
	    const__15 = (AFn)RT.map(new Object[] {RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern(null, "config"))})), RT.keyword(null, "line"), Integer.valueOf(34), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/system/local.clj"});
	    const__16 = (Var)RT.var("valvovel.system.local", "archival-system");
	    const__19 = (AFn)RT.map(new Object[] {RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] {Tuple.create(Symbol.intern(null, "config"))})), RT.keyword(null, "line"), Integer.valueOf(55), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/system/local.clj"});
    }
}
