/*
 * Stores job definitions as EDN revision files under a repository folder, with one subfolder per
 * definition, files named name.NNN.edn, and a HEAD file holding one EDN note per line. Readers
 * find revisions by parsing the number out of each file name and treat the highest as head. save!
 * holds both a monitor inside the JVM and a file lock on HEAD while it writes the next revision
 * and appends its note. The RepoWatcher component watches the folder and swaps every created or
 * modified revision file into a jd-atom map of name to revision to {:job-def}. add-head2map keeps
 * :head in that map pointing at the newest revision.
 */
package valvovel;

import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.IPersistentVector;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentArrayMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Tuple;
import clojure.lang.Util;
import clojure.lang.Var;

import io.methvin.watcher.DirectoryChangeEvent;
import io.methvin.watcher.DirectoryChangeListener;
import io.methvin.watcher.DirectoryWatcher;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

final class repo$loading__6434__auto____7989 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "refer");
    static final Object const__1 = Symbol.intern(null, "clojure.core");
    static final Var const__2 = RT.var("clojure.core", "require");
    static final Object const__3 = Symbol.intern(null, "clojure.edn");
    static final Object const__4 = Symbol.intern(null, "clojure.java.io");
    static final Object const__5 = Symbol.intern(null, "com.stuartsierra.component");

    public Object invoke() {
        // LOADER is bound only while refer and require run; the finally pops it even when a
        // require fails.
        Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
        try {
            ((IFn) const__0.getRawRoot()).invoke(const__1);
            return ((IFn) const__2.getRawRoot()).invoke(const__3, const__4, const__5);
        } finally {
            Var.popThreadBindings();
        }
    }
}

final class repo$fn__18179 extends AFunction {
    static final Var const__0 = RT.var("clojure.core", "commute");
    static final Var const__1 = RT.var("clojure.core", "*loaded-libs*");
    static final Var const__2 = RT.var("clojure.core", "conj");
    static final Object const__3 = Symbol.intern(null, "valvovel.repo");

    public Object invoke() {
        // Records valvovel.repo in *loaded-libs*, so a later require treats the namespace as
        // loaded.
        return ((IFn) const__0.getRawRoot()).invoke(const__1.get(), const__2.getRawRoot(), const__3);
    }
}

final class repo$keyify extends AFunction {
    /**
     * Indexes the elements by their value at key; a later element with the same value overwrites
     * an earlier one, and nil or empty input gives {}. For example, :id over [{:id 1 :a 1} {:id 1
     * :a 2}] gives {1 {:id 1 :a 2}}.
     */
    public Object invoke(Object key, Object maps_array) {
        Object m = PersistentArrayMap.EMPTY;
        for (ISeq s = RT.seq(maps_array); s != null; s = s.next())
            m = RT.assoc(m, RT.get(s.first(), key), s.first());
        return m;
    }
}

final class repo$read_job_def extends AFunction {
    static final Var const__0 = RT.var("clojure.edn", "read-string");
    static final Var const__1 = RT.var("clojure.core", "slurp");

    public Object invoke(Object edn_file) {
        // Returns whatever the EDN text holds, which need not be a map; watcher-callback checks
        // for a map before using it.
        return ((IFn) const__0.getRawRoot()).invoke(((IFn) const__1.getRawRoot()).invoke(edn_file));
    }
}

final class repo$parse_revision extends AFunction {
    public Object invoke(Object extension) {
        String s = (String) extension;
        // A leading dot is dropped, so ".012" gives 12; anything that is not a plain number throws
        // NumberFormatException.
        return Long.valueOf(s.startsWith(".") ? s.substring(1) : s);
    }
}

final class repo$get_revision extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "parse-revision");

    public Object invoke(Object f) {
        // For example, "build.012.edn" becomes base "build.012" and the text from its last dot,
        // ".012", parses to 12. The callers pass only names matching REVISION_FILE, which ensures
        // that dot exists.
        String base = ((File) f).getName().replaceFirst("\\.edn$", "");
        return ((IFn) const__0.getRawRoot()).invoke(base.substring(base.lastIndexOf('.')));
    }
}

