/*
 * Holds a name and description pair; the constructor takes the name first, then the description.
 */
package com.qk.qingka.view.dialog;

import com.qk.lib.common.base.BaseBean;

public class PromptRewardDialog$PromptRewardInfo extends BaseBean {
    public String des;
    public String name;

    public PromptRewardDialog$PromptRewardInfo(String name, String des) {
        this.name = name;
        this.des = des;
    }
}
