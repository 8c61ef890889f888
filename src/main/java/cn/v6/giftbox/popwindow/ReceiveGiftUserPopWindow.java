/*
 * Popup that lists candidate gift receivers from UserInfoBean entries. The caller builds it with a
 * size and focus mode, then supplies data through setData and a click handler through
 * setOnItemClickListener. Reacting to a chosen user is left entirely to that handler.
 */
package cn.v6.giftbox.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.v6.giftbox.R;
import cn.v6.giftbox.adapter.ReceiveGIftUserAdapter;
import cn.v6.v6library.bean.UserInfoBean;

import java.util.List;

public class ReceiveGiftUserPopWindow extends PopupWindow {
	private Context context;
	private ReceiveGIftUserAdapter gIftUserAdapter;
	private View view;
	private ListView mListView;
	
	
	public ReceiveGiftUserPopWindow(Context context,int width,int height, boolean focusable) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.gift_receive_user_popwindowt, null);
		setContentView(view);
		// The popup never needs the soft keyboard, so it does not adjust for one.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		// A transparent drawable, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setWidth(width);
		setHeight(height);
		setFocusable(focusable);
		mListView = (ListView) view.findViewById(R.id.gift_list_user_pop);
		 
	}

	/**
	 * Item clicks go straight to the caller's handler. The popup does not dismiss itself on a
	 * click.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		if(null != mListView){
			mListView.setOnItemClickListener(onItemClickListener);
		}
	}

	/**
	 * 
	 * 初始化数据 
	 */
	public void setData(List<UserInfoBean> list) {
		// Creates and attaches the adapter on the first call. Afterwards it replaces the adapter's
		// list and refreshes it.
		if (gIftUserAdapter == null) {
			gIftUserAdapter = new ReceiveGIftUserAdapter(list, context);
			mListView.setAdapter(gIftUserAdapter);
		} else {
			gIftUserAdapter.setAllList(list);
			gIftUserAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 
	 * 更新数据  刷新
	 */
	public void notifyDataSetChanger() {
		if (gIftUserAdapter != null) {
			gIftUserAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes a drawable resource id and sets it on the inflated root view.
	 */
	public void setBackground(int d){
		if(null != view){
			view.setBackgroundResource(d);
		}
	}

}
