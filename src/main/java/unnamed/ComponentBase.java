/*
 * Every subclass instance adds itself to a shared synchronized list when it is constructed.
 * clearAll later walks a snapshot of that list and calls clean on each entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ComponentBase {
    public static List<ComponentBase> instances = Collections.synchronizedList(new ArrayList<>());

    public abstract void clean();

    public final String simpleName;
    {
        // An instance initializer runs before the constructor body, so simpleName is already set
        // when the constructor logs.
        simpleName = getClass().getSimpleName();
    }
    public ComponentBase(){
        if(instances == null){
            instances = new ArrayList<>();
        }
        instances.add(this);
        LogUtil.info(simpleName,"logic to add");
    }
    public static void clearAll(){
        if(instances != null) {
            // The loop iterates a copy, so clean may change instances without breaking it. A clean
            // that throws is logged, and the remaining entries are still cleaned.
            for (ComponentBase webComponent : new ArrayList<>(instances)) {
                if(webComponent != null){
                    try {
                        webComponent.clean();
                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtil.debugLogging(webComponent.simpleName,e.toString());
                    }
                    LogUtil.info(webComponent.simpleName,"logic to clean");
                }
            }
        }
    }
}
