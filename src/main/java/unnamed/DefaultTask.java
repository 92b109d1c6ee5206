/*
 * Gives BaseTask a no-argument form that passes null, plus a delayed form.
 */
package unnamed;

public class DefaultTask extends BaseTask {

    public DefaultTask() {
        super(null);
    }

    public DefaultTask(JsiContext jsi, long delay) {
        super(jsi,delay);
    }
}
