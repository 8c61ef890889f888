/*
 * Lists the users who will receive a gift in a ListView, showing each UserInfoBean's alias as
 * plain text. A row is inflated from gift_receiver_user_list_item only when no recycled view is
 * passed in. Its name TextView is cached in a ViewHolder stored as the view's tag, so reused rows
 * just get new text.
 */
package cn.v6.giftbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.v6.giftbox.R;
import cn.v6.v6library.bean.UserInfoBean;

import java.util.List;

public class ReceiveGIftUserAdapter extends BaseAdapter {


    /**
     * Held by reference and swappable through setAllList, which does not refresh the list view.
     * getCount treats null as an empty list.
     */
    private List<UserInfoBean> allList;
    private Context context;
    LayoutInflater mInflater;

    public List<UserInfoBean> getAllList() {return allList;}

    public void setAllList(List<UserInfoBean> allList) {this.allList = allList;}

    public ReceiveGIftUserAdapter(List<UserInfoBean> allList, Context context) {
        this.allList = allList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return allList == null ? 0 : allList.size();
    }

    @Override
    public Object getItem(int position) {
        return allList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfoBean userInfo = allList.get(position);
        ViewHolder viewHolder = null;
        // A new row is inflated with attachToRoot false because the ListView adds the row itself;
        // a reused row returns its cached holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gift_receiver_user_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);


            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The alias is set on every call, reused rows included, so a recycled row shows the
        // current user's name rather than the old one.
        String alias = userInfo.getAlias();

        viewHolder.tv_username.setText(alias);

        return convertView;
    }

    static class ViewHolder {

        public TextView tv_username;

    }

}
