/*
 * Defines the component systems of a local job runner and the lifecycle functions attached to
 * their parts. The core system holds job-state and eviction agents, a job-definition atom with its
 * watcher, an action channel with its processor, and job channels taken from config. Each worker
 * system copies eight of those entries from the map it is built from and adds a job-worker, whose
 * thread takes jobs from jobs-chan or new-jobs-chan, runs one step per take and passes the job
 * back or on to finished-jobs-chan. The archival system's archiver thread takes from that finished
 * channel and inserts each job into an H2 database through a pooled datasource. Start and stop for
 * the worker, the pool and the archiver are attached as metadata on plain maps, and both loop
 * threads share stop_loop's start and stop.
 */
package valvovel.system;

import clojure.lang.AFunction;
import clojure.lang.ArraySeq;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Util;
import clojure.lang.Var;

import org.h2.jdbcx.JdbcConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Map;

/**
 * Binds Compiler.LOADER to this class's loader while it requires component, core.async and the
 * repo, actions and cache namespaces, which supply the record constructors and functions used
 * below.
 */
final class local$loading__6434__auto____23628 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "refer");
    static final Object const__1 = Symbol.intern(null, "clojure.core");
    static final Var const__2 = RT.var("clojure.core", "require");

    public Object invoke() {
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            return ((IFn) const__2.getRawRoot()).invoke(Symbol.intern(null, "com.stuartsierra.component"),
                Symbol.intern(null, "clojure.core.async"), Symbol.intern(null, "valvovel.repo"),
                Symbol.intern(null, "valvovel.actions"), Symbol.intern(null, "valvovel.cache"));
        } finally {
            // Pops in finally so the binding is removed even when a require throws.
            Var.popThreadBindings();
        }
    }
}

final class local$fn__23881 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "commute");
    static final Var const__1 = RT.var("clojure.core", "*loaded-libs*");
    static final Var const__2 = RT.var("clojure.core", "conj");
    static final Object const__3 = Symbol.intern(null, "valvovel.system.local");

    public Object invoke() {
        // Adds valvovel.system.local to *loaded-libs* so require treats it as already loaded.
        return ((IFn) const__0.getRawRoot()).invoke(const__1.get(), const__2.getRawRoot(), const__3);
    }
}

final class local$local_core_system extends AFunction {
    static final Var const__0 = RT.var("com.stuartsierra.component", "system-map");
    static final Var const__1 = RT.var("com.stuartsierra.component", "using");
    static final Var const__2 = RT.var("clojure.core", "agent");
    static final Var const__3 = RT.var("clojure.core", "atom");
    static final Var const__4 = RT.var("clojure.core.async", "chan");
    static final Var const__5 = RT.var("valvovel.cache", "map->CacheEviction");
    static final Var const__6 = RT.var("valvovel.repo", "map->RepoWatcher");
    static final Var const__7 = RT.var("valvovel.repo", "get-all-revisions!");
    static final Var const__8 = RT.var("valvovel.actions", "map->ActionProcessor");

    /**
     * Keyword.intern returns the same keyword for the same name, so keywords built here on each
     * call compare with == to those stored elsewhere.
     */
    static Keyword k(String name) {
        return Keyword.intern(null, name);
    }

