/*
 * Holds a task's id, finished flag, state (-1 at start) and message.
 */
package unnamed;

public class TaskState {
	public boolean finished;
	public long id;
	public JsiContext task = null;
	public int state = -1;
	public String message = null;

	public TaskState(long id) {
		super();
		this.id = id;
		this.finished = false;
	}
}
