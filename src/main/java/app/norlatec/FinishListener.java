/*
 * Single-method callback interface for reporting that some work has finished.
 */
package app.norlatec;

public interface FinishListener {
	public void onFinished();
}
