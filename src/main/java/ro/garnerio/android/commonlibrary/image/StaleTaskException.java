package ro.garnerio.android.commonlibrary.image;

/**
 * Checked exception used to leave LoadTask.run early. It carries the task that went stale.
 */
class StaleTaskException extends Exception {

	final LoadTask task;

	/**
	 * The default exception is to be thrown (or passed) when a task is
	 * considered too old to be continued with.
	 */
	public StaleTaskException(LoadTask task, String message) {
		super(message);
		this.task = task;
	}

}
