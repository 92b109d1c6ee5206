/*
 * Holds a page-scoped rule whose validators are keyed by dimension name and gate the call to
 * evaluate; handleData only stores incoming JSON through setData.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class MetricRule extends BaseRule<JSONObject> {

    public MetricRule(int pageId) {
        super(pageId);
    }
    /**
     * 统计数据规则
     */
    public Map<String, com.alibaba.mtl.appmonitor.d.b> validators = new HashMap<String, com.alibaba.mtl.appmonitor.d.b>();  //验证判断

    /**
     * 验证统计事件记录
     * 
     * @param dimensionValues : 当前的维度
     */
    public Boolean matchRule(int eventIndex, Map<String, String> dimensionValues) {
        // Each validator's a gets the dimension value stored under its own key, or null if absent;
        // one false result returns null, as do null inputs. With no validators,
        // evaluate(eventIndex) decides alone.
        if (dimensionValues != null && validators != null) {
            Iterator<String> iterator = validators.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                com.alibaba.mtl.appmonitor.d.b validator = validators.get(name);

                boolean ret;
                ret = validator.a(dimensionValues.get(name));
                if (!ret) {
                    return null;
                }
            }

            return evaluate(eventIndex);
        }

        return null;
    }

    public void handleData(JSONObject data) {
        setData(data);
    }
}