    public Object invoke(Object config) {
        IFn using = (IFn) const__1.getRawRoot();
        Object repo_path = RT.get(config, k("jobs-repo-path"));
        Object interval = RT.get(config, k("eviction-interval"));
        Object age = RT.get(config, k("eviction-age"));
        // A missing or nil interval or age falls back to 60000 and 3600000 respectively.
        Object cache_eviction = ((IFn) const__5.getRawRoot()).invoke(RT.map(k("eviction-interval"), interval != null ? interval : 60000L,
                                                                            k("eviction-age"), age != null ? age : 3600000L));
        Object repo_watcher = ((IFn) const__6.getRawRoot()).invoke(RT.map(k("folder-path"), repo_path));
        // The action processor gets a fixed threadpool-size of 2; config does not change it.
        Object action_processor = ((IFn) const__8.getRawRoot()).invoke(RT.map(k("threadpool-size"), 2L));
        // get-all-revisions! runs here, when the map is built, not when the system starts. The
        // cache eviction depends on both agents, the repo watcher gets the job-defs atom as
        // :jd-atom, and the action processor gets action-chan as :action-requests-ch; node-id and
        // the three job channels are stored exactly as config holds them.
        return ((IFn) const__0.getRawRoot()).applyTo(ArraySeq.create(
            k("server-config"), config,
            k("node-id"), RT.get(config, k("node-id")),
            k("job-state"), ((IFn) const__2.getRawRoot()).invoke(PersistentArrayMap.EMPTY),
            k("eviction-list"), ((IFn) const__2.getRawRoot()).invoke(PersistentArrayMap.EMPTY),
            k("cache-eviction"), using.invoke(cache_eviction, RT.map(k("job-state"), k("job-state"), k("eviction-list"), k("eviction-list"))),
            k("job-defs"), ((IFn) const__3.getRawRoot()).invoke(((IFn) const__7.getRawRoot()).invoke(repo_path)),
            k("repo-watcher"), using.invoke(repo_watcher, RT.map(k("jd-atom"), k("job-defs"))),
            k("job-folder-path"), RT.get(config, k("job-folder-path")),
            k("action-chan"), ((IFn) const__4.getRawRoot()).invoke(),
            k("action-processor"), using.invoke(action_processor, RT.map(k("action-requests-ch"), k("action-chan"))),
            k("new-jobs-chan"), RT.get(config, k("new-jobs-chan")),
            k("jobs-chan"), RT.get(config, k("jobs-chan")),
            k("finished-jobs-chan"), RT.get(config, k("finished-jobs-chan"))));
    }
}

final class local$local_worker_system extends AFunction {
    static final Var const__0 = RT.var("com.stuartsierra.component", "system-map");
    static final Var const__1 = RT.var("com.stuartsierra.component", "using");
    /**
     * The eight keys copied from the given config into the worker system and injected into
     * job-worker; when start-workers! builds a worker, that config is the running core system plus
     * :worker-id and :sys-key.
     */
    static final Object[] const__2 = {Keyword.intern(null, "node-id"), Keyword.intern(null, "job-state"), Keyword.intern(null, "eviction-list"),
        Keyword.intern(null, "new-jobs-chan"), Keyword.intern(null, "jobs-chan"), Keyword.intern(null, "finished-jobs-chan"),
        Keyword.intern(null, "worker-id"), Keyword.intern(null, "sys-key")};
    /**
     * Lifecycle functions keyed by the fully qualified start and stop symbols; attached as
     * metadata, they let component/start and component/stop act on a plain map, and one instance
     * of each serves every worker.
     */
    static final Object const__3 = RT.map(Symbol.intern("com.stuartsierra.component", "start"), new local$job_worker$start(),
                                          Symbol.intern("com.stuartsierra.component", "stop"), new local$stop_loop());

    public Object invoke(Object config) {
        // Two slots for each copied key plus two for job-worker, so 8 keys give 18 entries.
        Object[] keyvals = new Object[const__2.length * 2 + 2];
        Object dependencies = PersistentArrayMap.EMPTY;
        for (int i = 0; i < const__2.length; i++) {
            keyvals[2 * i] = const__2[i];
            keyvals[2 * i + 1] = RT.get(config, const__2[i]);
            // Maps each key to itself, so job-worker receives every copied entry under the same
            // name.
            dependencies = RT.assoc(dependencies, const__2[i], const__2[i]);
        }
        keyvals[keyvals.length - 2] = Keyword.intern(null, "job-worker");
        // With these dependencies, component/start assocs the eight values into the empty
        // job-worker map before its start function runs.
        keyvals[keyvals.length - 1] = ((IFn) const__1.getRawRoot()).invoke(PersistentArrayMap.EMPTY.withMeta((IPersistentMap) const__3), dependencies);
        return ((IFn) const__0.getRawRoot()).applyTo(ArraySeq.create(keyvals));
    }
}

