package unnamed;

/**
 * One point of the microphone game: its position, its angle on the rotating center and, while it
 * flies, the motion that moves it.
 */
public class MicPoint {
    public float x;
    public float y;
    public float angle;
    public int index;
    public MicPointMotion motion;

    public MicPoint(float x, float y, float angle, int index) {
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.index = index;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public MicPointMotion getMotion() {
        return motion;
    }

    public void setMotion(MicPointMotion motion) {
        this.motion = motion;
    }

    /**
     * The flight animates y from the waiting row to the target.
     */
    public void setProgress(float y) {
        this.y = y;
    }
}
