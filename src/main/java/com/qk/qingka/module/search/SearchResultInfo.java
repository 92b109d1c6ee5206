/*
 * Wraps one row of search results, where type says which single payload field is filled: 0 is a
 * header title, 1 user, 2 program, 3 special, 4 themePlaybill, 5 live, 6 party, and 7 a "more" row
 * carrying searchType. Each constructor sets type and its matching field.
 */
package com.qk.qingka.module.search;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveListBean;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.ThemePlaybillBean;

public class SearchResultInfo extends BaseBean {

    public int type;
    public String title;
    public AnchorBean user;
    public ProgramBean program;
    public SpecialBean special;
    public ThemePlaybillBean themePlaybill;
    public LiveListBean live,party;
    public int searchType;
    public AudioBookBean audioBook;

    public SearchResultInfo(String title) {
        this.type = 0;
        this.title = title;
    }

    public SearchResultInfo(AnchorBean user) {
        this.type = 1;
        this.user = user;
    }

    public SearchResultInfo(ProgramBean program) {
        this.type = 2;
        this.program = program;
    }

    public SearchResultInfo(SpecialBean special) {
        this.type = 3;
        this.special = special;
    }

    public SearchResultInfo(ThemePlaybillBean themePlaybill) {
        this.type = 4;
        this.themePlaybill = themePlaybill;
    }

    public SearchResultInfo(LiveListBean live, int liveType) {
        // Live type 0 becomes a live row and 3 becomes a party row; any other value sets nothing,
        // leaving type 0 with a null title.
        if(liveType == 0) {
            this.type = 5;
            this.live = live;
        } else if(liveType == 3) {
            this.type = 6;
            this.party = live;
        }

    }

    public SearchResultInfo(int searchType) {
        this.type = 7;
        this.searchType = searchType;
    }

    /**
     * Maps a hot-search bean: its types 1 to 5 become result types 5 or 6, 1, 2, 3 and 4, and any
     * other type leaves type 0.
     */
    public SearchResultInfo(AudioBookBean bean) {
        if (bean.type == 1) {
            LiveListBean live = bean.live;
            // Mode 3 marks a party; every other mode is treated as a normal live room.
            if (live.mode == 3) {
                this.type = 6;
                this.party = live;
            } else {
                this.type = 5;
                this.live = live;
            }
        } else if (bean.type == 2) {
            this.type = 1;
            this.user = bean.anchor;
        } else if (bean.type == 3) {
            this.type = 2;
            this.program = bean.program;
        } else if (bean.type == 4) {
            this.type = 3;
            this.special = bean.special;
        } else if (bean.type == 5) {
            this.type = 4;
            this.themePlaybill = bean.themePlaybill;
        }
    }

}