final class local$job_worker$start extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "jobs-chan");
    static final Keyword const__1 = Keyword.intern(null, "new-jobs-chan");

    public Object invoke(Object component) {
        // jobs-chan comes before new-jobs-chan, and the loop takes with priority, so when both are
        // ready a job already in progress is picked before a new one.
        return local$stop_loop.start(component, new local$job_worker$run_step(component), RT.get(component, const__0), RT.get(component, const__1));
    }
}

/** Runs one step of a job taken, then hands the job on: back to jobs-chan, or to finished-jobs-chan. */
final class local$job_worker$run_step extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "eval");
    static final Var const__1 = RT.var("clojure.core", "merge");
    static final Var const__2 = RT.var("clojure.core", "send");
    static final Var const__3 = RT.var("clojure.core", "assoc");
    static final Var const__4 = RT.var("clojure.core.async", "put!");
    static final Var const__5 = RT.var("clojure.core.async", ">!!");
    static final Keyword const__6 = Keyword.intern(null, "jobdef");
    static final Keyword const__7 = Keyword.intern(null, "steps");
    static final Keyword const__8 = Keyword.intern(null, "step");
    static final Keyword const__9 = Keyword.intern(null, "properties");
    static final Keyword const__10 = Keyword.intern(null, "workload");
    static final Keyword const__11 = Keyword.intern(null, "state");
    static final Keyword const__12 = Keyword.intern(null, "running");
    static final Keyword const__13 = Keyword.intern(null, "finished");
    static final Keyword const__14 = Keyword.intern(null, "error");
    static final Keyword const__15 = Keyword.intern(null, "jobid");
    static final Keyword const__16 = Keyword.intern(null, "job-state");
    static final Keyword const__17 = Keyword.intern(null, "eviction-list");
    static final Keyword const__18 = Keyword.intern(null, "jobs-chan");
    static final Keyword const__19 = Keyword.intern(null, "finished-jobs-chan");
    /**
     * The started job-worker map, from which each step reads the agents and channels it writes to.
     */
    final Object component;

    local$job_worker$run_step(Object component) {
        this.component = component;
    }

    public Object invoke(Object job) {
        // A missing :step means the job has not run yet, so it starts at step 0.
        Object steps = RT.get(RT.get(job, const__6), const__7);
        Object step = RT.get(job, const__8, 0L);
        try {
            // The step's :workload is evaluated with eval on every run and must yield a function;
            // an index outside :steps, a non-function result or an Exception thrown by the
            // workload all end in the catch.
            IFn workload = (IFn) ((IFn) const__0.getRawRoot()).invoke(RT.get(RT.nth(steps, RT.intCast(step)), const__10));
            Object properties = RT.get(job, const__9);
            Object result = workload.invoke(properties);
            // Only a map result is merged over the properties, its keys winning; any other return
            // value, nil included, leaves them as they were.
            if (result instanceof Map)
                properties = ((IFn) const__1.getRawRoot()).invoke(properties, result);
            // Example: with 3 steps, finishing step 1 stores step 2 and :running, while finishing
            // step 2 stores step 3 and :finished.
            long next = ((Number) step).longValue() + 1;
            job = RT.assoc(RT.assoc(RT.assoc(job, const__9, properties), const__8, next),
                           const__11, next < RT.count(steps) ? const__12 : const__13);
        } catch (Exception e) {
            // On failure the step and properties stay as they were; the job gets :state :error
            // with the message under :error, so it takes the finished path below.
            job = RT.assoc(RT.assoc(job, const__11, const__14), const__14, e.getMessage());
        }
        // send applies the assoc on an agent thread, so the job-state map, keyed by :jobid, is
        // updated asynchronously.
        Object jobid = RT.get(job, const__15);
        ((IFn) const__2.getRawRoot()).invoke(RT.get(component, const__16), const__3.getRawRoot(), jobid, job);
        // Running jobs go back with put!, which does not block, so this worker thread can take its
        // next value at once.
        if (RT.get(job, const__11) == const__12)
            return ((IFn) const__4.getRawRoot()).invoke(RT.get(component, const__18), job);
        ((IFn) const__2.getRawRoot()).invoke(RT.get(component, const__17), const__3.getRawRoot(), jobid, new Date());
        // Finished or failed jobs, just timestamped in the eviction-list agent, go to
        // finished-jobs-chan with >!!, which blocks this thread until the channel accepts the job.
        return ((IFn) const__5.getRawRoot()).invoke(RT.get(component, const__19), job);
    }
}

