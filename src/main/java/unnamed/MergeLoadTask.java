package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

/**
 * Two requests in one load: loadData and loadSecondData run one after the other off the main
 * thread, mergeResults joins their results, and loadOK and loadEnd get the merged result on the
 * main thread (loadOK only when it is not null).
 */
public abstract class MergeLoadTask {

    public MergeLoadTask(BaseActivity activity, boolean showLoading) {
        new HttpLoadHelper(activity, showLoading) {
            @Override
            public Object loadData() {
                return mergeResults(MergeLoadTask.this.loadData(), loadSecondData());
            }

            @Override
            public void loadOK(View view, Object data) {
                MergeLoadTask.this.loadOK(view, data);
            }

            @Override
            public void loadEnd(View view, Object data) {
                MergeLoadTask.this.loadEnd(view, data);
            }
        };
    }

    public abstract Object loadData();

    public abstract Object loadSecondData();

    public abstract Object mergeResults(Object... objects);

    public abstract void loadOK(View view, Object data);

    public void loadEnd(View view, Object data) {
    }
}
