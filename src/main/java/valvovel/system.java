/*
 * Keeps a registry of component systems in the systems-state atom, keyed by system key or, when a
 * scope is given, by a keyword whose namespace is the scope's name. Starting looks the key up in a
 * catalogue map for a :system-def function, feeds it a config merged from shared and per-system
 * sections, runs component/start and records the result under a :state of :starting, :running or
 * :error; stopping moves the entry to :stopping, runs component/stop and removes it. Systems whose
 * catalogue entry has a :worker-def also keep a vector of started worker systems built from the
 * running system, which can be stopped one slot at a time or all at once. start-system!,
 * start-workers! and stop-system! hold the lock var's root while they read and change the atom,
 * while the other functions read or swap it without that lock. Wrappers start systems at startup
 * or in bundles with workers, restart them, stop all of them and report their states.
 */
package valvovel;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.IPersistentVector;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.RestFn;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Var;

import java.util.Map;

/**
 * Binds Compiler.LOADER to this class's loader while it refers clojure.core and requires component
 * and core.async, so those namespaces are loaded before the functions below are called.
 */
final class system$loading__6434__auto____18313 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "refer");
    static final Object const__1 = Symbol.intern(null, "clojure.core");
    static final Var const__2 = RT.var("clojure.core", "require");
    static final Object const__3 = Symbol.intern(null, "com.stuartsierra.component");
    static final Object const__4 = Symbol.intern(null, "clojure.core.async");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            return ((IFn) const__2.getRawRoot()).invoke(const__3, const__4);
        } finally {
            // Pops in finally so the loader binding does not outlive this call, even when a
            // require throws.
            Var.popThreadBindings();
        }
    }
}

final class system$fn__18516 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "commute");
    static final Var const__1 = RT.var("clojure.core", "*loaded-libs*");
    static final Var const__2 = RT.var("clojure.core", "conj");
    static final Object const__3 = Symbol.intern(null, "valvovel.system");

    public Object invoke() {
        // Adds valvovel.system to *loaded-libs* through commute, so require treats the namespace
        // as already loaded.
        return ((IFn) const__0.getRawRoot()).invoke(const__1.get(), const__2.getRawRoot(), const__3);
    }
}

final class system$scope__GT_key extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "name");

    /**
     * Example: sys-key :core with scope :tenant-a gives :tenant-a/core, while a nil scope returns
     * the key unchanged, so unscoped entries sit under the bare system key. Only the names are
     * taken, so any namespace already on either keyword is dropped.
     */
    public Object invoke(Object sys_key, Object scope) {
        if (scope == null)
            return sys_key;
        IFn name = (IFn) const__0.getRawRoot();
        return Keyword.intern((String) name.invoke(scope), (String) name.invoke(sys_key));
    }
}

final class system$has_worker_QMARK_ extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "worker-def");

    public Object invoke(Object sys_key, Object systems_catalogue) {
        // True only when the catalogue entry for this unscoped key has a non-nil :worker-def; a
        // missing entry gives false.
        return RT.get(RT.get(systems_catalogue, sys_key), const__0) != null;
    }
}

final class system$has_active_workers_QMARK_ extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "workers");

    public Object invoke(Object sys_key, Object state_atom) {
        // Stopped workers stay as nil slots, so a vector such as [nil nil] counts as no active
        // workers; a missing entry or missing :workers gives an empty seq and false.
        for (ISeq s = RT.seq(RT.get(RT.get(((IDeref) state_atom).deref(), sys_key), const__0)); s != null; s = s.next())
            if (s.first() != null)
                return true;
        return false;
    }
}

final class system$is_running_QMARK_ extends AFunction {
    static final Var const__0 = RT.var("valvovel.system", "systems-state");
    static final Keyword const__1 = Keyword.intern(null, "state");
    static final Keyword const__2 = Keyword.intern(null, "running");

