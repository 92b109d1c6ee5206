/*
 * Holder for the outcome of one ping run, filled field by field by its caller. The defaults
 * describe a run with nothing received: loss rate 1, zero counts and times, error -1 and 10
 * attempts. toString prints every field under the label PingBean.
 */
package unnamed;

/**
 * pingBean 实体类
 */
public class PingResult {

    public String ip = null;//ip
    public float lossRate = 1f;//丢包率
    public int receive = 0;//收到响应数
    public float rttAvg = 0;//平均延时
    public float rttMDev = 0;//平均偏差
    public float rttMax = 0;//最大延时
    public float rttMin = 0;//最小延时
    public int ttl = 0;//TTL
    public int error = -1;//错误信息
    public int transmitted = 10;//发送尝试数
    public int allTime = 0;//总时间

    public PingResult() {

    }

    @Override
    public String toString() {
        return "PingBean{" +
                "ip='" + ip + '\'' +
                ", lossRate=" + lossRate +
                ", receive=" + receive +
                ", rttAvg=" + rttAvg +
                ", rttMDev=" + rttMDev +
                ", rttMax=" + rttMax +
                ", rttMin=" + rttMin +
                ", ttl=" + ttl +
                ", error=" + error +
                ", transmitted=" + transmitted +
                ", allTime=" + allTime +
                '}';
    }

}
