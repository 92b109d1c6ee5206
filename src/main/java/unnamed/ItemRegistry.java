/*
 * Keeps a list of MonitorConfig entries behind a lazily created shared instance, where configs are
 * added without duplicates, found by exact module and monitor point match, and removed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of monitor configs, looked up by module and monitor point.
 */
public class ItemRegistry {
    public static ItemRegistry instance;
    public List<MonitorConfig> items;

    public ItemRegistry(int capacity) {
        items = new ArrayList<>(capacity);
    }

    /**
     * Created on first call; the capacity of 3 is only an initial size, and the list grows as
     * needed.
     */
    public static ItemRegistry getInstance() {
        if(instance == null) {
            instance = new ItemRegistry(3);
        }
        return instance;
    }

    public void addItem(MonitorConfig config) {
        if(!items.contains(config)) {
            items.add(config);
        }
    }

    public MonitorConfig findItem(String module, String monitorPoint) {
        if(module == null||monitorPoint == null) return null;
        if(items == null) return null;
        for (int i = 0, size = items.size(); i < size; i++) {
            MonitorConfig item = items.get(i);
            if(item != null) {
                // The first match in insertion order wins, compared with equals on both fields.
                if(item.getModule().equals(module) && item.getMonitorPoint().equals(monitorPoint)) {
                    return item;
                }
            }
        }
        return null;
    }

    public boolean removeItem(MonitorConfig config) {
        // Absent configs also yield true, so the result means config is no longer listed.
        if(items.contains(config)) {
            return items.remove(config);
        }
        return true;
    }
}