    public Object invoke(Object ns_sys_key, Object state_atom) {
        // Keywords are interned, so == is enough; an absent entry or any other state, including
        // :starting, :stopping and :error, gives false.
        return RT.get(RT.get(((IDeref) state_atom).deref(), ns_sys_key), const__1) == const__2;
    }

    public Object invoke(Object ns_sys_key) {
        // The one-argument form reads the systems-state root, the same atom the start and stop
        // functions change.
        return invoke(ns_sys_key, const__0.getRawRoot());
    }
}

final class system$sys__GT_scope extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "scope");

    public Object invoke(Object system, Object scope) {
        // Tags the running system map with :scope before start-workers! hands it to a worker
        // definition; a nil scope leaves the map untouched.
        return scope == null ? system : RT.assoc(system, const__0, scope);
    }
}

final class system$conf__GT_scope extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "scope");

    public Object invoke(Object config, Object scope) {
        // Same tagging for the config that start-system! passes to a system definition.
        return scope == null ? config : RT.assoc(config, const__0, scope);
    }
}

final class system$prepare_config extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "merge");
    static final Keyword const__1 = Keyword.intern(null, "systems-config");

    public Object invoke(Object config, Object sys_key) {
        // Example: config {:a 1 :b 2 :systems-config {:core {:b 3}}} with sys-key :core gives {:a
        // 1 :b 3}, because the per-system section is merged over the shared keys and
        // :systems-config itself is dropped. A missing section merges nil and leaves only the
        // shared keys.
        return ((IFn) const__0.getRawRoot()).invoke(RT.dissoc(config, const__1), RT.get(RT.get(config, const__1), sys_key));
    }
}

final class system$start_system_BANG_ extends RestFn {
    static final Var const__0 = RT.var("valvovel.system", "lock");
    static final Var const__1 = RT.var("valvovel.system", "scope->key");
    static final Var const__2 = RT.var("valvovel.system", "systems-state");
    static final Var const__3 = RT.var("clojure.core", "swap!");
    static final Var const__4 = RT.var("clojure.core", "assoc");
    static final Var const__5 = RT.var("valvovel.system", "conf->scope");
    static final Var const__6 = RT.var("valvovel.system", "prepare-config");
    static final Var const__7 = RT.var("com.stuartsierra.component", "start");
    static final Var const__8 = RT.var("valvovel.system", "has-worker?");
    static final Keyword const__9 = Keyword.intern(null, "state");
    static final Keyword const__10 = Keyword.intern(null, "starting");
    static final Keyword const__11 = Keyword.intern(null, "running");
    static final Keyword const__12 = Keyword.intern(null, "error");
    static final Keyword const__13 = Keyword.intern(null, "system");
    static final Keyword const__14 = Keyword.intern(null, "system-def");
    static final Keyword const__15 = Keyword.intern(null, "workers");

    public int getRequiredArity() {
        return 3;
    }