final class repo$list_revisions extends AFunction {
    /** A revision file: name.NNN.edn */
    static final Pattern REVISION_FILE = Pattern.compile(".+\\.\\d+\\.edn");
    static final Var const__0 = RT.var("clojure.java.io", "file");
    static final Var const__1 = RT.var("valvovel.repo", "get-revision");

    public Object invoke(Object def_folder) {
        Object m = PersistentArrayMap.EMPTY;
        // listFiles returns null for a path that is not a directory or cannot be read, and that
        // case yields {}. The result maps each Long revision to its File; if two names give the
        // same number, such as "a.1.edn" and "a.01.edn", the one listed later wins.
        File[] files = ((File) ((IFn) const__0.getRawRoot()).invoke(def_folder)).listFiles();
        for (File f : files == null ? new File[0] : files)
            if (f.isFile() && REVISION_FILE.matcher(f.getName()).matches())
                m = RT.assoc(m, ((IFn) const__1.getRawRoot()).invoke(f), f);
        return m;
    }
}

final class repo$get_head_rev extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "list-revisions");

    public Object invoke(Object def_folder) {
        long head = 0;
        // Starts from 0, so a folder with no revisions has head 0; for example, keys 1, 3 and 2
        // give 3.
        for (ISeq s = RT.keys(((IFn) const__0.getRawRoot()).invoke(def_folder)); s != null; s = s.next())
            head = Math.max(head, (Long) s.first());
        return head;
    }
}

final class repo$read_head extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "get-head-rev");
    static final Var const__1 = RT.var("valvovel.repo", "list-revisions");
    static final Var const__2 = RT.var("valvovel.repo", "read-job-def");
    static final Keyword const__3 = Keyword.intern(null, "revision");

    public Object invoke(Object def_folder) {
        Object rev = ((IFn) const__0.getRawRoot()).invoke(def_folder);
        // Returns [0 nil] when there is no revision, so callers taking the second element get nil.
        if (((Long) rev) == 0)
            return Tuple.create(rev, null);
        Object f = RT.get(((IFn) const__1.getRawRoot()).invoke(def_folder), rev);
        // The revision number in the file name overrides any :revision stored inside the file.
        return Tuple.create(rev, RT.assoc(((IFn) const__2.getRawRoot()).invoke(f), const__3, rev));
    }
}

final class repo$list_head_defs extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "get-head-rev");

    /** The definition folders of a repository folder, by name. */
    static File[] defFolders(Object repo_folder) {
        File[] dirs = new File(repo_folder.toString()).listFiles(File::isDirectory);
        dirs = dirs == null ? new File[0] : dirs;
        // Sorting by path makes every folder walk in this file visit the definitions in a stable
        // name order.
        Arrays.sort(dirs);
        return dirs;
    }

    public Object invoke(Object repo_folder) {
        IPersistentVector v = PersistentVector.EMPTY;
        for (File dir : defFolders(repo_folder))
            v = v.cons(Tuple.create(dir.getName(), ((IFn) const__0.getRawRoot()).invoke(dir)));
        // Yields [folder-name head-rev] pairs, with 0 for a folder without revisions; an empty
        // repository gives nil.
        return RT.seq(v);
    }
}

final class repo$get_revision_notes extends AFunction {
    static final Var const__0 = RT.var("clojure.java.io", "file");
    static final Var const__1 = RT.var("clojure.edn", "read-string");
    static final Var const__2 = RT.var("valvovel.repo", "get-revision-notes");
    static final Var const__3 = RT.var("clojure.core", "name");
    static final Keyword const__4 = Keyword.intern(null, "revision");
    static final Keyword const__5 = Keyword.intern(null, "user");
    static final Keyword const__6 = Keyword.intern(null, "notes");
    static final Keyword const__7 = Keyword.intern(null, "name");

