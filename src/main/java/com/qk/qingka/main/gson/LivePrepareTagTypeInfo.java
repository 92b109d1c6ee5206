/*
 * A named group of LivePrepareTag entries, each with an id, name and type; both classes are
 * Serializable.
 */
package com.qk.qingka.main.gson;

import java.io.Serializable;
import java.util.List;

public class LivePrepareTagTypeInfo implements Serializable {

    public String name;

    public List<LivePrepareTag> list;

    public class LivePrepareTag implements Serializable {

        public long id;

        public String name;

        public String type;

    }

}
