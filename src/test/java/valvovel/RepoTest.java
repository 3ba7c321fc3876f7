/*
 * Saves job definitions as numbered revisions in a temporary repo and reads them back through each
 * query of the repo namespace. A RepoWatcher component is started to check that a file written
 * after start reaches the atom it is given. The last test covers lookups of a missing revision or
 * file and a file that holds half a definition.
 */
package valvovel;

import clojure.java.api.Clojure;
import clojure.lang.IFn;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class RepoTest {
    static { Clj.require("valvovel.repo"); }
    /**
     * save! answers the revision number it wrote, stamped with user "ann" and the given notes.
     */
    static final IFn SAVE = Clj.fn("(fn [repo steps notes] (valvovel.repo/save! {:def {:name \"build\" :steps steps}"
                                   + " :repo-path repo :user \"ann\" :revision-notes notes}))");
    @TempDir Path repo;

    @Test
    void savesRevisionsAndReadsThemBack() {
        // Revisions count up from 1 for a name: the first save gives 1, the next 2.
        assertEquals(1L, SAVE.invoke(repo.toString(), Clojure.read("[:a]"), "first"));
        assertEquals(2L, SAVE.invoke(repo.toString(), Clojure.read("[:a :b]"), "second"));
        Object read = Clj.fn("(fn [repo] [(valvovel.repo/get-head-def repo \"build\")"
            + " (valvovel.repo/get-def-rev repo \"build\" 1)"
            + " (valvovel.repo/get-revision-notes {:name \"build\"} repo)"
            + " (for [[n revs] (valvovel.repo/list-all-revisions repo)] [n (map (juxt first #(nth % 3)) revs)])"
            + " (valvovel.repo/get-all-head-defs repo)"
            + " (get-in (valvovel.repo/get-all-revisions! repo) [\"build\" :head :job-def :revision])])").invoke(repo.toString());
        // The head is the latest revision; revision 1 stays readable; notes are keyed by revision;
        // list-all-revisions gives the newest revision first.
        assertEquals(Clojure.read("[{:name \"build\" :steps [:a :b] :revision 2} {:name \"build\" :steps [:a] :revision 1}"
            + " {1 {:user \"ann\" :notes \"first\"} 2 {:user \"ann\" :notes \"second\"}}"
            + " ([\"build\" ([2 \"second\"] [1 \"first\"])]) ({:name \"build\" :steps [:a :b] :revision 2}) 2]"), read);
    }

    @Test
    void watcherPutsNewRevisionsIntoItsAtom() throws Exception {
        // The watcher gets the :job-defs atom as :jd-atom through component/using, so that atom
        // must exist in the system map.
        Object system = Clj.fn("(fn [repo] (com.stuartsierra.component/start (com.stuartsierra.component/system-map"
            + " :job-defs (atom {}) :repo-watcher (com.stuartsierra.component/using"
            + " (valvovel.repo/map->RepoWatcher {:folder-path repo}) {:jd-atom :job-defs}))))").invoke(repo.toString());
        // Saving after start means the revision can only reach the atom through the watcher.
        SAVE.invoke(repo.toString(), Clojure.read("[:a]"), "first");
        IFn head = Clj.fn("(fn [s] (get-in @(:job-defs s) [\"build\" :head :job-def :steps]))");
        Clj.waitFor(() -> Clojure.read("[:a]").equals(head.invoke(system)));
        Clojure.var("com.stuartsierra.component", "stop").invoke(system);
    }

    @Test
    void missingRevisionsAndHalfWrittenFiles() throws Exception {
        SAVE.invoke(repo.toString(), Clojure.read("[:a]"), "first");
        // A revision that was never saved yields nil.
        assertNull(Clojure.var("valvovel.repo", "get-def-rev").invoke(repo.toString(), "build", 7L));
        // Reading a file that does not exist throws FileNotFoundException.
        assertThrows(FileNotFoundException.class,
            () -> Clojure.var("valvovel.repo", "read-job-def").invoke(repo.resolve("none.001.edn").toString()));
        // The name follows the revision file pattern, but its contents end mid-vector.
        Path half = Files.writeString(repo.resolve("build/build.002.edn"), "{:name \"build\" :steps [");
        // The callback answers false for a file it cannot read instead of throwing.
        assertEquals(false, Clojure.var("valvovel.repo", "watcher-callback").invoke(Clj.eval("(atom {})"), half.toString()));
    }
}
