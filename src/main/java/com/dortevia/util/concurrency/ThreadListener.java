package com.dortevia.util.concurrency;

/**
 * The type Interface for a class to listen for notifications
 *
 */
public interface ThreadListener {

	/**
	 * Notifies the listener that a workflow has completed and passes the thread used to complete this task
	 *
	 * @param thread Notification thread that is used for the listener method.
	 */
	void threadComplete(NotificationThread thread);
}
