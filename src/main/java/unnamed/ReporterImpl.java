/*
 * Adapts ReportClient to ResponseParser: getInstance lazily creates one shared client and
 * instance, and fetchResult converts params to a DataReportRequest, sends it through the client
 * and converts the reply into a ReportResult.
 */
package unnamed;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class ReporterImpl implements ResponseParser {

    public static ResponseParser instance;
    public static ReportClient client;

    /**
     * 单例，首次调用时创建
     *
     * @param context
     * @param userId
     * @return
     */
    public static ResponseParser getInstance(Context context, String userId) {
        if (context == null) {
            return null;
        }
        // The client is created only together with the instance, so the first non-null call's
        // context and userId are kept; later arguments matter only for the null check.
        if (instance == null) {
            client = ReportClientFactory.create(context, userId);
            instance = new ReporterImpl();
        }
        return instance;
    }

    @Override
    public ReportResult fetchResult(ReportParams params) throws InterruptedException {
        DataReportRequest request = ReportConverter.toRequest(params);

        ReportResult result = ReportConverter.toResult(client.report(request));
        return result;
    }

    @Override
    public boolean isAcceptable(String response) throws JSONException {
        return client.isAcceptable(response);
    }
}
