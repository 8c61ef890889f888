/*
 * Popup for choosing how many gifts to send. The user can tap a preset count in the list or type a
 * number into the edit box. Either way the count reaches the registered SelectListener as a
 * string. A typed number is delivered either by the keyboard's done action or when the popup is
 * dismissed. The textChange flag records whether typing happened, so that a list pick is not
 * followed by a second report of the typed text.
 */
package cn.v6.giftbox.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.v6.gift.bean.SendNum;
import cn.v6.giftbox.R;
import cn.v6.giftbox.adapter.GiftNumAdapter;
import cn.v6.v6library.utils.LogUtils;

import com.bytedance.applog.tracker.Tracker;

import java.util.List;

/**
 * The listener must be set before any selection is reported. Every report path checks it for null
 * first.
 */
public class NumSelectPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private View view;
	private Context context;
	private GiftNumAdapter mAdapter;
	private ListView mListView;
	private SelectListener listener;
	private EditText mEditText;
	/**
	 * This flag becomes true after any edit of the box. Only a list pick resets it to false.
	 */
	private boolean textChange = false;
	
	public NumSelectPopWindow(Context context,int width,int height, boolean focusable) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.gift_num_popwindow, null);
		setContentView(view);
		
		// A fully transparent background drawable, so the inflated layout supplies all the visible
		// styling.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setWidth(width);
		setHeight(height);
		setFocusable(focusable);
		mListView = (ListView) view.findViewById(R.id.gift_num_pop);
		mListView.setOnItemClickListener(this);
		mEditText = (EditText) view.findViewById(R.id.et_num);
		//设置虚拟键盘的模式，调整布局。
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the unspecified action and done count as confirming the typed number. The
				// method returns true for every action, so the editor never handles it further.
				if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||
						actionId == EditorInfo.IME_ACTION_DONE) {
					if (listener!=null) {
						int num = getInputNum();
						// Empty, non-numeric, overflowing or non-positive input yields a number of
						// zero or below, and nothing is reported. The popup still closes.
						if (num>0) {
							listener.onSelect(String.valueOf(num));
						}
						dismiss();
					}
				}
				return true;
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				textChange = true;
			}
		});
		 
	}

	public void setSelectListener(SelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 
	 * 初始化数据 
	 */
	public void setData(List<SendNum> list) {
		// The first call creates the adapter and attaches it to the list. Later calls swap the
		// list in the existing adapter and refresh it.
		if (mAdapter == null) {
			mAdapter = new GiftNumAdapter(list, context);
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.setAllList(list);
			mAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 
	 * 更新数据  刷新
	 */
	public void notifyDataSetChanger() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes a drawable resource id and applies it to the inflated root view, not to the popup
	 * window.
	 */
	public void setBackground(int d){
		if(null != view){
			view.setBackgroundResource(d);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// The dismiss work is done first. A typed count is then reported only if the box was
		// edited, a listener exists and the text is non-empty.
		String text = mEditText.getText().toString();
		if (textChange && listener!=null && !TextUtils.isEmpty(text)) {
			int num = getInputNum();
			if (num>0) {
				listener.onSelect(String.valueOf(num));
			}
		}
	}

	/**
	 * Returns 0 when the box is empty or the text does not parse. For example, "abc" or
	 * "99999999999" (above int range) both give 0. "-5" parses to -5, and callers drop it because
	 * they require a value above zero.
	 */
	private int getInputNum(){
		 int num = 0;
		 String text = mEditText.getText().toString();

		 if(!TextUtils.isEmpty(text)){
			 try {
				 num = Integer.parseInt(text);
			 } catch (NumberFormatException e) {
				 e.printStackTrace();
			 }
			 LogUtils.d("NumSelectView", "input num: "+num);
		 }
		 return num;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Tracker.onItemClick(parent, view, position, id);
		if (listener!=null) {
			// The flag is cleared before dismissing, so dismiss does not report the typed number
			// on top of the tapped preset.
			textChange = false;
			// The reported value is the num string of the adapter's item at the tapped position.
			listener.onSelect(mAdapter.getAllList().get(position).num);
			dismiss();
		}
	}



	public interface SelectListener{
		void onSelect(String num);
	}
 
}
