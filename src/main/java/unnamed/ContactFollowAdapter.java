/*
 * Contact list adapter for the follow list. setList hands the list straight to the parent's
 * setContacts.
 */
package unnamed;

import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.contact.ContactBean;

import java.util.List;

/**
 * 全部关注列表（ContactActivity 类型 2）
 */
public class ContactFollowAdapter extends ContactListAdapter {

    public ContactFollowAdapter(MyActivity activity) {
        super(activity);
    }

    public void setList(List<ContactBean> list) {
        setContacts(list);
    }
}
