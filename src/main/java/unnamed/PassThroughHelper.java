/*
 * Shared instance whose wrap method hands back the Action0 it was given, unchanged.
 */
package unnamed;

import rx.functions.Action0;

public class PassThroughHelper {

    public final static PassThroughHelper INSTANCE = new PassThroughHelper();

    public PassThroughHelper() {
    }

    public static PassThroughHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Do nothing except returning the incoming item.
     */
    @Deprecated
    public Action0 wrap(Action0 item) {
        return item;
    }
}
