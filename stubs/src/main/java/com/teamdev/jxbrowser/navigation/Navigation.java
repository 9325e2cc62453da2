/*
 * Stand-in for the JxBrowser browser engine, which no registry here serves: a plain replacement
 * with only the types and members that FishbowlBrowser and FBLogger use. It loads no pages and
 * runs no scripts; it keeps the navigation history and tells observers and callbacks.
 */
package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.event.Observer;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.navigation.event.NavigationStarted;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The back and forward history of one browser.
 */
public final class Navigation {
    private final Browser browser;
    private final List<String> history = new ArrayList<>();
    private int current = -1;
    private final Map<Class<?>, List<Observer<?>>> observers = new ConcurrentHashMap<>();

    public Navigation(Browser browser) {
        this.browser = browser;
    }

    public synchronized void loadUrl(String url) {
        history.subList(current + 1, history.size()).clear();
        history.add(url);
        current++;
        load();
    }

    public synchronized void reload() {
        if (current >= 0) {
            load();
        }
    }

    public synchronized boolean canGoBack() {
        return current > 0;
    }

    public synchronized void goBack() {
        if (canGoBack()) {
            current--;
            load();
        }
    }

    public synchronized boolean canGoForward() {
        return current < history.size() - 1;
    }

    public synchronized void goForward() {
        if (canGoForward()) {
            current++;
            load();
        }
    }

    /**
     * The URL of the page shown now, or an empty string before the first load.
     */
    public synchronized String currentUrl() {
        return current < 0 ? "" : history.get(current);
    }

    public <E> void on(Class<E> eventType, Observer<E> observer) {
        observers.computeIfAbsent(eventType, type -> new CopyOnWriteArrayList<>()).add(observer);
    }

    private void load() {
        String url = history.get(current);
        fire(NavigationStarted.class, new NavigationStarted(url));
        fire(FrameLoadFinished.class, new FrameLoadFinished(url));
        InjectJsCallback injectJs = browser.get(InjectJsCallback.class);
        if (injectJs != null) {
            browser.mainFrame().ifPresent(injectJs::on);
        }
    }

    @SuppressWarnings("unchecked")
    private <E> void fire(Class<E> eventType, E event) {
        for (Observer<?> observer : observers.getOrDefault(eventType, List.of())) {
            ((Observer<E>) observer).on(event);
        }
    }
}
