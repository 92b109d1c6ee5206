package unnamed;

import org.json.JSONException;

/**
 * Implementations first check whether a raw response string is acceptable, then build a
 * ReportResult from the request params.
 */
public interface ResponseParser {

    /**
     * 返回值是否是我期待的形式
     *
     * @param str 返回值
     * @return true or false
     * @throws JSONException json解析异常
     */
    boolean isAcceptable(String str) throws JSONException;

    /**
     * 具体解析返回的结果
     *
     * @param params 请求参数
     * @return {@link ReportResult }
     * @throws InterruptedException 中断异常
     */
    ReportResult fetchResult(ReportParams params) throws InterruptedException;
}
