/*
 * Loads the valvovel.system namespace into the Clojure runtime when this class is initialized. The
 * first static block fills the static fields with Vars looked up by namespace and name, and with
 * metadata maps. The second block pushes thread bindings for the current namespace and class
 * loader, calls load, and pops them again. load switches into valvovel.system and runs two setup
 * objects. It then gives each Var its metadata and binds its root: three plain values (a lock
 * object, the processor count and an atom over an empty map), and an instance of its own class for
 * each remaining name.
 */
package valvovel;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import java.util.Arrays;

/**
 * Holds no instance state; every member is static, and the Var fields keep pointing at the
 * namespace's Vars after initialization ends.
 */
public class system__init {
    /**
     * Each Var field pairs with a Meta map of the same stem, except inNsVar and atomVar, which
     * point into clojure.core and are only read, never given metadata or a root here.
     */
    public static Var inNsVar;
    /**
     * Names the namespace that in-ns switches to; load also compares it against clojureCoreSymbol.
     */
    public static AFn systemNsSymbol;
    public static AFn clojureCoreSymbol;
    public static Var lockVar;
    /**
     * The metadata for lock, n-cpu and systems-state holds only the source position, with no
     * :arglists, because those Vars hold values rather than functions.
     */
    public static AFn lockMeta;
    public static Var nCpuVar;
    public static AFn nCpuMeta;
    public static Var systemsStateVar;
    public static AFn systemsStateMeta;
    public static Var atomVar;
    public static Var scopeToKeyVar;
    public static AFn scopeToKeyMeta;
    public static Var hasWorkerVar;
    public static AFn hasWorkerMeta;
    public static Var hasActiveWorkersVar;
    public static AFn hasActiveWorkersMeta;
    public static Var isRunningVar;
    public static AFn isRunningMeta;
    public static Var sysToScopeVar;
    public static AFn sysToScopeMeta;
    public static Var confToScopeVar;
    public static AFn confToScopeMeta;
    public static Var prepareConfigVar;
    public static AFn prepareConfigMeta;
    public static Var startSystemVar;
    public static AFn startSystemMeta;
    public static Var startWorkersVar;
    public static AFn startWorkersMeta;
    public static Var stopWorkerVar;
    public static AFn stopWorkerMeta;
    public static Var stopAllWorkersVar;
    public static AFn stopAllWorkersMeta;
    public static Var cleanupSystemVar;
    public static AFn cleanupSystemMeta;
    public static Var stopSystemVar;
    public static AFn stopSystemMeta;
    public static Var restartSystemVar;
    public static AFn restartSystemMeta;
    public static Var runSystemsOnstartupVar;
    public static AFn runSystemsOnstartupMeta;
    public static Var stopAllSystemsVar;
    public static AFn stopAllSystemsMeta;
    public static Var startSystemBundleVar;
    public static AFn startSystemBundleMeta;
    public static Var liveSystemsVar;
    public static AFn liveSystemsMeta;

    static {
        // Java runs static initializers in textual order, so this block fills every field before
        // the block at the end of the class calls load, which reads them. Moving it below that
        // block would leave load working with null fields.
        __init0();
    }

