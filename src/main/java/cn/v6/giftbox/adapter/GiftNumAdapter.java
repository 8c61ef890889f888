/*
 * Backs a ListView of gift-count choices, one SendNum per row. Each row is inflated from
 * gift_num_list_item only once, and its text and star views are cached in a ViewHolder stored as
 * the view's tag. A reused row only gets its count text and star visibility rebound.
 */
package cn.v6.giftbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.v6.gift.bean.SendNum;
import cn.v6.giftbox.R;

import java.util.List;

/**
 * 礼物个数选择
 */
public class GiftNumAdapter extends BaseAdapter {
	/**
	 * Held by reference and swappable through setAllList; a null list makes getCount report zero
	 * rows.
	 */
	private List<SendNum> allList;
	private LayoutInflater mInflater;

	/**
	 * 构造器，传入个数集合和上下文
	 *
	 * @param allList
	 * @param context
	 */
	public GiftNumAdapter(List<SendNum> allList, Context context) {
		this.allList = allList;
		this.mInflater = LayoutInflater.from(context);
	}

	public List<SendNum> getAllList() {
		return allList;
	}

	public void setAllList(List<SendNum> allList) {
		this.allList = allList;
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
		SendNum sendNum = allList.get(position);
		ViewHolder viewHolder = null;
		// A recycled convertView already carries its ViewHolder in the tag, so findViewById only
		// runs when a row is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gift_num_list_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.tv_num);
			viewHolder.star = convertView.findViewById(R.id.iv_num_star);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String number = sendNum.num;
		viewHolder.num.setText(number);
		// The star shows only when isStar is exactly the string "1"; null or any other value hides
		// it with GONE, so the star takes no space in the row.
		viewHolder.star.setVisibility("1".equals(sendNum.isStar) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		public TextView num;
		public View star;
	}

}