/**
 * The thread of a job worker or the archiver: hands each value taken from its channels to handle,
 * until the component's stop-ch closes or a channel does. Stopping the component closes stop-ch.
 */
final class local$stop_loop extends AFunction {
    static final Var const__0 = RT.var("clojure.core.async", "chan");
    static final Var const__1 = RT.var("clojure.core.async", "alts!!");
    static final Var const__2 = RT.var("clojure.core.async", "close!");
    static final Keyword const__3 = Keyword.intern(null, "stop-ch");
    static final Keyword const__4 = Keyword.intern(null, "priority");

    static Object start(Object component, IFn handle, Object... chans) {
        // A fresh stop channel per start that nothing writes to; only closing it, in invoke below,
        // makes alts!! return it.
        Object stop_ch = ((IFn) const__0.getRawRoot()).invoke();
        Object[] ports = new Object[chans.length + 1];
        ports[0] = stop_ch;
        System.arraycopy(chans, 0, ports, 1, chans.length);
        // stop_ch comes first, and :priority true makes alts!! try ports in vector order, so a
        // pending stop wins over waiting values.
        Object alts_ports = RT.vector(ports);
        Thread t = new Thread(() -> {
            while (true) {
                Object taken = ((IFn) const__1.getRawRoot()).invoke(alts_ports, const__4, true);
                // A take from a closed port yields nil, so the thread ends when stop_ch is closed
                // or when an input channel is closed and drained.
                if (RT.nth(taken, 1) == stop_ch || RT.nth(taken, 0) == null)
                    return;
                handle.invoke(RT.nth(taken, 0));
            }
        });
        // As a daemon thread, a running loop does not keep the JVM from exiting.
        t.setDaemon(true);
        t.start();
        // The returned component carries :stop-ch, which is how invoke later finds the channel to
        // close.
        return RT.assoc(component, const__3, stop_ch);
    }

    public Object invoke(Object component) {
        // Closing stop_ch makes a blocked alts!! return at once, while a handle call already
        // running finishes first; without :stop-ch, as on a second stop, nothing is closed.
        if (RT.get(component, const__3) != null)
            ((IFn) const__2.getRawRoot()).invoke(RT.get(component, const__3));
        // Dropping :stop-ch leaves a map that start can use again.
        return RT.dissoc(component, const__3);
    }
}

final class local$archival_system extends AFunction {
    static final Var const__0 = RT.var("com.stuartsierra.component", "system-map");
    static final Var const__1 = RT.var("com.stuartsierra.component", "using");
    static final Keyword const__2 = Keyword.intern(null, "finished-jobs-chan");
    static final Keyword const__3 = Keyword.intern(null, "db-pool");
    static final Keyword const__4 = Keyword.intern(null, "jdbc-url");
    static final Keyword const__5 = Keyword.intern(null, "archiver");
    static final Object const__6 = RT.map(Symbol.intern("com.stuartsierra.component", "start"), new local$db_pool$start(),
                                          Symbol.intern("com.stuartsierra.component", "stop"), new local$db_pool$stop());
    static final Object const__7 = RT.map(Symbol.intern("com.stuartsierra.component", "start"), new local$archiver$start(),
                                          Symbol.intern("com.stuartsierra.component", "stop"), new local$stop_loop());

