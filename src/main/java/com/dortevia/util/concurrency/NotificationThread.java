package com.dortevia.util.concurrency;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A thread that tells its listeners when its work is done, also when the work throws.
 */
public abstract class NotificationThread extends Thread {

	private final Set<ThreadListener> listeners = new CopyOnWriteArraySet<>();

	public void addListener(ThreadListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ThreadListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void run() {
		try {
			doRun();
		}
		finally {
			for (ThreadListener listener : listeners) {
				listener.threadComplete(this);
			}
		}
	}

	/**
	 * The thread's work.
	 */
	public abstract void doRun();
}