    protected Object doInvoke(Object sys_key, Object systems_catalogue, Object config, Object rest) {
        // The only optional argument is the scope; extra arguments are ignored.
        Object scope = RT.first(rest);
        // The lock var's root is the monitor shared with start-workers! and stop-system!, so the
        // presence check and the swaps after it cannot interleave with another of these calls.
        synchronized (const__0.getRawRoot()) {
            Object key = ((IFn) const__1.getRawRoot()).invoke(sys_key, scope);
            Object state = const__2.getRawRoot();
            // Any existing entry blocks the start, whatever its state, so an entry left in :error
            // also makes this return false.
            if (RT.contains(((IDeref) state).deref(), key) == Boolean.TRUE)
                return false;
            IFn swap = (IFn) const__3.getRawRoot();
            // Records :starting before the definition runs, so readers outside the lock, such as
            // live-systems, can see the start in progress.
            swap.invoke(state, const__4.getRawRoot(), key, RT.map(const__9, const__10));
            try {
                // The definition and the config section are looked up by the unscoped sys-key, so
                // every scope of one system shares them and only the state key and the :scope
                // value differ.
                IFn system_def = (IFn) RT.get(RT.get(systems_catalogue, sys_key), const__14);
                Object conf = ((IFn) const__5.getRawRoot()).invoke(((IFn) const__6.getRawRoot()).invoke(config, sys_key), scope);
                // The definition returns an unstarted system map; component/start starts its parts
                // in dependency order, and its return value is what gets stored.
                Object system = ((IFn) const__7.getRawRoot()).invoke(system_def.invoke(conf));
                Object entry = RT.map(const__13, system, const__9, const__11);
                // Only systems with a worker definition get an empty :workers vector, which
                // start-workers! appends to and stop-system! checks for.
                if (((IFn) const__8.getRawRoot()).invoke(sys_key, systems_catalogue) == Boolean.TRUE)
                    entry = RT.assoc(entry, const__15, PersistentVector.EMPTY);
                swap.invoke(state, const__4.getRawRoot(), key, entry);
            } catch (Exception e) {
                // Any Exception from the definition or from component/start replaces the entry
                // with {:state :error :error e}; the call still returns true, so callers must read
                // the state to tell success from failure.
                swap.invoke(state, const__4.getRawRoot(), key, RT.map(const__9, const__12, const__12, e));
            }
            return true;
        }
    }
}

final class system$start_workers_BANG_ extends RestFn {
    static final Var const__0 = RT.var("valvovel.system", "lock");
    static final Var const__1 = RT.var("valvovel.system", "scope->key");
    static final Var const__2 = RT.var("valvovel.system", "systems-state");
    static final Var const__3 = RT.var("valvovel.system", "is-running?");
    static final Var const__4 = RT.var("valvovel.system", "n-cpu");
    static final Var const__5 = RT.var("valvovel.system", "sys->scope");
    static final Var const__6 = RT.var("com.stuartsierra.component", "start");
    static final Var const__7 = RT.var("clojure.core", "swap!");
    static final Var const__8 = RT.var("clojure.core", "assoc-in");
    static final Keyword const__9 = Keyword.intern(null, "worker-def");
    static final Keyword const__10 = Keyword.intern(null, "worker-count");
    static final Keyword const__11 = Keyword.intern(null, "system");
    static final Keyword const__12 = Keyword.intern(null, "workers");
    static final Keyword const__13 = Keyword.intern(null, "worker-id");
    static final Keyword const__14 = Keyword.intern(null, "sys-key");

    public int getRequiredArity() {
        return 2;
    }

    protected Object doInvoke(Object sys_key, Object systems_catalogue, Object rest) {
        // Optional arguments are, in order, the worker count and the scope.
        Object w_cnt = RT.first(rest);
        Object scope = RT.second(rest);
        synchronized (const__0.getRawRoot()) {
            Object key = ((IFn) const__1.getRawRoot()).invoke(sys_key, scope);
            // Goes through the one-argument is-running?, which reads systems-state; a system that
            // is absent, starting, stopping or in error makes this throw.
            if (((IFn) const__3.getRawRoot()).invoke(key) != Boolean.TRUE)
                throw new IllegalStateException("System " + key + " is not running");
            Object entry = RT.get(((IDeref) const__2.getRawRoot()).deref(), key);
            Object catalogue_entry = RT.get(systems_catalogue, sys_key);
            IFn worker_def = (IFn) RT.get(catalogue_entry, const__9);
            // The count falls back from the argument to the catalogue's :worker-count and then to
            // the n-cpu root, and it must be a Number.
            Object n = w_cnt != null ? w_cnt : RT.get(catalogue_entry, const__10, const__4.getRawRoot());
            // Each worker definition gets the running system map itself, with :scope, :worker-id
            // and :sys-key added, so workers receive the same component values the system holds.
            Object system = ((IFn) const__5.getRawRoot()).invoke(RT.get(entry, const__11), scope);
            IPersistentVector workers = (IPersistentVector) RT.get(entry, const__12, PersistentVector.EMPTY);
            // Ids continue from the current vector length, nil slots of stopped workers included:
            // with 2 existing slots and n = 3 the new workers get ids 2, 3 and 4 at those indexes.
            // A count of zero or less adds nothing. The extended vector is then stored under [key
            // :workers] and returned.
            for (long i = workers.count(), end = i + ((Number) n).longValue(); i < end; i++)
                workers = workers.cons(((IFn) const__6.getRawRoot()).invoke(
                    worker_def.invoke(RT.assoc(RT.assoc(system, const__13, i), const__14, sys_key))));
            ((IFn) const__7.getRawRoot()).invoke(const__2.getRawRoot(), const__8.getRawRoot(), Tuple.create(key, const__12), workers);
            return workers;
        }
    }
}

