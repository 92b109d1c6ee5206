/*
 * Binds a list of ContactBean objects to list rows that show an avatar, verification icon, name,
 * note, VIP badge and divider, and opens the contact's profile when a row is tapped. setContacts
 * replaces the backing list without notifying the view. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.contact.ContactBean;
import com.qk.qingka.view.ViewHelper;

import java.util.List;

public class ContactListAdapter extends BaseListAdapter {

    /**
     * This is null until setContacts is called; getCount then reports 0 and getItem returns null.
     */
    public List<ContactBean> contacts;


    public static class ViewHolder {
        public SimpleDraweeView avatarView;
        public SimpleDraweeView verifyIconView;
        public TextView nameView;

        public TextView noteView;
        public View dividerView;
        //VIP标签
        public View vipView;
    }

    public ContactListAdapter(MyActivity activity) {
        this.activity = activity;
    }

    public void setContacts(List<ContactBean> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contacts != null ? contacts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position and not the contact
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so item_contact is inflated and
        // each child is looked up once and cached in the tag. Otherwise the cached holder is
        // reused, which skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false);
            holder = new ViewHolder();
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            holder.verifyIconView = (SimpleDraweeView) convertView.findViewById(R.id.verifyIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);

            holder.noteView = (TextView) convertView.findViewById(R.id.note);
            holder.dividerView = convertView.findViewById(R.id.divider);
            //VIP标签
            holder.vipView = convertView.findViewById(R.id.vipImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final ContactBean contact = contacts.get(position);

        ImageUtil.loadGenderHead(holder.avatarView, contact.head, contact.gender);
        ImageUtil.loadSimple(holder.verifyIconView, contact.verifyIcon);
        holder.nameView.setText(contact.name);
        ViewHelper.bindAvatar(contact.vipStatus, contact.vipIcon, holder.vipView);

        holder.noteView.setText(contact.note);
        // The divider is hidden only under the last row. For example, with 5 contacts row 4 gets
        // GONE and rows 0 to 3 get VISIBLE; this must be set on every bind because recycled rows
        // keep their old visibility.
        holder.dividerView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind, so a recycled row opens the contact it currently
        // shows, captured through the final local contact.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openProfileByName(contact.uid, contact.name);

            }
        });
        return convertView;
    }


}
