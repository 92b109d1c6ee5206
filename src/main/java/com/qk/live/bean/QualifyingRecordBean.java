/*
 * Holds a list of qualifying records; QualifyingClass is a non-static inner class, so each
 * instance needs an enclosing QualifyingRecordBean.
 */
package com.qk.live.bean;

import com.qk.lib.common.base.BaseBean;

import java.util.List;

public class QualifyingRecordBean extends BaseBean {
      public List<QualifyingClass> list;

    public class  QualifyingClass extends BaseBean {
          public   long id;
          public   String name;
          public long uid;
          public String head;
          public String segment_url;
          public int state;
    }
}