final class system$stop_worker_BANG_ extends AFunction {
    static final Var const__0 = RT.var("valvovel.system", "systems-state");
    static final Var const__1 = RT.var("com.stuartsierra.component", "stop");
    static final Var const__2 = RT.var("clojure.core", "swap!");
    static final Var const__3 = RT.var("clojure.core", "assoc-in");
    static final Keyword const__4 = Keyword.intern(null, "workers");

    public Object invoke(Object ns_sys_key, Object idx) {
        // Runs without the lock; idx indexes the :workers vector, and an index past its end makes
        // nth throw before anything is stopped.
        Object worker = RT.nth(RT.get(RT.get(((IDeref) const__0.getRawRoot()).deref(), ns_sys_key), const__4), RT.intCast(idx));
        // After the stop, the slot is set to nil instead of being removed, so the other workers
        // keep their indexes; live-systems reports that slot as nil.
        Object stopped = ((IFn) const__1.getRawRoot()).invoke(worker);
        ((IFn) const__2.getRawRoot()).invoke(const__0.getRawRoot(), const__3.getRawRoot(), Tuple.create(ns_sys_key, const__4, idx), null);
        return stopped;
    }
}

final class system$stop_all_workers_BANG_ extends AFunction {
    static final Var const__0 = RT.var("valvovel.system", "systems-state");
    static final Var const__1 = RT.var("com.stuartsierra.component", "stop");
    static final Var const__2 = RT.var("clojure.core", "swap!");
    static final Var const__3 = RT.var("clojure.core", "assoc-in");
    static final Keyword const__4 = Keyword.intern(null, "workers");

    public Object invoke(Object ns_sys_key) {
        // Runs without the lock of its own and skips slots already emptied by stop-worker!, since
        // stop-system! calls it while holding the lock.
        for (ISeq s = RT.seq(RT.get(RT.get(((IDeref) const__0.getRawRoot()).deref(), ns_sys_key), const__4)); s != null; s = s.next())
            if (s.first() != null)
                ((IFn) const__1.getRawRoot()).invoke(s.first());
        // Resets :workers to an empty vector, so workers started later get ids from 0 again;
        // returns the new value of systems-state from swap!.
        return ((IFn) const__2.getRawRoot()).invoke(const__0.getRawRoot(), const__3.getRawRoot(), Tuple.create(ns_sys_key, const__4), PersistentVector.EMPTY);
    }
}

final class system$cleanup_system_BANG_ extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "satisfies?");
    static final Var const__1 = RT.var("clojure.core.async.impl.protocols", "Channel");
    static final Var const__2 = RT.var("clojure.core.async", "close!");

    /**
     * Closes each value of the system map that satisfies the core.async Channel protocol and
     * returns the keys it closed, in the map's iteration order; other values are left alone.
     */
    public Object invoke(Object system) {
        IPersistentVector closed = PersistentVector.EMPTY;
        for (Object o : ((Map) system).entrySet()) {
            Map.Entry part = (Map.Entry) o;
            if (((IFn) const__0.getRawRoot()).invoke(const__1.getRawRoot(), part.getValue()) == Boolean.TRUE) {
                ((IFn) const__2.getRawRoot()).invoke(part.getValue());
                closed = closed.cons(part.getKey());
            }
        }
        return closed;
    }
}

