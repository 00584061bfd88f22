/*
 * Keeps one process-wide map from a class key to an ApiPresenter. A presenter registered under a
 * class can then be fetched by that same class from anywhere through getInstance.
 */
package com.ql.fawn;

import com.ql.fawn.presenter.ApiPresenter;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built registry to
     * other threads.
     */
    static volatile ComponentRegistry instance = null;

    private Map<Class, ApiPresenter> components;

    public static ComponentRegistry getInstance() {
        if (instance == null) {
            synchronized (ComponentRegistry.class) {
                if (instance == null) {
                    instance = new ComponentRegistry();
                }
            }
        }

        return instance;
    }

    private ComponentRegistry() {
        components = new HashMap<>();
    }

    /**
     * A second register under the same class replaces the earlier presenter.
     */
    public void register(Class clz , ApiPresenter comp) {
        components.put(clz, comp);
    }

    /**
     * Returns null for a class that is not registered. The cast is unchecked, so a presenter
     * stored under a non-matching key only fails where the caller uses it.
     */
    public <T extends ApiPresenter> T get(Class<T> clz) {
        return (T)components.get(clz);
    }

    public void unregister(Class clz) {
        components.remove(clz);
    }
}
