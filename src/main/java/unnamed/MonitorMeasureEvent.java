/*
 * MonitorConfig built from a module, monitor point and MeasureSet, with fixed null and false
 * extras.
 */
package unnamed;

import com.alibaba.mtl.appmonitor.model.MeasureSet;

public class MonitorMeasureEvent extends MonitorConfig {
    public MonitorMeasureEvent(String module, String monitorPoint, MeasureSet measureSet) {
        super(module, monitorPoint, measureSet, null, false);
    }
}
