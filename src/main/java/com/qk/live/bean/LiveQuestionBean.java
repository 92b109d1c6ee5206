/*
 * Holds a live quiz: a styled title with background, circle and light colours and content, the
 * question info, and an answer state with status and times.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class LiveQuestionBean extends BaseBean {

    public QuestionTitle title;
    public LiveQuestionInfoBean question_info;
    public LiveAnswer answer;

    public class QuestionTitle extends BaseBean {
        public String bg_color1;
        public String bg_color2;
        public String light_color;
        public String content;
        public String circle_color1;
        public String circle_color2;

    }

    public class LiveQuestionInfoBean extends BaseBean {
        public boolean is_disable;
        public String content;
        /**
         * Answer options reuse LiveQuestionInfoBean itself, so each option can carry its own
         * nested options, content and status fields.
         */
        public List<LiveQuestionInfoBean> answer_infos;
        public int checked;
        public int countdown;
        public int correct;
        /**
         * end_time is paired with current_time, letting a countdown be measured against the given
         * current time rather than the device clock.
         */
        public long end_time;
        public long current_time;
        public int id;
        public int record_id;
        public String toast;

    }

    public class LiveAnswer extends BaseBean {
        public int status;
        public long end_time;
        public long current_time;

    }

}
