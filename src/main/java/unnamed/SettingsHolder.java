/*
 * Mutable holder for a Context plus enabled and initialized flags, all public fields; only the
 * first two have setters.
 */
package unnamed;

import android.content.Context;

public class SettingsHolder {

    public Context context = null;
    public boolean enabled = false;
    public boolean initialized = false;

    public void setContext(Context newContext) {
        context =  newContext;
    }

    public void setEnabled(boolean enabled2) {
        this.enabled = enabled2;
    }
}
