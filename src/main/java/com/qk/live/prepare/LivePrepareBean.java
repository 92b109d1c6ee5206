/*
 * Holds the live-preparation data for an anchor, with separate normal and party tag catalogues.
 * getLastTagList and getPartyLastTagList turn tag ids cached in LiveSpCache back into tag objects
 * from the matching catalogue, using getTag and getPartyTag. Both need their catalogue filled
 * first; with a null or empty catalogue they leave the last-tag fields unchanged.
 */
package com.qk.live.prepare;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.ShareBean;
import com.qk.live.bean.LivePrepareH5EnterBean;
import com.qk.live.bean.LivePrepareTagTypeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveSpCache;

public class LivePrepareBean extends BaseBean {
    public int anchorLevel;
    public String cover2;
    public String cover3;
    public List<LivePrepareH5EnterBean> enterList;
    public String from;
    public String head;
    public String idNumber;
    public boolean isNewAnchor;
    public boolean isParty;
    public boolean isQK;
    public List<Long> lastTagIdList;
    public List<LivePrepareTagTypeBean> lastTagList;
    public long liveUid;
    public LivePrepareH5EnterBean live_method;
    public List<Long> mPartyLastTagIdList;
    public List<LivePrepareTagTypeBean> mPartyLastTagList;
    public List<LivePrepareTagTypeBean> mPartyTagTypeList;
    public int mode;
    public String needRpReason;
    public String normal_des;
    public String notice;
    public int partyShareType;
    public String party_des;
    public String phone;
    public int price;
    public List<Integer> priceList;
    public String realName;
    public ShareBean shareBean;
    public String shareHeatText;
    public int shareType;
    public List<LivePrepareTagTypeBean> tagTypeList;
    public String title;
    public String title2;

    public void getLastTagList() {
        if (tagTypeList != null && tagTypeList.size() > 0) {
            lastTagIdList = LiveSpCache.getPrepareTagIds();
            if (lastTagIdList != null && lastTagIdList.size() > 0) {
                lastTagList = new ArrayList<>();
                // Walking backwards keeps remove(i) from shifting ids not yet visited, and
                // inserting at 0 keeps lastTagList in the cached order. Example: ids [7, 3, 9]
                // with only 7 and 9 in tagTypeList give lastTagList [7, 9] and trim the id list to
                // [7, 9].
                for (int i = lastTagIdList.size() - 1; i >= 0; i--) {
                    LivePrepareTagTypeBean tag = getTag(lastTagIdList.get(i));
                    if (tag != null) {
                        lastTagList.add(0, tag);
                    } else {
                        // Ids with no tag in the current catalogue are dropped here, so afterwards
                        // the id list and the tag list have the same length and order.
                        lastTagIdList.remove(i);
                    }
                }
            }
        }
    }

    public void getPartyLastTagList() {
        if (mPartyTagTypeList != null && mPartyTagTypeList.size() > 0) {
            mPartyLastTagIdList = LiveSpCache.getPartyPrepareTagIds();
            if (mPartyLastTagIdList != null && mPartyLastTagIdList.size() > 0) {
                mPartyLastTagList = new ArrayList<>();
                // Same backward walk as getLastTagList, but against the party catalogue and the
                // party id cache.
                for (int i = mPartyLastTagIdList.size() - 1; i >= 0; i--) {
                    LivePrepareTagTypeBean tag = getPartyTag(mPartyLastTagIdList.get(i));
                    if (tag != null) {
                        mPartyLastTagList.add(0, tag);
                    } else {
                        mPartyLastTagIdList.remove(i);
                    }
                }
            }
        }
    }

    public LivePrepareTagTypeBean getPartyTag(long tagId) {
        if (mPartyTagTypeList != null && mPartyTagTypeList.size() > 0) {
            for (LivePrepareTagTypeBean item : mPartyTagTypeList) {
                if (item.id == tagId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first tag whose id matches, or null when none matches or
     * tagTypeList is null or empty.
     */
    public LivePrepareTagTypeBean getTag(long tagId) {
        if (tagTypeList != null && tagTypeList.size() > 0) {
            for (LivePrepareTagTypeBean item : tagTypeList) {
                if (item.id == tagId) {
                    return item;
                }
            }
        }
        return null;
    }
}