    /**
     * Maps each revision to {:user :notes} from the HEAD lines, each an EDN map as save! appends
     * it. When a revision appears on two lines, the later line wins, and a missing HEAD gives {}.
     * Checked I/O errors are rethrown unchecked.
     */
    public Object invoke(Object def_folder) {
        File head = (File) ((IFn) const__0.getRawRoot()).invoke(def_folder, "HEAD");
        Object notes = PersistentArrayMap.EMPTY;
        if (!head.exists())
            return notes;
        try {
            for (String line : Files.readAllLines(head.toPath(), StandardCharsets.UTF_8)) {
                if (line.isBlank())
                    continue;
                Object m = ((IFn) const__1.getRawRoot()).invoke(line);
                notes = RT.assoc(notes, RT.get(m, const__4), RT.map(const__5, RT.get(m, const__5), const__6, RT.get(m, const__6)));
            }
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
        return notes;
    }

    public Object invoke(Object job_def, Object repo_path) {
        Object def_name = ((IFn) const__3.getRawRoot()).invoke(RT.get(job_def, const__7));
        // The folder is repo_path/(name (:name job_def)), so :build resolves to folder "build";
        // the call goes through the var to the one-argument arity.
        return ((IFn) const__2.getRawRoot()).invoke(((IFn) const__0.getRawRoot()).invoke(repo_path, def_name));
    }
}

final class repo$list_all_revisions extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "get-revision-notes");
    static final Var const__1 = RT.var("valvovel.repo", "list-revisions");
    static final Keyword const__2 = Keyword.intern(null, "user");
    static final Keyword const__3 = Keyword.intern(null, "notes");

    public Object invoke(Object repo_folder) {
        IPersistentVector all = PersistentVector.EMPTY;
        for (File dir : repo$list_head_defs.defFolders(repo_folder)) {
            Object notes = ((IFn) const__0.getRawRoot()).invoke(dir);
            Map revs = (Map) ((IFn) const__1.getRawRoot()).invoke(dir);
            // Revisions are sorted newest first, so keys 1, 3 and 2 become [3 2 1].
            Long[] numbers = (Long[]) revs.keySet().toArray(new Long[0]);
            Arrays.sort(numbers, Comparator.reverseOrder());
            IPersistentVector revisions = PersistentVector.EMPTY;
            for (Object rev : numbers) {
                Object note = RT.get(notes, rev);
                // Each row is [rev date user notes]; the date comes from the file's modification
                // time, and a revision without a HEAD note gets nil user and notes.
                revisions = revisions.cons(RT.vector(rev, new Date(((File) revs.get(rev)).lastModified()),
                                                     RT.get(note, const__2), RT.get(note, const__3)));
            }
            all = all.cons(Tuple.create(dir.getName(), revisions));
        }
        return RT.seq(all);
    }
}

final class repo$get_all_head_defs extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "read-head");

    public Object invoke(Object repo_folder) {
        IPersistentVector defs = PersistentVector.EMPTY;
        for (File dir : repo$list_head_defs.defFolders(repo_folder))
            defs = defs.cons(RT.second(((IFn) const__0.getRawRoot()).invoke(dir)));
        return RT.seq(defs);
    }
}

final class repo$add_head2map extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "head");

    public Object invoke(Object m) {
        Object head = null;
        // Only numeric keys count, so an existing :head is skipped and reapplying recomputes it.
        // For example, {1 a, 3 b, :head a} gets :head b; with no numeric key, :head becomes nil.
        for (ISeq s = RT.keys(m); s != null; s = s.next())
            if (s.first() instanceof Number && (head == null || ((Number) s.first()).longValue() > ((Number) head).longValue()))
                head = s.first();
        return RT.assoc(m, const__0, RT.get(m, head));
    }
}

final class repo$get_all_revisions_BANG_ extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "list-revisions");
    static final Var const__1 = RT.var("valvovel.repo", "read-job-def");
    static final Var const__2 = RT.var("valvovel.repo", "add-head2map");
    static final Keyword const__3 = Keyword.intern(null, "job-def");

    public Object invoke(Object repo_folder) {
        Object all = PersistentArrayMap.EMPTY;
        for (File dir : repo$list_head_defs.defFolders(repo_folder)) {
            Object revisions = PersistentArrayMap.EMPTY;
            for (Object o : ((Map) ((IFn) const__0.getRawRoot()).invoke(dir)).entrySet()) {
                Map.Entry e = (Map.Entry) o;
                // Unlike read-head, these definitions do not get :revision added. Every revision
                // file of every folder is read.
                revisions = RT.assoc(revisions, e.getKey(), RT.map(const__3, ((IFn) const__1.getRawRoot()).invoke(e.getValue())));
            }
            // The result has the same shape that watcher-callback keeps in jd-atom: name to
            // revision to {:job-def}, plus :head.
            all = RT.assoc(all, dir.getName(), ((IFn) const__2.getRawRoot()).invoke(revisions));
        }
        return all;
    }
}

