/*
 * Abstract Observer whose subclasses supply onStatus; the update callback does nothing.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public abstract class StatusObserver implements Observer {

    public abstract void onStatus(boolean status, String msg);

    @Override
    public void update(Observable o, Object arg) {

    }
}