final class system$stop_system_BANG_ extends RestFn {
    static final Var const__0 = RT.var("valvovel.system", "lock");
    static final Var const__1 = RT.var("valvovel.system", "scope->key");
    static final Var const__2 = RT.var("valvovel.system", "systems-state");
    static final Var const__3 = RT.var("valvovel.system", "is-running?");
    static final Var const__4 = RT.var("valvovel.system", "stop-all-workers!");
    static final Var const__5 = RT.var("com.stuartsierra.component", "stop");
    static final Var const__6 = RT.var("clojure.core", "swap!");
    static final Var const__7 = RT.var("clojure.core", "assoc-in");
    static final Var const__8 = RT.var("clojure.core", "dissoc");
    static final Keyword const__9 = Keyword.intern(null, "workers");
    static final Keyword const__10 = Keyword.intern(null, "state");
    static final Keyword const__11 = Keyword.intern(null, "stopping");
    static final Keyword const__12 = Keyword.intern(null, "system");

    public int getRequiredArity() {
        return 1;
    }

    protected Object doInvoke(Object sys_key, Object rest) {
        // Takes sys-key and an optional scope, and holds the same lock as start-system! and
        // start-workers!.
        synchronized (const__0.getRawRoot()) {
            Object key = ((IFn) const__1.getRawRoot()).invoke(sys_key, RT.first(rest));
            // Only :running systems can be stopped; an entry in :starting, :stopping or :error, or
            // no entry at all, makes this throw IllegalStateException and stays in place.
            if (((IFn) const__3.getRawRoot()).invoke(key) != Boolean.TRUE)
                throw new IllegalStateException("System " + key + " is not running");
            Object state = const__2.getRawRoot();
            // Workers are stopped before the system they were built from, since each holds that
            // system's parts.
            if (RT.get(RT.get(((IDeref) state).deref(), key), const__9) != null)
                ((IFn) const__4.getRawRoot()).invoke(key);
            IFn swap = (IFn) const__6.getRawRoot();
            // Marks :stopping so that readers outside the lock, such as live-systems, see the
            // transition while component/stop runs.
            swap.invoke(state, const__7.getRawRoot(), Tuple.create(key, const__10), const__11);
            // component/stop stops the parts in reverse dependency order, and the stopped map
            // becomes the return value.
            Object stopped = ((IFn) const__5.getRawRoot()).invoke(RT.get(RT.get(((IDeref) state).deref(), key), const__12));
            // Removing the entry lets start-system! use the same key again.
            swap.invoke(state, const__8.getRawRoot(), key);
            return stopped;
        }
    }
}

final class system$restart_system_BANG_ extends RestFn {
    static final Var const__0 = RT.var("valvovel.system", "stop-system!");
    static final Var const__1 = RT.var("valvovel.system", "start-system!");

    public int getRequiredArity() {
        return 3;
    }

    protected Object doInvoke(Object sys_key, Object systems_catalogue, Object config, Object rest) {
        // The optional fourth argument is the scope, passed to both calls. stop-system! throws
        // when the key is not running, so a restart never starts a system that was not running
        // before.
        Object scope = RT.first(rest);
        ((IFn) const__0.getRawRoot()).invoke(sys_key, scope);
        return ((IFn) const__1.getRawRoot()).invoke(sys_key, systems_catalogue, config, scope);
    }
}

final class system$run_systems_onstartup_BANG_ extends RestFn {
    static final Var const__0 = RT.var("valvovel.system", "start-system!");
    static final Var const__1 = RT.var("valvovel.system", "has-worker?");
    static final Var const__2 = RT.var("valvovel.system", "start-workers!");
    static final Keyword const__3 = Keyword.intern(null, "autostart");

    public int getRequiredArity() {
        return 2;
    }

