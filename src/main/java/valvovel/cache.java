/*
 * Runs a component that periodically removes finished jobs from shared state. map->CacheEviction
 * attaches start and stop functions to a map as metadata. start launches a daemon thread that
 * wakes every :eviction-interval milliseconds and collects the ids in the :eviction-list map whose
 * end Date is at least :eviction-age milliseconds old. It then sends dissoc of those ids to both
 * the :job-state and :eviction-list agents. stop interrupts that thread.
 */
package valvovel;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentVector;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Date;
import java.util.Map;

final class cache$loading__6434__auto____23825 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "refer");
    static final Object const__1 = Symbol.intern(null, "clojure.core");

    public Object invoke() {
        // Binds Compiler.LOADER only for the refer call; the finally pops the binding even if
        // refer throws, keeping the thread-binding stack balanced.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            return ((IFn) const__0.getRawRoot()).invoke(const__1);
        } finally {
            Var.popThreadBindings();
        }
    }
}

final class cache$fn__23827 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "commute");
    static final Var const__1 = RT.var("clojure.core", "*loaded-libs*");
    static final Var const__2 = RT.var("clojure.core", "conj");
    static final Object const__3 = Symbol.intern(null, "valvovel.cache");

    public Object invoke() {
        // Records valvovel.cache in *loaded-libs*, so a later require treats the namespace as
        // loaded.
        return ((IFn) const__0.getRawRoot()).invoke(const__1.get(), const__2.getRawRoot(), const__3);
    }
}

/** Defines map->CacheEviction. */
final class cache$fn__23832 extends AFunction {
    static final Var const__0 = RT.var("valvovel.cache", "map->CacheEviction");

    public Object invoke() {
        const__0.bindRoot(new cache$fn__23832$map__GT_CacheEviction());
        return const__0;
    }
}

final class cache$fn__23832$map__GT_CacheEviction extends AFunction {
    /**
     * The keys are fully qualified protocol method symbols, which is how a protocol is extended
     * through metadata, so a plain map can answer start and stop.
     */
    static final Object const__0 = RT.map(Symbol.intern("com.stuartsierra.component", "start"), new cache$fn__23832$start(),
                                          Symbol.intern("com.stuartsierra.component", "stop"), new cache$fn__23832$stop());

    public Object invoke(Object m) {
        // withMeta replaces metadata rather than merging it, and m must be an IObj such as a
        // persistent map.
        return ((IObj) m).withMeta((IPersistentMap) const__0);
    }
}

final class cache$fn__23832$start extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "thread");

    public Object invoke(Object component) {
        Thread t = new Thread(new cache$fn__23832$start$fn__23838(component), "cache-eviction");
        t.setDaemon(true);
        t.start();
        // The thread is kept under :thread so stop can find and interrupt it.
        return RT.assoc(component, const__0, t);
    }
}

/** Every eviction-interval, evicts the jobs that ended at least eviction-age ago. */
final class cache$fn__23832$start$fn__23838 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "apply");
    static final Var const__1 = RT.var("clojure.core", "send");
    static final Var const__2 = RT.var("clojure.core", "dissoc");
    static final Keyword const__3 = Keyword.intern(null, "eviction-interval");
    static final Keyword const__4 = Keyword.intern(null, "eviction-age");
    static final Keyword const__5 = Keyword.intern(null, "job-state");
    static final Keyword const__6 = Keyword.intern(null, "eviction-list");
    final Object component;

    cache$fn__23832$start$fn__23838(Object component) {
        this.component = component;
    }

    public Object invoke() {
        // The settings are read once, when the thread starts; a missing value fails here and ends
        // the thread.
        long interval = ((Number) RT.get(component, const__3)).longValue();
        long age = ((Number) RT.get(component, const__4)).longValue();
        Object eviction_list = RT.get(component, const__6);
        while (true) {
            try {
                // An interrupt that arrives during a scan leaves the flag set, so the next sleep
                // throws at once and the loop still ends.
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return null;
            }
            long now = System.currentTimeMillis();
            IPersistentVector ids = PersistentVector.EMPTY;
            // Each value must be a Date. With now 10000 and age 3000, an entry that ended at 6500
            // is collected; one that ended at 8000 is kept.
            for (Object o : ((Map) ((IDeref) eviction_list).deref()).entrySet())
                if (now - ((Date) ((Map.Entry) o).getValue()).getTime() >= age)
                    ids = ids.cons(((Map.Entry) o).getKey());
            if (ids.count() > 0) {
                IFn apply = (IFn) const__0.getRawRoot();
                // apply spreads the ids as (send agent dissoc id1 id2 ...); since send is
                // asynchronous, a later scan may resend ids not yet removed, and dissoc of an
                // absent key changes nothing.
                apply.invoke(const__1.getRawRoot(), RT.get(component, const__5), const__2.getRawRoot(), ids);
                apply.invoke(const__1.getRawRoot(), eviction_list, const__2.getRawRoot(), ids);
            }
        }
    }
}

final class cache$fn__23832$stop extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "thread");

    public Object invoke(Object component) {
        Thread t = (Thread) RT.get(component, const__0);
        if (t != null)
            t.interrupt();
        return RT.dissoc(component, const__0);
    }
}
