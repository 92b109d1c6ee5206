/*
 * Describes one monitoring point for the Alibaba app monitor: module and point names, allowed
 * dimensions and measures, an on/off flag and a lazily created uuid. validate checks reported
 * DimensionValueSet and MeasureValueSet values against these sets. It prefers measure definitions
 * from a remote config found in ItemRegistry. As a Resettable, the object can be refilled with
 * fill and emptied with clean. Equality and hashing use only tag, module and monitorPoint.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.List;
import java.util.UUID;

public class MonitorConfig implements Resettable {
    public String module;
    public String monitorPoint;
    public DimensionSet dimensionSet;
    public MeasureSet measureSet;
    public String uuid;
    public String tag;
    /**
     * This stays null until setEnabledFlag is called, and while it is null, isEnabled uses
     * defaultEnabled.
     */
    public String enabledFlag = null;
    public boolean defaultEnabled;

    @Deprecated
    public MonitorConfig() {
    }

    public MonitorConfig(String module, String monitorPoint, MeasureSet aMeasureSet, DimensionSet aDimensionSet, boolean defaultEnabled) {
        this.module = module;
        this.monitorPoint = monitorPoint;
        this.dimensionSet = aDimensionSet;
        this.measureSet = aMeasureSet;
        this.tag = null;
        this.defaultEnabled = defaultEnabled;
    }

    public String getModule() {
        return this.module;
    }

    public String getMonitorPoint() {
        return this.monitorPoint;
    }

    public DimensionSet getDimensionSet() {
        return this.dimensionSet;
    }

    public MeasureSet getMeasureSet() {
        return this.measureSet;
    }

    public void resetUuid() {
        this.uuid = null;
    }

    /**
     * The uuid is built once as a random UUID followed by $module$point and cached until resetUuid
     * or clean sets it back to null. Synchronization gives concurrent callers the same value.
     */
    public synchronized String getUuid() {
        if (this.uuid == null) {
            this.uuid = UUID.randomUUID().toString() + "$" + this.module + "$" + this.monitorPoint;
        }
        return this.uuid;
    }

    public synchronized void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    /**
     * "1" or "0", in any letter case, forces true or false. Any other value, including null,
     * yields defaultEnabled. The inner synchronized block re-enters the monitor the method already
     * holds.
     */
    public synchronized boolean isEnabled() {
        boolean z = false;
        synchronized (this) {
            if ("1".equalsIgnoreCase(this.enabledFlag)) {
                z = true;
            } else if (!"0".equalsIgnoreCase(this.enabledFlag)) {
                z = this.defaultEnabled;
            }
        }
        return z;
    }

    public boolean validate(DimensionValueSet aDimensionSet, MeasureValueSet aMeasureSet) {
        // A null dimensionSet accepts any dimensions.
        boolean validate = this.dimensionSet != null ? this.dimensionSet.valid(aDimensionSet) : true;
        MonitorConfig remoteConfig = ItemRegistry.getInstance().findItem("config_prefix" + this.module, "config_prefix" + this.monitorPoint);
        // If any of these pieces is missing, the check falls back to the local measureSet alone.
        // With no local measureSet, only the dimension result counts.
        if (remoteConfig == null || remoteConfig.getMeasureSet() == null || aMeasureSet == null || aMeasureSet.getMap() == null || this.measureSet == null) {
            if (this.measureSet != null) {
                return validate && this.measureSet.valid(aMeasureSet);
            } else {
                return validate;
            }
        } else {
            List<Measure> remoteMs = remoteConfig.getMeasureSet().getMeasures();
            // Each reported key must be defined remotely or, failing that, locally, and its value
            // must pass that measure's valid check. One unknown key or rejected value fails the
            // whole check. The remote definition wins when a name exists in both lists.
            for (String key : aMeasureSet.getMap().keySet()) {
                Measure measure = findMeasure(key, remoteMs);
                if (measure == null) {
                    measure = findMeasure(key, this.measureSet.getMeasures());
                }
                if (measure == null || !measure.valid(aMeasureSet.getValue(key))) {
                    return false;
                }
            }
            return validate;
        }
    }

    /**
     * Linear search by name that returns the first match, or null for a null list or no match.
     */
    public final Measure findMeasure(String key, List<Measure> remoteMs) {
        if (remoteMs != null) {
            for (Measure measure : remoteMs) {
                if (TextUtils.equals(key, measure.name)) {
                    return measure;
                }
            }
        }
        return null;
    }

    @Override
    public void fill(Object... values) {
        this.module = (String) values[0];
        this.monitorPoint = (String) values[1];
        if (values.length > 2) {
            this.tag = (String) values[2];
        }
    }

    @Override
    public void clean() {
        this.module = null;
        this.monitorPoint = null;
        this.tag = null;
        this.defaultEnabled = false;
        this.dimensionSet = null;
        this.measureSet = null;
        this.uuid = null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal configs hash alike. With all
        // three null, result2 is (0 + 31) * 31 = 961, and the hash is (0 + 961) * 31 = 29791.
        int result;
        int i = 0;
        int result2 = ((this.tag == null ? 0 : this.tag.hashCode()) + 31) * 31;
        if (this.module == null) {
            result = 0;
        } else {
            result = this.module.hashCode();
        }
        result = (result + result2) * 31;
        if (this.monitorPoint != null) {
            i = this.monitorPoint.hashCode();
        }
        return result + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MonitorConfig other = (MonitorConfig) obj;
        if (this.tag == null) {
            if (other.tag != null) {
                return false;
            }
        } else if (!this.tag.equals(other.tag)) {
            return false;
        }
        if (this.module == null) {
            if (other.module != null) {
                return false;
            }
        } else if (!this.module.equals(other.module)) {
            return false;
        }
        if (this.monitorPoint == null) {
            if (other.monitorPoint != null) {
                return false;
            }
        } else if (!this.monitorPoint.equals(other.monitorPoint)) {
            return false;
        }
        return true;
    }
}
