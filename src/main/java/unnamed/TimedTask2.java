/*
 * Adds no behaviour to TimedTask; it only forwards both constructor arguments.
 */
package unnamed;

public class TimedTask2 extends TimedTask {

    public TimedTask2(ParseContext etVoiceRoom, long time) {
        super(etVoiceRoom, time);
    }
}