    public Object invoke(Object config) {
        // The pool is a plain map holding only :jdbc-url, with the pool's start and stop attached
        // as metadata.
        Object db_pool = ((IObj) RT.map(const__4, RT.get(config, const__4))).withMeta((IPersistentMap) const__6);
        // The archiver depends on the pool and on the finished-jobs channel, which are assoc'd
        // into it under the same keys before its start runs.
        Object archiver = ((IFn) const__1.getRawRoot()).invoke(PersistentArrayMap.EMPTY.withMeta((IPersistentMap) const__7),
                                                                RT.map(const__3, const__3, const__2, const__2));
        // finished-jobs-chan is the channel given in config, so this system consumes what worker
        // systems built with the same channel produce.
        return ((IFn) const__0.getRawRoot()).invoke(const__2, RT.get(config, const__2), const__3, db_pool, const__5, archiver);
    }
}

final class local$db_pool$start extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "jdbc-url");
    static final Keyword const__1 = Keyword.intern(null, "datasource");

    public Object invoke(Object component) {
        // Creates an H2 connection pool from :jdbc-url, passing empty strings for user and
        // password, and keeps it under :datasource for the archiver.
        return RT.assoc(component, const__1, JdbcConnectionPool.create((String) RT.get(component, const__0), "", ""));
    }
}

final class local$db_pool$stop extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "datasource");

    public Object invoke(Object component) {
        // Disposes the pool only if start ran.
        if (RT.get(component, const__0) != null)
            ((JdbcConnectionPool) RT.get(component, const__0)).dispose();
        // Removing :datasource lets the same map be started again with a new pool.
        return RT.dissoc(component, const__0);
    }
}

final class local$archiver$start extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "finished-jobs-chan");

    public Object invoke(Object component) {
        // Unlike the job worker, the archiver takes from one channel only, finished-jobs-chan.
        return local$stop_loop.start(component, new local$archiver$archive(component), RT.get(component, const__0));
    }
}

/** Inserts a finished job into the jobs table. */
final class local$archiver$archive extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "pr-str");
    static final Keyword const__1 = Keyword.intern(null, "db-pool");
    static final Keyword const__2 = Keyword.intern(null, "datasource");
    static final Keyword const__3 = Keyword.intern(null, "jobid");
    static final Keyword const__4 = Keyword.intern(null, "jobdef");
    static final Keyword const__5 = Keyword.intern(null, "name");
    static final Keyword const__6 = Keyword.intern(null, "state");
    /**
     * The started archiver map; its :db-pool is the started pool component.
     */
    final Object component;

    local$archiver$archive(Object component) {
        this.component = component;
    }

    public Object invoke(Object job) {
        // Reads the pool from the injected db-pool component on each insert.
        JdbcConnectionPool ds = (JdbcConnectionPool) RT.get(RT.get(component, const__1), const__2);
        // try-with-resources closes the statement and returns the connection to the pool on every
        // path, including a failed insert.
        try (Connection c = ds.getConnection();
             PreparedStatement ps = c.prepareStatement("INSERT INTO jobs (jobid, jobdef, state, job) VALUES (?, ?, ?, ?)")) {
            // String.valueOf turns a missing jobid or jobdef name into the text "null" instead of
            // failing.
            ps.setString(1, String.valueOf(RT.get(job, const__3)));
            ps.setString(2, String.valueOf(RT.get(RT.get(job, const__4), const__5)));
            // The state must be a Keyword, as run_step leaves it (:finished or :error); getName
            // stores it without the colon.
            ps.setString(3, ((Keyword) RT.get(job, const__6)).getName());
            // The whole job map is stored as its pr-str text.
            ps.setString(4, (String) ((IFn) const__0.getRawRoot()).invoke(job));
            // Returns the row count from executeUpdate.
            return ps.executeUpdate();
        } catch (Exception e) {
            // sneakyThrow rethrows checked SQL exceptions as they are, without wrapping, even
            // though invoke declares none.
            throw Util.sneakyThrow(e);
        }
    }
}
