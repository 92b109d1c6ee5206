/*
 * Mutable holder for a picker's settings: a BitMatrix2 config, an enabled flag, a maximum count
 * and a start and end index. Each is set through its setter, and only config has a getter.
 */
package unnamed;

public final class PickerState {
    public BitMatrix2 config;
    public boolean enabled;
    public int maxCount;
    public int startIndex;
    public int endIndex;
    public BitMatrix2 getConfig() {
        return config;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setConfig(BitMatrix2 config) {
        this.config = config;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
