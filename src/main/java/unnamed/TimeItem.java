/*
 * Pairs one duration value with a flag saying whether that option is selected.
 */
package unnamed;

/**
 * PK 惩罚时长的一个选项
 */
public class TimeItem {

    public long timestampMillis;//时长，单位分钟
    public boolean enabled;//是否选中

    public TimeItem(long timestampMillis, boolean enabled) {
        this.timestampMillis = timestampMillis;
        this.enabled = enabled;
    }
}
