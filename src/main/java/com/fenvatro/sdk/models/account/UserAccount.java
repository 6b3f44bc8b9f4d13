/*
 * Holds the user data parsed from an HTTP login response; Gson fills the private fields through
 * their @SerializedName keys, and the setters let other code change them afterwards. Several
 * server flags arrive as Integer or String codes but are exposed only as booleans, each true just
 * when the code equals 1 or "1", so null or any other value reads as false. Real-name status is
 * worked out from the trueName and idCard values, not from trueNameType. The unannotated extension
 * field is mapped by its own name, and setExtension stores a wrapped JSON envelope rather than the
 * text it receives.
 */
package com.fenvatro.sdk.models.account;

import android.text.TextUtils;

import com.fenvatro.sdk.utils.Logger;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class UserAccount {

    // Http 返回的用户数据解析Model

    // 用户ID
    @SerializedName("uid")
    private String uid = null;

    // Base 登陆系统的账号
    @SerializedName("user_name")
    private String userName;

    // Base 当前展示的用户名
    @SerializedName("nick_name")
    private String nickName;

    // Base 当前登陆的账号绑定的用户名
    @SerializedName("profile")
    private String profile;

    // 服务端验签的数据
    @SerializedName("sid")
    private String sid;

    // Base Token
    @SerializedName("token")
    private String token;

    // 是否是手机号注册 T : 手机号注册 , F : 非手机号注册
    // 当手机号登陆的时候返回 T 并将当前手机号展示给用户
    // 否则返回 F 展示 mask_name 即可
    @SerializedName("isPhoneReg")
    private String isPhoneReg;


    // 0 未实名 1 已实名 2 试玩 3 代表实名注册 4 代表纯名注册
    @SerializedName("trueNameType")
    private Integer realNameType;

    /**
     * True only when trueName and idCard are both present and non-empty. The null check comes
     * first, and TextUtils.isEmpty also rejects empty strings, so a response carrying
     * "trueName":"" gives false. Any exception is logged and also reported as false. toString
     * calls this method, so the printed form shows this computed value rather than a stored field.
     */
    public boolean isRealName() {
        try {
            if (realName == null || idCard == null) {
                return false;
            }
            return !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard);
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    // 真实姓名
    @SerializedName("trueName")
    private String realName;

    // 身份证号码
    @SerializedName("idCard")
    private String idCard;

    // 用户性别
    @SerializedName("userSex")
    private String sex;

    // 是否绑定手机号 1 已绑定，0 未绑定
    @SerializedName("isBindMobile")
    private Integer isBindMobile;

    // 绑定手机号的手机号
    @SerializedName("mobile")
    private String mobile;

    // 老用户标志 1 - 已注册 0 - 未注册
    @SerializedName("isOldUser")
    private Integer isOldUser;

    // 是否成年人 1 - 成年 0 - 未成年
    @SerializedName("adult")
    private Integer adult;

    // 浮标商城设置 1 - 显示 0 - 不显示
    @SerializedName("shopState")
    private Integer showFloatShop;

    // 红包绑定的微信公众号账号
    @SerializedName("officialAccount")
    private String redPacketBindWeChatAccount;

    // 是否显示红包浮标 1 - 显示
    @SerializedName("redBagStatus")
    private String showRedBagFloat;

    // 浮标状态
    @SerializedName("buoyState")
    private String buoyState;

    // 授权登录状态 ( 用户实名判断 ) 0 为失败 显示输入框, 1 成功 隐藏输入框 --  SDK后台专用 不参与实名制
    @SerializedName("autoLoginState")
    private Integer autoLoginState;

    // SDK后台数据支持 玩家账号脱敏后的名字
    @SerializedName("maskName")
    private String maskName;


    //是否是主播  1 主播  0/其他 非主播
    @SerializedName("sendRewardState")
    private String anchor = "0";

    // 是否是内部测试账号 1 是 0 不是
    @SerializedName("isTest")
    private Integer isTest;

    /**
     * Gson maps this field under the key "extension" because it has no annotation. getExtension
     * returns whatever is stored, which after setExtension is the wrapped envelope.
     */
    private String extension;


    @Override
    public String toString() {
        // The isRealName and anchor entries print the boolean results of isRealName() and
        // isAnchor(), so anchor shows true or false rather than "0" or "1". Every other field
        // prints as stored, and a null prints as "null".
        return "UserAccount{" +
                "uid='" + uid + '\'' +
                ", username='" + userName + '\'' +
                ", nickname='" + nickName + '\'' +
                ", profile='" + profile + '\'' +
                ", sid='" + sid + '\'' +
                ", token='" + token + '\'' +
                ", isPhoneReg='" + isPhoneReg + '\'' +
                ", realNameType=" + realNameType +
                ", isRealName=" + isRealName() +
                ", realName='" + realName + '\'' +
                ", idCard='" + idCard + '\'' +
                ", sex='" + sex + '\'' +
                ", isBindMobile=" + isBindMobile +
                ", mobile='" + mobile + '\'' +
                ", isOldUser=" + isOldUser +
                ", adult=" + adult +
                ", showFloatShop=" + showFloatShop +
                ", redPacketBindWeChatAccount='" + redPacketBindWeChatAccount + '\'' +
                ", buoyState='" + buoyState + '\'' +
                ", showRedBagFloat='" + showRedBagFloat + '\'' +
                ", autoLoginState=" + autoLoginState +
                ", maskName='" + maskName + '\'' +
                ", anchor=" + isAnchor() +
                ", isTest=" + isTest +
                ", extension=" + extension +
                '}';
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Integer getRealNameType() {
        return realNameType;
    }

    public void setRealNameType(Integer realNameType) {
        this.realNameType = realNameType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isBindMobile() {
        // The null check guards the unboxing. Only 1 gives true; 0, null or any other number gives
        // false.
        return isBindMobile != null && isBindMobile == 1;
    }

    public void setIsBindMobile(Integer isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Uses the same rule as isBindMobile: a missing isOldUser value reads as false, not as an
     * error.
     */
    public boolean getIsOldUser() {
        return isOldUser != null && isOldUser == 1;
    }

    public void setIsOldUser(Integer isOldUser) {
        this.isOldUser = isOldUser;
    }

    /**
     * An absent adult value gives false, so it is treated the same as 0.
     */
    public boolean getAdult() {
        return adult != null && adult == 1;
    }

    public void setAdult(Integer adult) {
        this.adult = adult;
    }

    /**
     * shopState follows the same rule: only 1 turns the float shop on.
     */
    public boolean isShowFloatShop() {
        return showFloatShop != null && showFloatShop == 1;
    }

    public void setShowFloatShop(Integer showFloatShop) {
        this.showFloatShop = showFloatShop;
    }

    public String getRedPacketBindWeChatAccount() {
        return redPacketBindWeChatAccount;
    }

    public void setRedPacketBindWeChatAccount(String redPacketBindWeChatAccount) {
        this.redPacketBindWeChatAccount = redPacketBindWeChatAccount;
    }

    public String getBuoyState() {
        return buoyState;
    }

    public void setBuoyState(String buoyState) {
        this.buoyState = buoyState;
    }

    public boolean getShowRedBagFloat() {
        // The constant is the receiver, so a null redBagStatus gives false without throwing. Only
        // the exact string "1" counts; " 1" or "01" give false.
        return "1".equals(showRedBagFloat);
    }

    public void setShowRedBagFloat(String showRedBagFloat) {
        this.showRedBagFloat = showRedBagFloat;
    }

    public Integer getAutoLoginState() {
        return autoLoginState;
    }

    public void setAutoLoginState(Integer autoLoginState) {
        this.autoLoginState = autoLoginState;
    }

    public String getMaskName() {
        return maskName;
    }

    public void setMaskName(String maskName) {
        this.maskName = maskName;
    }

    /**
     * A null isTest gives false, so accounts count as non-test unless the server sends 1.
     */
    public boolean isTest() {
        return isTest != null && isTest == 1;
    }

    public void setIsTest(Integer isTest) {
        this.isTest = isTest;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIsPhoneReg() {
        return isPhoneReg;
    }

    public void setIsPhoneReg(String isPhoneReg) {
        this.isPhoneReg = isPhoneReg;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Parses the argument as a JSON object and nests it as data beside a state object with code 1
     * and an empty msg, then stores the serialized whole. For example, {"a":2} is stored as text
     * holding state {"code":1,"msg":""} and data {"a":2}. If the text is not a JSON object, the
     * exception is printed and the field keeps its previous value.
     */
    public void setExtension(String extension) {
        try {
            JSONObject state = new JSONObject();
            state.put("code", 1);
            state.put("msg", "");
            JSONObject response = new JSONObject();
            response.put("state", state);
            response.put("data", new JSONObject(extension));
            this.extension = response.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAnchor() {
        // The field starts as "0", so a response without sendRewardState is not an anchor. A null
        // set through setAnchor also reads as false, because the constant is the receiver.
        return "1".equals(anchor);
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