final class repo$get_head_def extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "read-head");
    static final Var const__1 = RT.var("clojure.java.io", "file");

    public Object invoke(Object repo_folder, Object def_name) {
        // Returns nil when the definition folder has no revisions.
        return RT.second(((IFn) const__0.getRawRoot()).invoke(((IFn) const__1.getRawRoot()).invoke(repo_folder, def_name)));
    }
}

final class repo$get_def_rev extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "list-revisions");
    static final Var const__1 = RT.var("valvovel.repo", "read-job-def");
    static final Var const__2 = RT.var("clojure.java.io", "file");

    public Object invoke(Object repo_folder, Object def_name, Object revision) {
        Object f = RT.get(((IFn) const__0.getRawRoot()).invoke(((IFn) const__2.getRawRoot()).invoke(repo_folder, def_name)), revision);
        // Returns nil when that revision file is absent instead of reading a nil path.
        return f == null ? null : ((IFn) const__1.getRawRoot()).invoke(f);
    }
}

final class repo$lock_file_BANG_ extends AFunction {
    static final Var const__0 = RT.var("clojure.java.io", "file");

    public Object invoke(Object f) {
        try {
            // "rw" creates the file when absent, and lock() blocks until an exclusive lock is held
            // across processes. The returned pair [raf lock] must go back to release-lock!. Within
            // one JVM, an overlapping lock throws OverlappingFileLockException instead of waiting,
            // so save! also takes a monitor.
            RandomAccessFile raf = new RandomAccessFile((File) ((IFn) const__0.getRawRoot()).invoke(f), "rw");
            return Tuple.create(raf, raf.getChannel().lock());
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
    }
}

final class repo$lock_head_file_BANG_ extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "lock-file!");
    static final Var const__1 = RT.var("clojure.java.io", "file");

    public Object invoke(Object def_folder) {
        return ((IFn) const__0.getRawRoot()).invoke(((IFn) const__1.getRawRoot()).invoke(def_folder, "HEAD"));
    }
}

