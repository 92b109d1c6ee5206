/*
 * Deduplicates exposure records by uid and batches them for upload through
 * HomeRepository.postUidList. addExposure keeps the last uid_repeat key for each uid in
 * recordedExposures and queues the uid in pendingExposures. uploadIfFull sends and clears the
 * queue once it holds ten or more uids, while uploadPending sends whatever is queued. Both maps
 * are synchronized wrappers, and the static synchronized methods also lock the class.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExposureManager {
    public static final String TAG = "fz";
    public static Map<Long, String> recordedExposures = Collections.synchronizedMap(new HashMap<Long, String>());
    public static Map<Long, String> pendingExposures = Collections.synchronizedMap(new HashMap<Long, String>());

    // Returns false when this uid/repeat pair has already been recorded
    public static synchronized boolean addExposure(long uid, long repeat) {
        if (BaseApplication.isDebugBuild()) {
            LogUtil.info(TAG, "add to upload list " + recordedExposures.containsKey(uid) + " " + recordedExposures.get(uid));
        }
        // For example, after addExposure(42, 3) stores "42_3", a second call with repeat 3 returns
        // false, while repeat 4 replaces the value and returns true.
        if (recordedExposures.containsKey(uid) && TextUtils.equals(recordedExposures.get(uid), uid + "_" + repeat)) {
            return false;
        }
        pendingExposures.put(uid, uid + "_" + repeat);
        recordedExposures.put(uid, uid + "_" + repeat);
        return true;
    }

    public static synchronized void uploadIfFull(BaseActivity activity) {
        if (pendingExposures.size() >= 10) {
            LogUtil.info(TAG, "sampleuser ready to upload ExposureList =============== ");
            // Keys are copied into a new list before clear, so the upload still has them after the
            // map is emptied.
            Set<Long> keySet = pendingExposures.keySet();
            List<Long> exposures = new ArrayList<>();
            for (Long key : keySet) {
                exposures.add(key);
            }
            uploadExposures(activity, exposures);
            pendingExposures.clear();
        }
    }

    public static void uploadPending(BaseActivity activity) {
        List<Long> exposures = new ArrayList<>();
        // Iterating a view of a synchronizedMap requires holding the map's own lock; the class
        // lock taken by the synchronized methods is a different monitor.
        synchronized (pendingExposures) {
            for (Map.Entry<Long, String> entry : pendingExposures.entrySet()) {
                LogUtil.info(TAG, "doUpload " + entry.getKey() + " " + entry.getValue());
                exposures.add(entry.getKey());
            }
        }
        if (exposures.size() > 0) {
            uploadExposures(activity, exposures);
        }
    }

    public static void uploadExposures(BaseActivity activity, final List<Long> exposureList) {

        // The result of the post is not used, since loadOK is empty.
        new HttpLoadHelper(activity, 1, false) {
            @Override
            public Object loadData() {
                return HomeRepository.getInstance().postUidList(exposureList);
            }

            @Override
            public void loadOK(View view, Object data) {

            }
        };
    }
}
