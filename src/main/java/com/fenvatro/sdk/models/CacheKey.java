/*
 * Defines string key constants. The stored strings follow no single style: most match the field
 * name in camel case, but HIDE_FLOAT_WITHOUT_TIP holds ShellHideFloatWithoutTip and the code-send
 * keys start with a capital, so refer to keys through the constants.
 */
package com.fenvatro.sdk.models;

public class CacheKey {

  public final static String IS_FIRST_PAY = "isFirstPay";
  public final static String HIDE_FLOAT_WITHOUT_TIP = "ShellHideFloatWithoutTip";
  public final static String IS_FIRST_ACTIVE_APP_REPORT = "isFirstActiveAppReport";
  public final static String FORGET_PASS_LAST_SEND_CODE_COUNT_TIME = "ForgetPassLastSendCodeCountTime";
  public final static String PHONE_CODE_LOGIN_LAST_SEND_CODE_COUNT_TIME = "PhoneCodeLoginLastSendCodeCountTime";
  public final static String PHONE_CODE_LOGIN_LAST_SEND_CODE_PHONE = "PhoneCodeLoginLastSendCodePhone";
  public final static String IS_ALWAYS_IGNORE_BINDING_PHONE_TIP = "isAlwaysIgnoreBindingPhoneTip";
  public final static String IS_ALREADY_SHOW_OPENING = "isAlreadyShowOpening";
  public final static String IS_EXCHANGE_CONFIRM_REAL_NAME = "isExchangeConfirmRealName";
  public final static String IS_ALREADY_SHOW_BINDING_ALIPAY = "isAlreadyShowBindingAlipay";
}