final class repo$release_lock_BANG_ extends AFunction {
    public Object invoke(Object raf, Object l) {
        // The lock is released before the file is closed, and both steps run in the same try.
        try {
            ((FileLock) l).release();
            ((RandomAccessFile) raf).close();
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
        return null;
    }
}

final class repo$save_BANG_ extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "lock");
    static final Var const__1 = RT.var("clojure.core", "name");
    static final Var const__2 = RT.var("clojure.java.io", "file");
    static final Var const__3 = RT.var("valvovel.repo", "lock-head-file!");
    static final Var const__4 = RT.var("valvovel.repo", "get-head-rev");
    static final Var const__5 = RT.var("clojure.core", "spit");
    static final Var const__6 = RT.var("clojure.core", "pr-str");
    static final Var const__7 = RT.var("valvovel.repo", "release-lock!");
    static final Keyword const__8 = Keyword.intern(null, "def");
    static final Keyword const__9 = Keyword.intern(null, "repo-path");
    static final Keyword const__10 = Keyword.intern(null, "key");
    static final Keyword const__11 = Keyword.intern(null, "revision-notes");
    static final Keyword const__12 = Keyword.intern(null, "user");
    static final Keyword const__13 = Keyword.intern(null, "name");
    static final Keyword const__14 = Keyword.intern(null, "revision");
    static final Keyword const__15 = Keyword.intern(null, "notes");

    /**
     * Reads :def, :key, :repo-path, :user and :revision-notes from opts; the folder name is the
     * definition's value at :key, or at :name when :key is nil.
     */
    public Object invoke(Object opts) {
        Object def = RT.get(opts, const__8);
        Object key = RT.get(opts, const__10);
        // Every save in this JVM holds the monitor of the root value of valvovel.repo/lock before
        // it takes the HEAD file lock.
        synchronized (const__0.getRawRoot()) {
            Object def_name = ((IFn) const__1.getRawRoot()).invoke(RT.get(def, key != null ? key : const__13));
            File def_folder = (File) ((IFn) const__2.getRawRoot()).invoke(RT.get(opts, const__9), def_name);
            // The folder must exist before HEAD can be opened for locking.
            def_folder.mkdirs();
            Object lock = ((IFn) const__3.getRawRoot()).invoke(def_folder);
            RandomAccessFile raf = (RandomAccessFile) RT.nth(lock, 0);
            try {
                // The head is read while the lock is held, so concurrent saves get distinct
                // numbers. For example, head 7 gives revision 8 and the file "build.008.edn"; %03d
                // only pads, so 1000 gives "build.1000.edn", which still matches the pattern.
                Long rev = (Long) ((IFn) const__4.getRawRoot()).invoke(def_folder) + 1;
                Object f = ((IFn) const__2.getRawRoot()).invoke(def_folder, String.format("%s.%03d.edn", def_name, rev));
                ((IFn) const__5.getRawRoot()).invoke(f, ((IFn) const__6.getRawRoot()).invoke(RT.assoc(def, const__14, rev)));
                Object note = RT.map(const__14, rev, const__12, RT.get(opts, const__12), const__15, RT.get(opts, const__11));
                // Seeking to the end appends the note after the existing lines; the newline keeps
                // one EDN map per line, as get-revision-notes reads them.
                raf.seek(raf.length());
                raf.write((((IFn) const__6.getRawRoot()).invoke(note) + "\n").getBytes(StandardCharsets.UTF_8));
                return rev;
            } catch (Exception e) {
                throw Util.sneakyThrow(e);
            } finally {
                ((IFn) const__7.getRawRoot()).invoke(raf, RT.nth(lock, 1));
            }
        }
    }
}

final class repo$watcher_callback extends AFunction {
    static final Var const__0 = RT.var("clojure.java.io", "file");
    static final Var const__1 = RT.var("valvovel.repo", "read-job-def");
    static final Var const__2 = RT.var("valvovel.repo", "get-revision");
    static final Var const__3 = RT.var("clojure.core", "swap!");

    /**
     * Returns nil for files that are not revision files and FALSE when the file cannot be read or
     * holds no map, such as a file caught half-written. It returns TRUE after updating the atom.
     * Only FALSE makes callback-with-retry try again.
     */
    public Object invoke(Object jd_atom, Object filename) {
        File f = (File) ((IFn) const__0.getRawRoot()).invoke(filename);
        if (!repo$list_revisions.REVISION_FILE.matcher(f.getName()).matches())
            return null;
        Object def;
        try {
            def = ((IFn) const__1.getRawRoot()).invoke(f);
        } catch (Exception e) {
            return Boolean.FALSE;
        }
        if (!(def instanceof Map))
            return Boolean.FALSE;
        Object rev = ((IFn) const__2.getRawRoot()).invoke(f);
        ((IFn) const__3.getRawRoot()).invoke(jd_atom, new repo$watcher_callback$fn__18262(f.getParentFile().getName(), rev, def));
        return Boolean.TRUE;
    }
}

/** (fn [m] (assoc m def-name (add-head2map (assoc (get m def-name) rev {:job-def def})))) */
final class repo$watcher_callback$fn__18262 extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "add-head2map");
    static final Keyword const__1 = Keyword.intern(null, "job-def");
    final Object def_name;
    final Object rev;
    final Object def;

    repo$watcher_callback$fn__18262(Object def_name, Object rev, Object def) {
        this.def_name = def_name;
        this.rev = rev;
        this.def = def;
    }

    /**
     * Builds the revision map on a nil entry when the name is new. For example, with {"build" {1
     * x}}, adding rev 2 gives {"build" {1 x, 2 {:job-def def}, :head {:job-def def}}}. Because it
     * stays pure, swap! may rerun it when the atom is contended.
     */
    public Object invoke(Object m) {
        Object revisions = RT.assoc(RT.get(m, def_name), rev, RT.map(const__1, def));
        return RT.assoc(m, def_name, ((IFn) const__0.getRawRoot()).invoke(revisions));
    }
}

