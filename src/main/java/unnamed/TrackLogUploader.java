package unnamed;

import com.alibaba.security.common.track.model.TrackLog;

import java.util.List;

/**
 * 日志上传器
 */
public interface TrackLogUploader {

    /**
     * 上传数据
     *
     * @param trackLogs 日志
     */
    void upload(List<TrackLog> trackLogs);
}