    /**
     * Resolves Vars and builds metadata but binds no roots, so after it returns the
     * valvovel.system Vars are interned yet unbound until load runs.
     */
    public static void __init0() {
        // Taken from clojure.core rather than valvovel.system, because the switch into the
        // namespace has to happen before any def of its own.
        inNsVar = (Var)RT.var("clojure.core", "in-ns");
        systemNsSymbol = Symbol.intern(null, "valvovel.system");
        clojureCoreSymbol = Symbol.intern(null, "clojure.core");
        lockVar = (Var)RT.var("valvovel.system", "lock");
        lockMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "line"), 7, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        nCpuVar = (Var)RT.var("valvovel.system", "n-cpu");
        nCpuMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "line"), 8, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        systemsStateVar = (Var)RT.var("valvovel.system", "systems-state");
        systemsStateMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "line"), 20, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        // load calls this Var's root function to create the systems-state atom.
        atomVar = (Var)RT.var("clojure.core", "atom");
        scopeToKeyVar = (Var)RT.var("valvovel.system", "scope->key");
        // The :arglists value is a list of argument vectors, one per arity; scope->key has a
        // single arity taking sys-key and scope.
        scopeToKeyMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "sys-key"), Symbol.intern(null, "scope")))), RT.keyword(null, "line"), 22, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        hasWorkerVar = (Var)RT.var("valvovel.system", "has-worker?");
        hasWorkerMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "sys-key"), Symbol.intern(null, "systems-catalogue")))), RT.keyword(null, "line"), 25, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        hasActiveWorkersVar = (Var)RT.var("valvovel.system", "has-active-workers?");
        hasActiveWorkersMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "sys-key"), Symbol.intern(null, "state-atom")))), RT.keyword(null, "line"), 28, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        isRunningVar = (Var)RT.var("valvovel.system", "is-running?");
        // is-running? lists two arities, with and without state-atom, so this list holds two
        // vectors.
        isRunningMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "ns-sys-key"), Symbol.intern(null, "state-atom")), Tuple.create(Symbol.intern(null, "ns-sys-key")))), RT.keyword(null, "line"), 32, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        sysToScopeVar = (Var)RT.var("valvovel.system", "sys->scope");
        sysToScopeMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "system"), Symbol.intern(null, "scope")))), RT.keyword(null, "line"), 38, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        confToScopeVar = (Var)RT.var("valvovel.system", "conf->scope");
        confToScopeMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "config"), Symbol.intern(null, "scope")))), RT.keyword(null, "line"), 46, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        prepareConfigVar = (Var)RT.var("valvovel.system", "prepare-config");
        prepareConfigMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "config"), Symbol.intern(null, "sys-key")))), RT.keyword(null, "line"), 54, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        startSystemVar = (Var)RT.var("valvovel.system", "start-system!");
        // The nested vector after & destructures optional trailing arguments. start-system! takes
        // sys-key, systems-catalogue and config, and scope is nil unless a fourth argument is
        // passed.
        startSystemMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "sys-key"), Symbol.intern(null, "systems-catalogue"), Symbol.intern(null, "config"), Symbol.intern(null, "&"), Tuple.create(Symbol.intern(null, "scope"))))), RT.keyword(null, "line"), 59, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        startWorkersVar = (Var)RT.var("valvovel.system", "start-workers!");
        // Both w-cnt and scope come positionally from the rest arguments. A call with one extra
        // argument binds it to w-cnt and leaves scope nil, so a caller who wants scope must pass
        // w-cnt first.
        startWorkersMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "sys-key"), Symbol.intern(null, "systems-catalogue"), Symbol.intern(null, "&"), Tuple.create(Symbol.intern(null, "w-cnt"), Symbol.intern(null, "scope"))))), RT.keyword(null, "line"), 84, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        stopWorkerVar = (Var)RT.var("valvovel.system", "stop-worker!");
        stopWorkerMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "ns-sys-key"), Symbol.intern(null, "idx")))), RT.keyword(null, "line"), 99, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        stopAllWorkersVar = (Var)RT.var("valvovel.system", "stop-all-workers!");
        stopAllWorkersMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "ns-sys-key")))), RT.keyword(null, "line"), 105, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        cleanupSystemVar = (Var)RT.var("valvovel.system", "cleanup-system!");
        cleanupSystemMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "system")))), RT.keyword(null, "line"), 110, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        stopSystemVar = (Var)RT.var("valvovel.system", "stop-system!");
        stopSystemMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "sys-key"), Symbol.intern(null, "&"), Tuple.create(Symbol.intern(null, "scope"))))), RT.keyword(null, "line"), 117, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        restartSystemVar = (Var)RT.var("valvovel.system", "restart-system!");
        restartSystemMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "sys-key"), Symbol.intern(null, "systems-catalogue"), Symbol.intern(null, "config"), Symbol.intern(null, "&"), Tuple.create(Symbol.intern(null, "scope"))))), RT.keyword(null, "line"), 133, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        runSystemsOnstartupVar = (Var)RT.var("valvovel.system", "run-systems-onstartup!");
        // run-systems-onstartup! takes systems-catalogue and config, plus an optional n that is
        // nil when omitted.
        runSystemsOnstartupMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "systems-catalogue"), Symbol.intern(null, "config"), Symbol.intern(null, "&"), Tuple.create(Symbol.intern(null, "n"))))), RT.keyword(null, "line"), 143, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        stopAllSystemsVar = (Var)RT.var("valvovel.system", "stop-all-systems!");
        // An empty argument vector, so stop-all-systems! takes no arguments.
        stopAllSystemsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create())), RT.keyword(null, "line"), 155, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        startSystemBundleVar = (Var)RT.var("valvovel.system", "start-system-bundle!");
        // Like start-system! but with two optional trailing arguments, n then scope, filled in
        // that order.
        startSystemBundleMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create(Symbol.intern(null, "sys-key"), Symbol.intern(null, "systems-catalogue"), Symbol.intern(null, "config"), Symbol.intern(null, "&"), Tuple.create(Symbol.intern(null, "n"), Symbol.intern(null, "scope"))))), RT.keyword(null, "line"), 162, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
        liveSystemsVar = (Var)RT.var("valvovel.system", "live-systems");
        // As with stop-all-systems!, the only arity takes no arguments.
        liveSystemsMeta = (AFn)RT.map(new Object[] { RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(Tuple.create())), RT.keyword(null, "line"), 169, RT.keyword(null, "column"), 1, RT.keyword(null, "file"), "valvovel/system.clj" });
    }

    /**
     * Order matters: in-ns must run first so every def below lands in valvovel.system, and each
     * Var gets its metadata before its root is bound, so the arglists and source position are
     * already on the Var once its value is visible.
     */
    public static void load() {
        ((IFn)inNsVar.getRawRoot()).invoke(systemNsSymbol);
        // Runs right after the namespace switch and before the transaction, so valvovel.system is
        // already the current namespace when it runs.
        new system$loading__6434__auto____18313().invoke();
        // Both symbols are interned from fixed, different names, so this test is always true here
        // and the transaction always runs.
        if (!systemNsSymbol.equals(clojureCoreSymbol)) {
            try {
                // runInTransaction runs the function inside an STM transaction and may retry it on
                // conflict, so the function can run more than once before it commits.
                LockingTransaction.runInTransaction(new system$fn__18516());
            }
            catch (Exception e) {
                // runInTransaction declares a checked Exception. sneakyThrow rethrows it without
                // wrapping, and because this runs during class initialization the JVM then reports
                // it wrapped in ExceptionInInitializerError.
                throw Util.sneakyThrow(e);
            }
        }
        lockVar.setMeta((IPersistentMap)lockMeta);
        // A fresh Object, distinct from every other object, so its identity is all it carries;
        // each initialization of this class creates a new one.
        lockVar.bindRoot(new Object());
        nCpuVar.setMeta((IPersistentMap)nCpuMeta);
        // Read once at load time and fixed in n-cpu afterward, e.g. 8 on an eight-processor
        // machine, even if the processors available to the JVM later change. bindRoot takes an
        // Object, so the int is boxed to an Integer.
        nCpuVar.bindRoot(Runtime.getRuntime().availableProcessors());
        systemsStateVar.setMeta((IPersistentMap)systemsStateMeta);
        // Calls clojure.core/atom through its root value with the empty array map, so
        // systems-state starts as a single atom holding {}, shared by every caller of the
        // namespace.
        systemsStateVar.bindRoot(((IFn)atomVar.getRawRoot()).invoke(PersistentArrayMap.EMPTY));
        scopeToKeyVar.setMeta((IPersistentMap)scopeToKeyMeta);
        // From here on each root is an instance of a per-name class. Until its bindRoot runs,
        // calling that Var throws because it is still unbound.
        scopeToKeyVar.bindRoot(new system$scope__GT_key());
        hasWorkerVar.setMeta((IPersistentMap)hasWorkerMeta);
        hasWorkerVar.bindRoot(new system$has_worker_QMARK_());
        hasActiveWorkersVar.setMeta((IPersistentMap)hasActiveWorkersMeta);
        hasActiveWorkersVar.bindRoot(new system$has_active_workers_QMARK_());
        isRunningVar.setMeta((IPersistentMap)isRunningMeta);
        isRunningVar.bindRoot(new system$is_running_QMARK_());
        sysToScopeVar.setMeta((IPersistentMap)sysToScopeMeta);
        sysToScopeVar.bindRoot(new system$sys__GT_scope());
        confToScopeVar.setMeta((IPersistentMap)confToScopeMeta);
        confToScopeVar.bindRoot(new system$conf__GT_scope());
        prepareConfigVar.setMeta((IPersistentMap)prepareConfigMeta);
        prepareConfigVar.bindRoot(new system$prepare_config());
        startSystemVar.setMeta((IPersistentMap)startSystemMeta);
        startSystemVar.bindRoot(new system$start_system_BANG_());
        startWorkersVar.setMeta((IPersistentMap)startWorkersMeta);
        startWorkersVar.bindRoot(new system$start_workers_BANG_());
        stopWorkerVar.setMeta((IPersistentMap)stopWorkerMeta);
        stopWorkerVar.bindRoot(new system$stop_worker_BANG_());
        stopAllWorkersVar.setMeta((IPersistentMap)stopAllWorkersMeta);
        stopAllWorkersVar.bindRoot(new system$stop_all_workers_BANG_());
        cleanupSystemVar.setMeta((IPersistentMap)cleanupSystemMeta);
        cleanupSystemVar.bindRoot(new system$cleanup_system_BANG_());
        stopSystemVar.setMeta((IPersistentMap)stopSystemMeta);
        stopSystemVar.bindRoot(new system$stop_system_BANG_());
        restartSystemVar.setMeta((IPersistentMap)restartSystemMeta);
        restartSystemVar.bindRoot(new system$restart_system_BANG_());
        runSystemsOnstartupVar.setMeta((IPersistentMap)runSystemsOnstartupMeta);
        runSystemsOnstartupVar.bindRoot(new system$run_systems_onstartup_BANG_());
        stopAllSystemsVar.setMeta((IPersistentMap)stopAllSystemsMeta);
        stopAllSystemsVar.bindRoot(new system$stop_all_systems_BANG_());
        startSystemBundleVar.setMeta((IPersistentMap)startSystemBundleMeta);
        startSystemBundleVar.bindRoot(new system$start_system_bundle_BANG_());
        liveSystemsVar.setMeta((IPersistentMap)liveSystemsMeta);
        // Last binding; once load returns, every valvovel.system Var held in these fields has both
        // its metadata and a root.
        liveSystemsVar.bindRoot(new system$live_systems());
    }

    static {
        // Pushes thread bindings for the current namespace and for the class loader taken from
        // this class. in-ns inside load changes *ns* with set!, which needs such a thread binding
        // to exist.
        clojure.lang.Compiler.pushNSandLoader(RT.classForName("valvovel.system__init").getClassLoader());
        try {
            load();
        }
        finally {
            // Sits in finally so the bindings pushed above are popped even when load throws. This
            // restores the caller's *ns* instead of leaving valvovel.system current on this
            // thread.
            Var.popThreadBindings();
        }
    }
}
