// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves:
// where a customer-service session was opened from.
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public long groupId;
    public boolean robotFirst;
    public SessionLifeCycleOptions sessionLifeCycleOptions;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
