/*
 * Text watcher for phone inputs. After each edit it enables the button only for a non-empty number
 * of digits once spaces are removed. It then rewrites the text in the current country's spaced
 * format.
 */
package login.ui.phone;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;

import login.net.callback.SimpleTextWatcher;

public class PhoneInputWatcher extends SimpleTextWatcher {
	public boolean isReformatting = false;
	public Button button;

	public PhoneInputWatcher(Button button) {
		this.button = button;
	}

	public void updateButtonState(String phoneNum) {
		// Spaces are removed before the check, so formatted text such as "123 4567" still enables
		// the button, while "12a" disables it.
		phoneNum = PhoneNumberFormatter.removeSpaces(phoneNum);
		if (button == null) {
			return;
		}
		if (!TextUtils.isEmpty(phoneNum)
				&& PhoneNumberFormatter.isDigits(phoneNum)) {
			button.setEnabled(true);

		} else {
			button.setEnabled(false);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		updateButtonState(str);
		// 修改号码格式
		str = PhoneNumberFormatter.formatForCurrentCountry(str);
		// replace() fires afterTextChanged again on the same watcher. The flag makes that nested
		// call update the button but skip a second rewrite.
		if (!str.equals(s.toString()) && !isReformatting) {
			// 输入框暂停格式化,避免TextWatcher递归
			isReformatting = true;
			s.replace(0, s.length(), str, 0, str.length());
			isReformatting = false;
		}
	}

}
