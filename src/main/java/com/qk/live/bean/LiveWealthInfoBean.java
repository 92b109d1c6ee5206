/*
 * Plain holder of wealth-level values in public fields; it declares no methods, so reading and
 * writing them is left to BaseBean and the callers.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

public class LiveWealthInfoBean extends BaseBean {
      public   int level;
        public   String level_icon;
        public   int wealth;
        public   int wealth_level;
        public   int start_wealth;
        public   int next_wealth;
        public   String title;
        public   String content;
        public   String url;
        public   String wealth_icon;
        public boolean is_max;
}
