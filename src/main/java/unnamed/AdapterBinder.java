package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.annotation.NonNull;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;

/**
 * Ties a list of programs to its page: each time the page comes back to the front the rows are
 * redrawn, so their play state follows what the player did meanwhile.
 */
public class AdapterBinder {

    public static void attach(BaseActivity activity, final RecyclerViewAdapter<?> adapter) {
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