    protected Object doInvoke(Object systems_catalogue, Object config, Object rest) {
        // Starts, without a scope, every catalogue entry with a truthy :autostart; the optional
        // third argument is the worker count for start-workers!, nil meaning the catalogue or
        // n-cpu default.
        for (Object o : ((Map) systems_catalogue).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (!RT.booleanCast(RT.get(entry.getValue(), const__3)))
                continue;
            ((IFn) const__0.getRawRoot()).invoke(entry.getKey(), systems_catalogue, config);
            // Workers are started even when start-system! returned false for an entry already
            // present; if that entry is not :running, start-workers! throws and the remaining
            // catalogue entries are not visited.
            if (((IFn) const__1.getRawRoot()).invoke(entry.getKey(), systems_catalogue) == Boolean.TRUE)
                ((IFn) const__2.getRawRoot()).invoke(entry.getKey(), systems_catalogue, RT.first(rest));
        }
        return null;
    }
}

final class system$stop_all_systems_BANG_ extends AFunction {
    static final Var const__0 = RT.var("valvovel.system", "systems-state");
    static final Var const__1 = RT.var("valvovel.system", "is-running?");
    static final Var const__2 = RT.var("valvovel.system", "stop-system!");

    public Object invoke() {
        // Iterates the keys of one snapshot of systems-state. These are already scoped keys, and
        // stop-system! called without a scope passes them through scope->key unchanged; keys that
        // are not :running are skipped instead of thrown on.
        for (ISeq s = RT.keys(((IDeref) const__0.getRawRoot()).deref()); s != null; s = s.next())
            if (((IFn) const__1.getRawRoot()).invoke(s.first()) == Boolean.TRUE)
                ((IFn) const__2.getRawRoot()).invoke(s.first());
        return null;
    }
}

final class system$start_system_bundle_BANG_ extends RestFn {
    static final Var const__0 = RT.var("valvovel.system", "start-system!");
    static final Var const__1 = RT.var("valvovel.system", "has-worker?");
    static final Var const__2 = RT.var("valvovel.system", "start-workers!");

    public int getRequiredArity() {
        return 3;
    }

    protected Object doInvoke(Object sys_key, Object systems_catalogue, Object config, Object rest) {
        // The optional arguments are the worker count and then the scope, the same order that
        // start-workers! takes.
        Object scope = RT.second(rest);
        Object started = ((IFn) const__0.getRawRoot()).invoke(sys_key, systems_catalogue, config, scope);
        // Workers are started whenever the catalogue has a worker definition, even if
        // start-system! returned false because the key already existed; the return value is
        // start-system!'s boolean.
        if (((IFn) const__1.getRawRoot()).invoke(sys_key, systems_catalogue) == Boolean.TRUE)
            ((IFn) const__2.getRawRoot()).invoke(sys_key, systems_catalogue, RT.first(rest), scope);
        return started;
    }
}

final class system$live_systems extends AFunction {
    static final Var const__0 = RT.var("valvovel.system", "systems-state");
    static final Keyword const__1 = Keyword.intern(null, "state");
    static final Keyword const__2 = Keyword.intern(null, "workers");

    public Object invoke() {
        // Builds a vector of [key {:state s}] pairs from one snapshot, adding :workers only to
        // entries that have that key.
        IPersistentVector live = PersistentVector.EMPTY;
        for (Object o : ((Map) ((IDeref) const__0.getRawRoot()).deref()).entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Object info = RT.map(const__1, RT.get(entry.getValue(), const__1));
            if (RT.contains(entry.getValue(), const__2) == Boolean.TRUE) {
                IPersistentVector idx = PersistentVector.EMPTY;
                long i = 0;
                // Example: workers [w0 nil w2] are reported as [0 nil 2], each live worker as its
                // index and each stopped slot as nil.
                for (ISeq s = RT.seq(RT.get(entry.getValue(), const__2)); s != null; s = s.next(), i++)
                    idx = idx.cons(s.first() == null ? null : i);
                info = RT.assoc(info, const__2, idx);
            }
            live = live.cons(Tuple.create(entry.getKey(), info));
        }
        return live;
    }
}
