/*
 * Sets up the valvovel.repo namespace when this class is first initialized. The static block first
 * fills the static fields through __init0, which looks up or creates each namespace var and builds
 * a metadata map for it. It then calls load with the namespace and loader pushed as thread
 * bindings. load switches into valvovel.repo and runs two setup functions. It then gives every var
 * its metadata map and a root value: a new function object for each one except lock. The fields
 * are the only state shared by these steps, so __init0 must finish before load reads them.
 */
package valvovel;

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

/**
 * Load-time initializer for the valvovel.repo namespace: the static block interns every var, then
 * load() gives each one its metadata and root value.
 */
public class repo__init {
    /**
     * Each Var field holds one namespace var and is followed by the AFn field carrying its
     * metadata map; const__0 instead holds clojure.core's in-ns, which load calls once.
     */
    public static Var const__0;
    /**
     * const__1 also names the namespace that in-ns enters, and load compares it with const__2
     * before registering the namespace.
     */
    public static AFn const__1;
    public static AFn const__2;
    public static Var const__3;
    /**
     * Metadata maps are kept as AFn and cast to IPersistentMap only when load passes them to
     * setMeta.
     */
    public static AFn const__9;
    public static Var const__10;
    public static AFn const__14;
    public static Var const__15;
    public static AFn const__18;
    public static Var const__19;
    public static AFn const__22;
    public static Var const__23;
    public static AFn const__26;
    public static Var const__27;
    public static AFn const__30;
    public static Var const__31;
    public static AFn const__34;
    public static Var const__35;
    public static AFn const__38;
    public static Var const__39;
    public static AFn const__42;
    public static Var const__43;
    public static AFn const__46;
    public static Var const__47;
    public static AFn const__50;
    public static Var const__51;
    public static AFn const__54;
    public static Var const__55;
    public static AFn const__58;
    public static Var const__59;
    public static AFn const__62;
    public static Var const__63;
    public static AFn const__66;
    public static Var const__67;
    public static AFn const__70;
    public static Var const__71;
    public static AFn const__74;
    public static Var const__75;
    public static AFn const__78;
    public static Var const__79;
    public static AFn const__82;
    public static Var const__83;
    public static AFn const__86;
    public static Var const__87;
    public static AFn const__90;
    public static Var const__91;
    public static AFn const__94;
    
