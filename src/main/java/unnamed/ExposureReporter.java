/*
 * Process-wide singleton that reports item exposures, download-speed samples, share results, user
 * actions and agreement status to the backend. Exposures wait in a synchronized queue. The
 * uploading flag lets only one background batch run at a time; a successful batch removes its
 * items and starts the next, and a failed one leaves them queued. Download-speed samples are
 * buffered and sent together at most once a minute on the thread pool.
 */
package unnamed;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.CouponBean;
import com.qk.lib.common.bean.DownloadSpeedBean;
import com.qk.lib.common.bean.ExposureBean;
import com.qk.lib.common.http.infosubmit.AgreementUpdateBean;
import com.qk.lib.common.http.infosubmit.SubmitShareResultBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExposureReporter extends ComponentBase {

    public static synchronized ExposureReporter getInstance() {
        return instance == null ? instance = new ExposureReporter() : instance;
    }

    public static ExposureReporter instance;

    @Override
    public void clean() {
        // Drops queued exposures that have not been uploaded. A batch already in flight still
        // removes its own items if it succeeds.
        if (null != exposureList) {
            exposureList.clear();
        }
    }

    /**
     * The background task removes items while callers add them, which is why this list is
     * synchronized.
     */
    public final List<ExposureBean> exposureList = Collections.synchronizedList(new ArrayList<ExposureBean>());

    public void addExposure(ExposureBean exposureBean) {
        List<ExposureBean> exposureBeans = new ArrayList<>();
        exposureBeans.add(exposureBean);
        reportExposures(exposureBeans);
    }

    /**
     * Set while a batch is in flight. It is cleared on success, failure or error so that a later
     * call can start another batch.
     */
    public boolean uploading = false;

    /**
     * Passing null adds nothing but still tries to flush the queue, which is how a finished batch
     * starts the next one.
     */
    public synchronized void reportExposures(List<ExposureBean> exposureBeans) {
        if (null != exposureBeans) {
            exposureList.addAll(exposureBeans);
            LogUtil.info(simpleName, "exposureList add " + exposureBeans.size());
        }

        if (exposureList.isEmpty()) {
            LogUtil.info(simpleName, "exposureList isEmpty");
            return;
        }

        if (uploading) {
            LogUtil.info(simpleName, "exposureList isUpload");
            return;
        }

        // Snapshot of the queue: items added during the upload are left for a later batch.
        ArrayList<ExposureBean> uploadList = new ArrayList<>(exposureList);
        uploading = true;

        new BackgroundTask() {

            @Override
            public void doTask() {
                // Duplicates collapse here by ExposureBean's equals and hashCode, so each distinct
                // exposure is posted once.
                final Set<ExposureBean> uploadSet = new HashSet<>(uploadList);
                if (ExposureReporter.getInstance().postExposureSet(uploadSet)) {
                    LogUtil.info(simpleName, "exposureList OK : uploadList " + uploadList.size() + ", uploadSet " + uploadSet.size() + ", mExposureList " + exposureList.size());
                    // removeAll drops every queued entry equal to one in the snapshot, including
                    // equal entries queued after the snapshot was taken.
                    exposureList.removeAll(uploadList);
                    uploading = false;
                    // Flushes anything queued during the upload. It returns at once if the queue
                    // is now empty.
                    reportExposures(null);//继续上报其他曝光
                } else {
                    LogUtil.info(simpleName, "exposureList Fail");
                    // Failed items stay queued and are retried only when reportExposures is next
                    // called.
                    uploading = false;
                }
            }

            @Override
            public void onError(Exception e) {
                LogUtil.debugLogging(simpleName, "exposureList e : " + e.toString());
                uploading = false;
            }
        };
    }

    //提交协议更新状态
    public AgreementUpdateBean getAgreementUpdate() {
        // Sends the agreement-update request with the value 1. A failed response check yields null
        // instead of a bean.
        String data = CommonHttpRequest.submitAgreementUpdate(UserIdProvider.getUserId(), 1);
        BaseBean bean = new BaseBean();
        if (!CommonHttpManager.checkRC(bean, data, false)) {
            return null;
        }

        return new AgreementUpdateBean(bean.getData());
    }

    public boolean isConfigEnabled() {
        // Sends the same request with the value 2 and returns only whether the response passes
        // checkResponse.
        String data = CommonHttpRequest.submitAgreementUpdate(UserIdProvider.getUserId(), 2);
        return CommonHttpManager.checkResponse(data,true);
    }

    /**
     * Time of the last download-speed submit. Because it starts at 0, the first sample goes out at
     * once.
     */
    public long lastDownloadSubmitTime;
    public List<DownloadSpeedBean> pendingDownloadSpeeds;
    private static final long DOWNLOAD_SUBMIT_TIME_LIMIT = 1000 * 60;

    public synchronized void addDownloadSpeed(final DownloadSpeedBean bean) {
        try {
            if (pendingDownloadSpeeds == null) {
                pendingDownloadSpeeds = new ArrayList<>();
            }
            pendingDownloadSpeeds.add(bean);
            // Samples arriving within 60,000 ms of the last submit are only buffered. Example:
            // after a submit at 0 s, a sample at 30 s waits, and one at 61 s sends both in one
            // array.
            if ((System.currentTimeMillis() - lastDownloadSubmitTime) < DOWNLOAD_SUBMIT_TIME_LIMIT) {
                LogUtil.info(simpleName, "submitDownloadSpeed limit time!");
                return;
            }

            // With no network the sample stays buffered and the timestamp is not moved, so the
            // next call tries again.
            if (!AppUtils.isNetworkAvailable(BaseApplication.appContext, false)) {
                LogUtil.info(simpleName, "submitDownloadSpeed no network!");
                return;
            }


            final JSONArray JSONArray = new JSONArray();
            while (this.pendingDownloadSpeeds.size() > 0) {
                DownloadSpeedBean downloadSpeedBean = this.pendingDownloadSpeeds.remove(0);
                JSONObject obj = new JSONObject();
                try {
                    obj.put("type", downloadSpeedBean.type);
                    obj.put("url", downloadSpeedBean.url);
                    obj.put("id", downloadSpeedBean.id);
                    obj.put("name", downloadSpeedBean.name);
                    obj.put("size", downloadSpeedBean.size);
                    obj.put("start", downloadSpeedBean.start);
                    obj.put("end", downloadSpeedBean.end);
                    obj.put("state", downloadSpeedBean.state);
                    obj.put("net", downloadSpeedBean.net);
                    JSONArray.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (JSONArray.length() > 0) {
                LogUtil.info(simpleName, "submitDownloadSpeed start! num = " + JSONArray.length());
                // The timestamp moves only when something is sent. The samples have already left
                // the buffer, so a failed upload is logged but not retried.
                lastDownloadSubmitTime = System.currentTimeMillis();
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String data = CommonHttpRequest.submitDownloadSpeed(DownloadSpeedBean.getNet(), JSONArray);
                            BaseBean bean = new BaseBean();
                            if (CommonHttpManager.checkRC(bean, data, false)) {
                                LogUtil.info(simpleName, "submitDownloadSpeed ok!");
                            } else {
                                LogUtil.info(simpleName, "submitDownloadSpeed false! msg : " + bean.getError());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one JSON object per non-null bean, posts the array for the current user and returns
     * whether the response passes checkResponse. An empty set still posts an empty array.
     */
    public final boolean postExposureSet(Set<ExposureBean> uploadSet) {
        JSONArray jSONArray = new JSONArray();

        Iterator<ExposureBean> iterator = uploadSet.iterator();
        while (iterator.hasNext()) {
            ExposureBean bean = iterator.next();
            if (bean == null)
                continue;

            JSONObject object = new JSONObject();
            try {
                object.put("id", bean.getId());
                object.put("type", bean.getType());
                object.put("tms", bean.getTms());
                object.put("source_type", bean.getSourceType());
                object.put("from", bean.getFrom());
                object.put("location", bean.getLocation());
                object.put("index", bean.getIndex());
                jSONArray.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        String data = CommonHttpRequest.reportRecommendExposure(UserIdProvider.getUserId(), jSONArray);
        return CommonHttpManager.checkResponse(data, false);
    }

    /**
     * 提交分享结果
     *
     * @return SubmitShareResultBean
     */
    public SubmitShareResultBean submitShare(int shareFlag, long shareTo, int shareToFlag) {
        return submitShareInternal(shareFlag, shareTo, shareToFlag, null);
    }

    public SubmitShareResultBean submitShareWithText(int shareFlag, String shareText, int shareToFlag) {
        return submitShareInternal(shareFlag, 0, shareToFlag, shareText);
    }

    public final SubmitShareResultBean submitShareInternal(int shareFlag, long shareTo, int shareToFlag, String shareText) {
        String jsonStr = CommonHttpRequest.submitShare(shareFlag, UserIdProvider.getUserId(), shareTo, shareToFlag, shareText);
        SubmitShareResultBean res = new SubmitShareResultBean();
        // On a failed check the unfilled bean is returned rather than null, so callers must read
        // its state to detect failure.
        if (!CommonHttpManager.checkRC(res, jsonStr, false)) {
            return res;
        }
        // couponList stays null when the response has no coupon_list. Malformed entries are
        // skipped one at a time.
        JSONArray jsonArray = res.getData().optJSONArray("coupon_list");
        if (jsonArray != null) {
            res.couponList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    res.couponList.add(new CouponBean(jsonArray.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * 用户操作行为
     */
    public void reportAction(final int type, final long targetId) {
        // Runs on the thread pool. The response is checked but the result is discarded.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                String data = CommonHttpRequest.submitUserAction(UserIdProvider.getUserId(), type, targetId);
                CommonHttpManager.checkResponse(data, true);
            }
        });
    }

}
