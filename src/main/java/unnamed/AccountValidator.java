package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.ValidatorUtil;

/**
 * Account checks of the login screens: a phone number is 5 to 15 digits.
 */
public class AccountValidator {
    private static final String PHONE_PATTERN = "\\d{5,15}";

    public static boolean isMobile(String account) {
        return !TextUtils.isEmpty(account) && account.matches(PHONE_PATTERN);
    }

    public static boolean isPhoneNumber(String account) {
        return isMobile(account);
    }

    public static boolean isEmail(String account) {
        return ValidatorUtil.isEmail(account);
    }
}