    /**
     * Until this returns every field is null, so running load first would fail with a
     * NullPointerException on the first field it reads. RT.var finds the named var in its
     * namespace or creates and interns it, so repeating this returns the same Var objects.
     */
    public static void __init0() {
        const__0 = (Var)RT.var("clojure.core", "in-ns");
        const__1 = Symbol.intern(null, "valvovel.repo");
        const__2 = Symbol.intern(null, "clojure.core");
        const__3 = (Var)RT.var("valvovel.repo", "lock");
        const__9 = (AFn)RT.map(new Object[] { RT.keyword(null, "line"), Integer.valueOf(18), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__10 = (Var)RT.var("valvovel.repo", "keyify");
        // Each arglists value is a list with one tuple per arity, and each tuple holds that
        // arity's parameter symbols; keyify has a single arity taking key and maps-array.
        const__14 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "key"), Symbol.intern(null, "maps-array")) })), RT.keyword(null, "line"), Integer.valueOf(20), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__15 = (Var)RT.var("valvovel.repo", "read-job-def");
        const__18 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "edn-file")) })), RT.keyword(null, "line"), Integer.valueOf(24), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__19 = (Var)RT.var("valvovel.repo", "parse-revision");
        const__22 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "extension")) })), RT.keyword(null, "line"), Integer.valueOf(32), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__23 = (Var)RT.var("valvovel.repo", "get-revision");
        const__26 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "f")) })), RT.keyword(null, "line"), Integer.valueOf(37), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__27 = (Var)RT.var("valvovel.repo", "list-revisions");
        const__30 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "def-folder")) })), RT.keyword(null, "line"), Integer.valueOf(40), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__31 = (Var)RT.var("valvovel.repo", "get-head-rev");
        const__34 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "def-folder")) })), RT.keyword(null, "line"), Integer.valueOf(48), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__35 = (Var)RT.var("valvovel.repo", "read-head");
        const__38 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "def-folder")) })), RT.keyword(null, "line"), Integer.valueOf(57), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__39 = (Var)RT.var("valvovel.repo", "list-head-defs");
        const__42 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "repo-folder")) })), RT.keyword(null, "line"), Integer.valueOf(71), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__43 = (Var)RT.var("valvovel.repo", "get-revision-notes");
        // get-revision-notes lists two tuples, so it accepts either one argument, def-folder, or
        // two, job-def and repo-path.
        const__46 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "def-folder")), Tuple.create(Symbol.intern(null, "job-def"), Symbol.intern(null, "repo-path")) })), RT.keyword(null, "line"), Integer.valueOf(78), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__47 = (Var)RT.var("valvovel.repo", "list-all-revisions");
        const__50 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "repo-folder")) })), RT.keyword(null, "line"), Integer.valueOf(99), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__51 = (Var)RT.var("valvovel.repo", "get-all-head-defs");
        const__54 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "repo-folder")) })), RT.keyword(null, "line"), Integer.valueOf(114), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__55 = (Var)RT.var("valvovel.repo", "add-head2map");
        const__58 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "m")) })), RT.keyword(null, "line"), Integer.valueOf(121), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__59 = (Var)RT.var("valvovel.repo", "get-all-revisions!");
        const__62 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "repo-folder")) })), RT.keyword(null, "line"), Integer.valueOf(129), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__63 = (Var)RT.var("valvovel.repo", "get-head-def");
        const__66 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "repo-folder"), Symbol.intern(null, "def-name")) })), RT.keyword(null, "line"), Integer.valueOf(146), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__67 = (Var)RT.var("valvovel.repo", "get-def-rev");
        const__70 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "repo-folder"), Symbol.intern(null, "def-name"), Symbol.intern(null, "revision")) })), RT.keyword(null, "line"), Integer.valueOf(151), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__71 = (Var)RT.var("valvovel.repo", "lock-file!");
        const__74 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "f")) })), RT.keyword(null, "line"), Integer.valueOf(162), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__75 = (Var)RT.var("valvovel.repo", "lock-head-file!");
        const__78 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "def-folder")) })), RT.keyword(null, "line"), Integer.valueOf(171), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__79 = (Var)RT.var("valvovel.repo", "release-lock!");
        const__82 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "raf"), Symbol.intern(null, "l")) })), RT.keyword(null, "line"), Integer.valueOf(174), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__83 = (Var)RT.var("valvovel.repo", "save!");
        // save! has one parameter written as a destructuring map: its tuple holds a map from the
        // keys keyword to def, repo-path, key, revision-notes and user, so callers pass one map
        // carrying those five keys.
        const__86 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(RT.map(new Object[] { RT.keyword(null, "keys"), Tuple.create(Symbol.intern(null, "def"), Symbol.intern(null, "repo-path"), Symbol.intern(null, "key"), Symbol.intern(null, "revision-notes"), Symbol.intern(null, "user")) })) })), RT.keyword(null, "line"), Integer.valueOf(178), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__87 = (Var)RT.var("valvovel.repo", "watcher-callback");
        const__90 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "jd-atom"), Symbol.intern(null, "filename")) })), RT.keyword(null, "line"), Integer.valueOf(206), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
        const__91 = (Var)RT.var("valvovel.repo", "callback-with-retry");
        // The line values rise in source order, from 18 for lock to 224 for callback-with-retry,
        // so each map locates its var's definition in valvovel/repo.clj.
        const__94 = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[] { Tuple.create(Symbol.intern(null, "f"), Symbol.intern(null, "max-retry-count")) })), RT.keyword(null, "line"), Integer.valueOf(224), RT.keyword(null, "column"), Integer.valueOf(1), RT.keyword(null, "file"), "valvovel/repo.clj" });
    }
    static {
        // Must come before load, because load reads the fields that __init0 fills.
        __init0();
        // Pushes thread bindings for the current namespace and the loader, taking the loader from
        // this class itself, so work done during load resolves in that context.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("valvovel.repo__init").getClassLoader());
        try {
            load();
        }
        finally {
            // Pops the bindings pushed above even when load throws, so the push and pop stay
            // balanced and the thread's earlier bindings come back.
            Var.popThreadBindings();
        }
    }

    /**
     * After its two opening calls it is a fixed run of setMeta then bindRoot pairs in source
     * order, with one last call once every var is bound.
     */
    public static void load() {
        ((IFn)const__0.getRawRoot()).invoke(const__1);
        // Runs right after the namespace switch and before any var in this namespace has a root.
        new repo$loading__6434__auto____7989().invoke();
        // outside clojure.core the namespace gets registered in a transaction
        if (!const__1.equals(const__2)) {
            try {
                // runInTransaction runs the function inside an STM transaction, which may retry it
                // on conflict, so its work has to be safe to repeat.
                LockingTransaction.runInTransaction(new repo$fn__18179());
            }
            catch (Exception e) {
                // sneakyThrow rethrows the caught exception as it is, checked or not, so the
                // original exception, not a wrapper made here, leaves the static block.
                throw Util.sneakyThrow(e);
            }
        }
        // the lock var is bound to a plain monitor object
        const__3.setMeta((IPersistentMap)const__9);
        // A new Object is made on each load, so reloading replaces the monitor, and code still
        // holding the old one no longer excludes code that locks the new one.
        const__3.bindRoot(new Object());
        const__10.setMeta((IPersistentMap)const__14);
        // bindRoot sets the value every thread sees unless it has its own binding. Each root is a
        // new instance, so a reload swaps the functions that callers reach through the var.
        const__10.bindRoot(new repo$keyify());
        const__15.setMeta((IPersistentMap)const__18);
        const__15.bindRoot(new repo$read_job_def());
        const__19.setMeta((IPersistentMap)const__22);
        const__19.bindRoot(new repo$parse_revision());
        const__23.setMeta((IPersistentMap)const__26);
        const__23.bindRoot(new repo$get_revision());
        const__27.setMeta((IPersistentMap)const__30);
        const__27.bindRoot(new repo$list_revisions());
        const__31.setMeta((IPersistentMap)const__34);
        const__31.bindRoot(new repo$get_head_rev());
        const__35.setMeta((IPersistentMap)const__38);
        const__35.bindRoot(new repo$read_head());
        const__39.setMeta((IPersistentMap)const__42);
        const__39.bindRoot(new repo$list_head_defs());
        const__43.setMeta((IPersistentMap)const__46);
        const__43.bindRoot(new repo$get_revision_notes());
        const__47.setMeta((IPersistentMap)const__50);
        const__47.bindRoot(new repo$list_all_revisions());
        const__51.setMeta((IPersistentMap)const__54);
        const__51.bindRoot(new repo$get_all_head_defs());
        const__55.setMeta((IPersistentMap)const__58);
        const__55.bindRoot(new repo$add_head2map());
        const__59.setMeta((IPersistentMap)const__62);
        // Var names ending in ! match classes spelled with _BANG_, as get-all-revisions! matches
        // repo$get_all_revisions_BANG_.
        const__59.bindRoot(new repo$get_all_revisions_BANG_());
        const__63.setMeta((IPersistentMap)const__66);
        const__63.bindRoot(new repo$get_head_def());
        const__67.setMeta((IPersistentMap)const__70);
        const__67.bindRoot(new repo$get_def_rev());
        const__71.setMeta((IPersistentMap)const__74);
        const__71.bindRoot(new repo$lock_file_BANG_());
        const__75.setMeta((IPersistentMap)const__78);
        const__75.bindRoot(new repo$lock_head_file_BANG_());
        const__79.setMeta((IPersistentMap)const__82);
        const__79.bindRoot(new repo$release_lock_BANG_());
        const__83.setMeta((IPersistentMap)const__86);
        const__83.bindRoot(new repo$save_BANG_());
        const__87.setMeta((IPersistentMap)const__90);
        const__87.bindRoot(new repo$watcher_callback());
        const__91.setMeta((IPersistentMap)const__94);
        const__91.bindRoot(new repo$callback_with_retry());
        // Runs only after all 22 namespace vars have their roots, so any of them it uses is
        // already bound.
        new repo$fn__18278().invoke();
    }
}