final class repo$callback_with_retry extends AFunction {
    public Object invoke(Object f, Object max_retry_count) {
        Object result = ((IFn) f).invoke();
        // Calls f once, then again only while the result is exactly FALSE and fewer than
        // max_retry_count calls have been made. With 3 there are at most three calls, and with 1
        // or less there is one call. The calls have no pause between them, and the last result is
        // returned.
        for (long n = 1; Boolean.FALSE.equals(result) && n < ((Number) max_retry_count).longValue(); n++)
            result = ((IFn) f).invoke();
        return result;
    }
}

/** Defines map->RepoWatcher. */
final class repo$fn__18278 extends AFunction {
    static final Var const__0 = RT.var("valvovel.repo", "map->RepoWatcher");

    public Object invoke() {
        const__0.bindRoot(new repo$fn__18278$map__GT_RepoWatcher());
        return const__0;
    }
}

final class repo$fn__18278$map__GT_RepoWatcher extends AFunction {
    static final Object const__0 = RT.map(Symbol.intern("com.stuartsierra.component", "start"), new repo$fn__18278$start(),
                                          Symbol.intern("com.stuartsierra.component", "stop"), new repo$fn__18278$stop());

    public Object invoke(Object m) {
        return ((IObj) m).withMeta((IPersistentMap) const__0);
    }
}

final class repo$fn__18278$start extends AFunction {
    static final Var const__0 = RT.var("clojure.java.io", "file");
    static final Keyword const__1 = Keyword.intern(null, "folder-path");
    static final Keyword const__2 = Keyword.intern(null, "jd-atom");
    static final Keyword const__3 = Keyword.intern(null, "watcher");

    public Object invoke(Object component) {
        File folder = (File) ((IFn) const__0.getRawRoot()).invoke(RT.get(component, const__1));
        // The folder is created first so the watcher has a path to register.
        folder.mkdirs();
        Object jd_atom = RT.get(component, const__2);
        try {
            DirectoryWatcher watcher = DirectoryWatcher.builder().path(folder.toPath())
                .listener(new repo$fn__18278$start$reify__18290(jd_atom)).build();
            // Watching runs in the background; the watcher is stored under :watcher so stop can
            // close it.
            watcher.watchAsync();
            return RT.assoc(component, const__3, watcher);
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
    }
}

/** Hands each file created or modified to watcher-callback, with retries. */
final class repo$fn__18278$start$reify__18290 implements DirectoryChangeListener {
    static final Var const__0 = RT.var("valvovel.repo", "callback-with-retry");
    static final Var const__1 = RT.var("valvovel.repo", "watcher-callback");
    final Object jd_atom;

    repo$fn__18278$start$reify__18290(Object jd_atom) {
        this.jd_atom = jd_atom;
    }

    public void onEvent(DirectoryChangeEvent event) {
        // Only creations and modifications are handled, so deletions do not remove anything from
        // jd-atom.
        if (event.eventType() != DirectoryChangeEvent.EventType.CREATE && event.eventType() != DirectoryChangeEvent.EventType.MODIFY)
            return;
        String path = event.path().toString();
        ((IFn) const__0.getRawRoot()).invoke(new AFunction() {
            public Object invoke() {
                return ((IFn) const__1.getRawRoot()).invoke(jd_atom, path);
            }
        }, 3L);
    }
}

final class repo$fn__18278$stop extends AFunction {
    static final Keyword const__0 = Keyword.intern(null, "watcher");

    public Object invoke(Object component) {
        DirectoryWatcher watcher = (DirectoryWatcher) RT.get(component, const__0);
        try {
            // A component that was never started has no watcher, and only the key is removed.
            if (watcher != null)
                watcher.close();
        } catch (Exception e) {
            throw Util.sneakyThrow(e);
        }
        return RT.dissoc(component, const__0);
    }
}
