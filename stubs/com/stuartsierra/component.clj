;; Stand-in for com.stuartsierra/component, which only Clojars serves: just the members that
;; valvovel calls, written from their callers.
(ns com.stuartsierra.component)

(defprotocol Lifecycle
  :extend-via-metadata true
  (start [component] "Returns the component started.")
  (stop [component] "Returns the component stopped."))

(extend-protocol Lifecycle
  Object
  (start [component] component)
  (stop [component] component)
  nil
  (start [component] component)
  (stop [component] component))

(defn using
  "Records on component the system keys that it needs: a map of its own key to the system's key."
  [component dependencies]
  (vary-meta component update ::dependencies merge dependencies))

(defn- dependencies [component]
  (::dependencies (meta component)))

(defn- start-order
  "The system's keys, each after the keys that its part depends on."
  [system]
  (letfn [(visit [order k]
            (if (some #{k} order)
              order
              (conj (reduce visit order (vals (dependencies (get system k)))) k)))]
    (reduce visit [] (keys system))))

(defn system-map
  "A map of parts that starts them in dependency order, assoc'ing into each the started parts
  that it names, and stops them in reverse order."
  [& keyvals]
  (with-meta (apply hash-map keyvals)
    {`start (fn [system]
              (reduce (fn [system k]
                        (let [part (reduce-kv (fn [part own-key sys-key] (assoc part own-key (get system sys-key)))
                                              (get system k)
                                              (dependencies (get system k)))]
                          (assoc system k (start part))))
                      system
                      (start-order system)))
     `stop (fn [system]
             (reduce (fn [system k] (assoc system k (stop (get system k))))
                     system
                     (reverse (start-order system))))}))
