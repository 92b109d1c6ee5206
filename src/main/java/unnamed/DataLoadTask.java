package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

/**
 * A request set up first and started with execute: loadData runs off the main thread, loadOK on it
 * with the result. showLoading makes execute show a loading dialog with the given text.
 */
public abstract class DataLoadTask {
    public String loadingText;
    public boolean cancelable;

    public abstract Object loadData();

    public abstract void loadOK(View view, Object data);

    public DataLoadTask showLoading(String loadingText, boolean cancelable) {
        this.loadingText = loadingText;
        this.cancelable = cancelable;
        return this;
    }

    public void execute(BaseActivity activity) {
        if (loadingText != null) {
            new HttpLoadHelper(activity, loadingText, cancelable) {
                @Override
                public Object loadData() {
                    return DataLoadTask.this.loadData();
                }

                @Override
                public void loadOK(View view, Object data) {
                    DataLoadTask.this.loadOK(view, data);
                }
            };
        } else {
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    return DataLoadTask.this.loadData();
                }

                @Override
                public void loadOK(View view, Object data) {
                    DataLoadTask.this.loadOK(view, data);
                }
            };
        }
    }
}
