/*
 * A radio button that lets a HandleListener veto or intercept a tap: toggle asks enable first and
 * does nothing if it returns false. When the tap is allowed and the button is already checked,
 * doubleCheck runs before the normal toggle, which leaves a checked radio button checked.
 */
package cn.v6.giftbox.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class SelectRadioButton extends AppCompatRadioButton {
	private HandleListener listener;

	public SelectRadioButton(Context context) {
		super(context);
	}

	public SelectRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setListener(HandleListener listener) {
		this.listener = listener;
	}

	@Override
	public void toggle() {
		if (listener != null) {
			if (listener.enable()) {
				if (isChecked()) {
					listener.doubleCheck();
				}
				super.toggle();
			}
		} else {
			super.toggle();
		}
	}

	public interface HandleListener {
		boolean enable();

		void doubleCheck();
	}
}
