/*
 * Validates user input: checkPhoneNumber tells an empty or null number apart from a malformed one
 * through CheckResult, while checkPwdRegex answers only true or false.
 */
package com.seldafen.haitao.util;

import android.text.TextUtils;

public class DataCheckUtil {

    public enum CheckResult {
        CHECK_SUCCESS,
        NUMBER_IS_NULL,
        NUMBER_IS_INVALID
    }

    /**
     * 手机号校验: 11 digits starting with 1.
     */
    public static CheckResult checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return CheckResult.NUMBER_IS_NULL;
        }
        // String.matches must match the whole string, so "13800000002" passes while "1380000" (7
        // digits) or one with a leading space fails.
        return phone.matches("1\\d{10}") ? CheckResult.CHECK_SUCCESS : CheckResult.NUMBER_IS_INVALID;
    }

    /**
     * 密码校验: 6 to 20 letters and digits.
     */
    public static boolean checkPwdRegex(String pwd) {
        return pwd != null && pwd.matches("[0-9a-zA-Z]{6,20}");
    }
}
