package com.zennerel.extension.common.utils;

import android.text.TextUtils;

/**
 * checkPhoneFormat / isNumeric: true = valid.
 * checkUserNameFormat / checkPasswordFormat / isLegalName / isLegalId: true = NOT valid (the callers
 * treat a true result as the failure).
 */
public class CheckUtils {

    public static boolean checkPhoneFormat(String phone) {
        // 11 digits, first 1, second 3 to 9: "13812345678" passes, "12812345678" fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isNumeric(String str) {
        // ASCII digits only; sign, decimal point, null and "" all give false.
        return !TextUtils.isEmpty(str) && str.matches("^[0-9]+$");
    }

    /**
     * 账号应为6—12个数字,字母；不符合时返回 true
     */
    public static boolean checkUserNameFormat(String username) {
        return username == null || !username.matches("^[A-Za-z0-9]{6,12}$");
    }

    /**
     * 密码应为6—12个数字,字母；不符合时返回 true
     */
    public static boolean checkPasswordFormat(String password) {
        return password == null || !password.matches("^[A-Za-z0-9]{6,12}$");
    }

    /**
     * 姓名为2个以上汉字（可含间隔号·）；不符合时返回 true
     */
    public static boolean isLegalName(String name) {
        // Needs at least two characters from the range or the separator.
        return name == null || !name.matches("^[\\u4e00-\\u9fa5·]{2,}$");
    }

    /**
     * 身份证号为17位数字加一位数字或X；不符合时返回 true
     */
    public static boolean isLegalId(String idCard) {
        // Shape only: 18 characters, last one digit, x or X.
        return idCard == null || !idCard.matches("^\\d{17}[0-9Xx]$");
    }

}
