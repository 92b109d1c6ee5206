/*
 * ListView adapter that shows UserBean rows with the item_contact layout. setData replaces the
 * list and refreshes the view, and until it is called the adapter reports zero rows. getView
 * reuses a recycled row when given one, rebinds the avatar, name and note, then sets a click that
 * opens the profile by uid and name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.bean.UserBean;

import java.util.List;

/**
 * 情感热线列表：头像、昵称、签名，点击打开个人页
 */
public class HotlineAdapter extends BaseListAdapter {
    public List<UserBean> items;

    public HotlineAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The list is held by reference, so later changes to it show only after another setData or
     * notify call.
     */
    public void setData(List<UserBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a user when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false);
        }
        final UserBean user = items.get(position);
        ImageUtil.loadGenderHead((SimpleDraweeView) convertView.findViewById(R.id.avatar), user.head, user.gender);
        ((TextView) convertView.findViewById(R.id.name)).setText(user.name);
        ((TextView) convertView.findViewById(R.id.note)).setText(user.note);
        // A new listener is set on each bind, so a recycled row opens the user it now shows and
        // not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openProfileByName(user.uid, user.name);
            }
        });
        return convertView;
    }
}
