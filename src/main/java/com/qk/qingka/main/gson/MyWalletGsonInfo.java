/*
 * Groups three nested balance records, each in its own field: HongBaoInfo with will_get and
 * hongbao, GoldInfo with coin and gold, and ScoreInfo with score.
 */
package com.qk.qingka.main.gson;

import com.qk.lib.common.base.BaseInfo;

public class MyWalletGsonInfo extends BaseInfo {

    public HongBaoInfo hongbao_info;

    public class HongBaoInfo {

        public int will_get;

        public long hongbao;

    }

    public GoldInfo gold_info;

    public class GoldInfo {

        public long coin;

        public long gold;

    }

    public ScoreInfo score_info;

    public class ScoreInfo {

        public long score;

    }

}
