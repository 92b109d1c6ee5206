/*
 * Callbacks for the back action and the two top-right actions of a top bar.
 */
package unnamed;

import android.view.View;

public interface TopBarClickListener {
    void onClickBack(boolean isDoubleClicked);
    void onClickTopRight(View view);
    void onClickTopRight2(View view);
}
