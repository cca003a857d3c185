/*
 * Static phone helpers: masking the middle of a number, inserting spaces where the current
 * country's format string has them, checking for digits only, and stripping spaces. Formatting
 * always strips existing spaces first, so reformatting text that is already formatted gives the
 * same result.
 */
package login.ui.phone;

import android.text.TextUtils;

import app.country.CountryManager;

import com.dalterio.unifylogin.base.net.pojo.response.CountryListResponse.CountryRule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberFormatter {
	/**
	 * 隐藏手机号中间部分：前后各保留不超过3位，中间替换成"*"
	 *
	 * @param phone 原始手机号，需要在本方法外部校验手机号的合法性
	 * @return 返回处理后的手机号字符串
	 */
	public static String maskPhone(String phone) {
		// Strings shorter than 2 chars are returned unchanged.
		if (!TextUtils.isEmpty(phone) && phone.length() >= 2) {
			// Example: "13812345678" has length 11, so partLen is 5. The first part is "138", the
			// last part starts at 8 and is "678", and 5 stars fill the middle, giving
			// "138*****678".
			int partLen = phone.length() / 2;
			String firstPart = partLen > 3 ? phone.substring(0, 3) : phone
					.substring(0, partLen);
			String lastPart = phone.substring(phone.length() - partLen > 3 ?
					phone.length() - 3 : partLen, phone.length());
			int startPartLen = firstPart.length(), endPartLen = lastPart.length();
			StringBuffer buffer = new StringBuffer();
			buffer.append(firstPart);
			for (int i = 0; i < phone.length() - startPartLen - endPartLen; i++) {
				buffer.append("*");
			}
			buffer.append(lastPart);
			phone = buffer.toString();
		}
		return phone;
	}

	/**
	 * 格式化手机号，以空格为分隔符
	 */
	public static String formatPhone(String phoneNum, CountryRule countryRule) {
		if (TextUtils.isEmpty(phoneNum) || null == countryRule) {
			return phoneNum;
		}
		// Only the positions of spaces in the format are used; its other characters are never
		// compared.
		String format = countryRule.format;
		if (TextUtils.isEmpty(format)) {
			return phoneNum;
		}
		phoneNum = removeSpaces(phoneNum);
		StringBuffer buffer = new StringBuffer();

		char[] c = phoneNum.toCharArray();
		int i = 0;
		// i tracks the position in the format and skips one extra step after a space. Example:
		// with a format such as "### ####", "1234567" becomes "123 4567". Digits beyond the
		// format's length are appended with no spaces.
		for (char item : c) {
			if (i < format.length() && format.charAt(i) == ' ') {
				buffer.append(' ').append(item);
				i++;
			} else {
				buffer.append(item);
			}
			i++;
		}

		return buffer.toString();
	}

	/**
	 * 检查手机号是否只含数字
	 */
	public static boolean isDigits(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			return false;
		}
		// The pattern also matches an empty string, which is why empty input is rejected above.
		final Pattern p = Pattern.compile("[0-9]*");
		final Matcher m = p.matcher(mobile);
		return m.matches();
	}

	public static String removeSpaces(String phoneNum) {
		// Null or empty input gives "", never null.
		if (TextUtils.isEmpty(phoneNum)) {
			return "";
		}
		// Only the plain space character is removed.
		return phoneNum.replaceAll(" ", "");
	}

	public static String formatForCurrentCountry(String number) {
		// With no country rule, formatPhone returns the number unchanged.
		CountryRule rule = CountryManager.getInstance().getCountryRule();
		return formatPhone(number, rule);
	}

}
