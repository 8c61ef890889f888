/*
 * Shows gift send quantities as a horizontal radio group. The first three buttons take the first
 * three entries of the current list. The fourth, a custom button, opens a popup that lists the
 * remaining entries. SelectRadioButton calls back into enable and doubleCheck when the custom
 * button is toggled, the popup reports a pick through onSelect, and getSendCheckedNum reads the
 * label of whichever button is checked. The numbers field holds the current list, which setData,
 * checkDefault and the popup all read; notifyDataChanged swaps it and then re-selects the entry
 * "1".
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.v6.gift.bean.SendNum;
import cn.v6.giftbox.R;
import cn.v6.giftbox.popwindow.NumSelectPopWindow;
import cn.v6.v6library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼盒的赠送礼物数量
 */

public class NumSelectView extends RadioGroup implements SelectRadioButton.HandleListener
		, NumSelectPopWindow.SelectListener {
	private static final String TAG= "NumSelectView";
	/**
	 * Current list: entries 0 to 2 label button1 to button3, and entries from index 3 on feed the
	 * popup.
	 */
	private List<SendNum> numbers;
	private RadioButton button1, button2, button3;
	private SelectRadioButton button4;
	private NumSelectPopWindow popWindow;
	private OnStarListener listener;
	/**
	 * Built once in initView; used as the fallback when notifyDataChanged receives null or an
	 * empty list.
	 */
	private List<SendNum> defaultNums;
	/**
	 * A single list reused by cutData and cleared on every call, so the popup's data is replaced
	 * each time it is shown.
	 */
	private List<SendNum> cutData = new ArrayList<>();
	private int popWidth;
	private int popHeight;
	/**
	 * Popup position, computed only when the popup is first created.
	 */
	private int x;
	private int y;

	public NumSelectView(Context context) {
		this(context, null);
	}

	public NumSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void setStarListener(OnStarListener listener) {
		this.listener = listener;
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		inflate(context, R.layout.giftbox_num, this);
		button1 = (RadioButton) findViewById(R.id.radiobutton1);
		button2 = (RadioButton) findViewById(R.id.radiobutton2);
		button3 = (RadioButton) findViewById(R.id.radiobutton3);
		button4 = (SelectRadioButton) findViewById(R.id.radiobutton4);
		button4.setListener(this);
		// Both fields point at the same default list until notifyDataChanged replaces numbers.
		numbers = defaultNums = getDefaultGiftNumList();
		check(R.id.radiobutton1);
	}

	private void checkDefault() {
		// Indexes 0 to 2 are mapped to group children by position, which relies on the layout
		// ordering the buttons that way. Example: for the list 10, 50, 100, 1 the position is 3,
		// so button4 is checked and shows "1".
		int position = getDefaultPos();
		if (position <= 2) {
			RadioButton id = (RadioButton) getChildAt(position);
			id.setChecked(true);
			button4.setText("自定义");
		} else {
			check(R.id.radiobutton4);
			button4.setText(numbers.get(position).num);
		}
	}

	private int getDefaultPos() {
		// A null list, an empty list, or a list without "1" all give 0, which selects the first
		// button.
		if(numbers == null || numbers.size() <= 0){
			return 0;
		}
		for (int i = 0; i < numbers.size(); i++) {
			if ("1".equals(numbers.get(i).num)) {
				return i;
			}
		}
		return 0;
	}

	public void notifyDataChanged(List<SendNum> numbersByGiftId) {
		if (numbersByGiftId == null || numbersByGiftId.isEmpty()) {
			setData(defaultNums);
		} else {
			setData(numbersByGiftId);
		}
		// Runs after setData so that the selection and button4's text match the new list.
		checkDefault();
	}

	/**
	 * Lists shorter than 3 fill the leading buttons and blank the rest. An empty list reaches here
	 * only from outside notifyDataChanged.
	 */
	private void setData(List<SendNum> list) {
		numbers = list;
		if (list.size() >= 3) {
			button1.setText(list.get(0).num);
			button2.setText(list.get(1).num);
			button3.setText(list.get(2).num);

		} else {
			if(list.size() == 2){
				button1.setText(list.get(0).num);
				button2.setText(list.get(1).num);
				button3.setText("");
			}
			if(list.size() == 1){
				button1.setText(list.get(0).num);
				button2.setText("");
				button3.setText("");
			}
		}
		// The listener receives the list actually applied, including the defaults.
		if (listener != null) {
			listener.processStar(list);
		}
	}

	public String getSendCheckedNum() {
		RadioButton id = (RadioButton) findViewById(getCheckedRadioButtonId());
		LogUtils.d(TAG, "CheckedNum: " + id.getText().toString());
		return id.getText().toString();
	}

	private List<SendNum> getDefaultGiftNumList() {
		List<SendNum> temps = new ArrayList<>();
		temps.add(new SendNum("1", true));
		temps.add(new SendNum("10"));
		temps.add(new SendNum("50"));
		temps.add(new SendNum("520"));
		temps.add(new SendNum("1314"));
		temps.add(new SendNum("9999"));
		return temps;
	}

	@Override
	public boolean enable() {
		// Called from button4's toggle; returning false blocks the check. The regex accepts only
		// digits or an empty label, so the placeholder "自定义" opens the popup instead of checking
		// button4 without a number.
		String num = button4.getText().toString();
		if (!num.matches("[0-9]*")) {
			showPop();
			return false;
		}
		// isSelected is the view's selected state, which is separate from checked; while it is
		// set, each tap reopens the popup.
		if (button4.isSelected()) {
			showPop();
			return false;
		}
		return true;
	}

	@Override
	public void doubleCheck() {
		// Tapping button4 while it is already checked reopens the popup so the number can be
		// changed.
		showPop();
	}

	private void showPop() {
		initPop();
		popWindow.showAtLocation(button4, Gravity.TOP | Gravity.LEFT, x, y);
	}

	private void initPop() {
		if (popWindow == null) {
			popWidth = (int) getContext().getResources().getDimension(R.dimen.gift_num_pop_width);
			popHeight = (int) getContext().getResources().getDimension(R.dimen.gift_num_pop_height);
			popWindow = new NumSelectPopWindow(getContext(), popWidth, popHeight, true);
			popWindow.setBackground(R.drawable.gift_box_popup_bg);
			popWindow.setSelectListener(this);
			int[] outLocation = new int[2];
			button4.getLocationInWindow(outLocation);
			// Centres the popup horizontally over button4 and puts its bottom edge at the button's
			// top. Example: a button at x=600 with width 100 and popWidth 300 gives x = 600 - 100
			// = 500.
			x = outLocation[0] - (popWidth - button4.getWidth()) / 2;
			y = outLocation[1] - popHeight;
		}
		// The data is refreshed on every show, so the popup follows the latest list.
		popWindow.setData(cutData(numbers));
	}

	private List<SendNum> cutData(List<SendNum> numbers) {
		cutData.clear();
		if (numbers != null && numbers.size() > 3) {
			// Walks backwards down to index 3, so the six default numbers give 9999, 1314, 520.
			for (int i = numbers.size() - 1; i >= 3; i--) {
				cutData.add(numbers.get(i));
			}
		}
		return cutData;
	}

	@Override
	public void onSelect(String num) {
		// The label is set before the check, so anything reacting to the check reads the new
		// number through getSendCheckedNum.
		button4.setText(num);
		button4.setChecked(true);
		check(R.id.radiobutton4);
	}

	/**
	 * Receives every list applied by setData.
	 */
	public interface OnStarListener {
		void processStar(List<SendNum> numbers);
	}
}
