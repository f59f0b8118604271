/*
 * Lazily created singleton that wraps a key-value store at the browser data path and maps names to
 * long times. put, getAll and remove synchronize on the instance, so they do not interleave.
 * putInPath writes through a fresh store at another path and does not take that lock.
 */
package com.networkbench.agent.impl.store;

import com.networkbench.agent.impl.harvest.ConfigurationName;
import com.networkbench.agent.impl.util.AgentSettings;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BrowserDataStore {
    public AtomicBoolean isReady = new AtomicBoolean(false);
    com.networkbench.agent.impl.store.KeyValueStore store = new com.networkbench.agent.impl.store.KeyValueStore(AgentSettings.getInstance().getContext(), ConfigurationName.BROWSER_DATA_STORE_PATH);

    /**
     * The holder class delays building the instance, and with it the store, until getInstance is
     * first called. The agent context is read at that moment, and class initialisation makes sure
     * this happens only once.
     */
    private static class InstanceHolder {
        public static BrowserDataStore instance = new BrowserDataStore();
    }

    public static BrowserDataStore getInstance() {
        return BrowserDataStore.InstanceHolder.instance;
    }

    public synchronized void put(String name, long time) {
        store.put(name, time);
    }

    public synchronized Map<String, ?> getAll() {
        return store.getAll();
    }

    public synchronized void remove(String item) {
        store.remove(item);
    }

    public static void putInPath(String name, long time, String path) {
        new com.networkbench.agent.impl.store.KeyValueStore(AgentSettings.getInstance().getContext(), path).put(name, time);
    }
}
