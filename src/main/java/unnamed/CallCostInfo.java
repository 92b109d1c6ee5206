package unnamed;

import com.qk.lib.common.base.BaseBean;

/**
 * 通话特权设置：接听统计、评分、接听时段、通话价格和说明
 */
public class CallCostInfo extends BaseBean {
    public int callCount;//总接听数
    public int totalMinutes;//总通话时长(分钟)
    public int callsBeforeScore;//还差多少次出分，0 表示已出分
    public float score;//综合评分
    public int state;//0全天, 1不接听任何来电, 2指定时间段
    public String startTime;
    public String endTime;
    public int cost;//通话费用(金币/分钟)
    public String intro;//通话说明
    public int promptType;
}
