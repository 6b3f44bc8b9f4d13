/*
 * Carries one payment order through the SDK. Fourteen caller-supplied details, such as user,
 * price, product, server, role, currency, caller order id, notify URL and extension, are fixed at
 * construction. Ten further fields are set later through setters as the payment progresses: order
 * ids, channel choices, pay URL and pay data. Builder collects the fixed fields in any order and,
 * in build, turns missing values into empty strings before calling the constructor. toString
 * prints every field, which PayStrategyContext logs before choosing a strategy.
 */
package com.zennerel.extension.payment.models;

import java.util.List;

public class OrderInfo {

    /**
     * Set after construction through setters; all start null except payCooperation.
     */
    private String orderId;
    private String paymentPlatformOrderId;
    private String referrer;
    private String payUrl;
    private String payData;
    private String payDataType;
    /**
     * Defaults to an empty string, so getPayCooperation returns "" rather than null until a value
     * is set.
     */
    private String payCooperation = "";
    private List<PayChannel> payChannelList;
    /**
     * payType and payChannel share the PayChannel type but are stored and read separately. The
     * name of payChannel is what PayStrategyContext puts in its unsupported-channel message.
     */
    private PayChannel payType;
    private PayChannel payChannel;

    /**
     * Package-private and final: classes in this package can read them directly, and no code can
     * change them after construction.
     */
    final String uid;
    final String userName;
    final String price;
    final String productId;
    final String productName;
    final String serverId;
    final String serverName;
    final String roleId;
    final String roleName;
    final String roleLevel;
    final String currencyType;

    final String cpOrderId;
    final String notifyURL;
    final String extension;

    /**
     * Stores every argument as given with no checks, so a direct caller can leave any field null;
     * only Builder.build replaces nulls. All parameters are Strings, so two swapped arguments
     * still compile.
     */
    public OrderInfo(String uid, String userName, String price,
                     String productId, String productName,
                     String serverId, String serverName,
                     String roleId, String roleName, String roleLevel,
                     String currencyType,
                     String cpOrderId, String notifyURL, String extension) {
        this.uid = uid;
        this.userName = userName;
        this.price = price;
        this.productId = productId;
        this.productName = productName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;

        this.currencyType = currencyType;

        this.cpOrderId = cpOrderId;
        this.notifyURL = notifyURL;
        this.extension = extension;
    }

    public String getPaymentPlatformOrderId() {
        return paymentPlatformOrderId;
    }

    public void setPaymentPlatformOrderId(final String paymentPlatformOrderId) {
        this.paymentPlatformOrderId = paymentPlatformOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * up here and in toString.
     */
    public void setPayChannelList(final List<PayChannel> payChannelList) {
        this.payChannelList = payChannelList;
    }

    public List<PayChannel> getPayChannelList() {
        return payChannelList;
    }

    public void setPayType(PayChannel payType) {
        this.payType = payType;
    }

    public PayChannel getPayType() {
        return payType;
    }

    public void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    public PayChannel getPayChannel() {
        return payChannel;
    }

    public void setPayUrl(final String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }

    public String getPayData() {
        return payData;
    }

    public void setPayDataType(final String payDataType) {
        this.payDataType = payDataType;
    }

    public String getPayDataType() {
        return payDataType;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getPayCooperation() {
        return payCooperation;
    }

    public void setPayCooperation(String payCooperation) {
        this.payCooperation = payCooperation;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getNotifyURL() {
        return notifyURL;
    }

    public String getExtension() {
        return extension;
    }


    /**
     * Fixed fields come first, then the mutable ones; null values print as 'null'. The channel
     * list prints through the list's own toString.
     */
    @Override
    public String toString() {
        return "OrderInfo{"
                + "uid='" + uid + '\''
                + ", userName='" + userName + '\''
                + ", price='" + price + '\''
                + ", productId='" + productId + '\''
                + ", productName='" + productName + '\''
                + ", serverId='" + serverId + '\''
                + ", serverName='" + serverName + '\''
                + ", roleId='" + roleId + '\''
                + ", roleName='" + roleName + '\''
                + ", roleLevel='" + roleLevel + '\''
                + ", currencyType='" + currencyType + '\''
                + ", cpOrderId='" + cpOrderId + '\''
                + ", notifyURL='" + notifyURL + '\''
                + ", extension='" + extension + '\''
                + ", orderId='" + orderId + '\''
                + ", paymentPlatformOrderId='" + paymentPlatformOrderId + '\''
                + ", payType=" + payType
                + ", payChannelList=" + payChannelList
                + ", payChannel=" + payChannel
                + ", referrer='" + referrer + '\''
                + ", payUrl='" + payUrl + '\''
                + ", payData='" + payData + '\''
                + ", payDataType='" + payDataType + '\''
                + ", payCooperation='" + payCooperation + '\''
                + '}';
    }

    /**
     * Each with-method overwrites one field and returns this builder, so calls chain in any order,
     * and a repeated call keeps the last value. Fields never set stay null until build.
     */
    public static final class Builder {
        String nestedUid;
        String nestedUserName;
        String nestedPrice;
        String nestedProductId;
        String nestedProductName;
        String nestedServerId;
        String nestedServerName;
        String nestedRoleId;
        String nestedRoleName;
        String nestedRoleLevel;
        String nestedCurrencyType;

        String nestedCpOrderId;
        String nestedNotifyURL;
        String nestedExtension;

        public Builder withUid(String val) {
            nestedUid = val;
            return Builder.this;
        }

        public Builder withUserName(String val) {
            nestedUserName = val;
            return Builder.this;
        }

        public Builder withPrice(String val) {
            nestedPrice = val;
            return Builder.this;
        }

        public Builder withProductId(String val) {
            nestedProductId = val;
            return Builder.this;
        }

        public Builder withProductName(String val) {
            nestedProductName = val;
            return Builder.this;
        }

        public Builder withServerId(String val) {
            nestedServerId = val;
            return Builder.this;
        }

        public Builder withServerName(String val) {
            nestedServerName = val;
            return Builder.this;
        }

        public Builder withRoleId(String val) {
            nestedRoleId = val;
            return Builder.this;
        }

        public Builder withRoleName(String val) {
            nestedRoleName = val;
            return Builder.this;
        }

        public Builder withRoleLevel(String val) {
            nestedRoleLevel = val;
            return Builder.this;
        }

        public Builder withCurrencyType(String val) {
            nestedCurrencyType = val;
            return Builder.this;
        }

        public Builder withCpOrderId(String val) {
            nestedCpOrderId = val;
            return Builder.this;
        }

        public Builder withNotifyURL(String val) {
            nestedNotifyURL = val;
            return Builder.this;
        }


        public Builder withExtension(String val) {
            nestedExtension = val;
            return Builder.this;
        }

        /**
         * Works on the builder's own fields, so after build this builder holds "" wherever it held
         * null, and a reused builder keeps those values.
         */
        public OrderInfo build() {
            // Example: withPrice(null) or withPrice("") both give price "". The empty case is
            // reassigned to an equal value, so only null actually changes. uid and userName get no
            // such step and can reach the constructor as null.
            if (null == nestedPrice || nestedPrice.isEmpty()) {
                nestedPrice = "";
            }
            if (null == nestedProductId || nestedProductId.isEmpty()) {
                nestedProductId = "";
            }
            if (null == nestedProductName || nestedProductName.isEmpty()) {
                nestedProductName = "";
            }
            if (null == nestedServerId || nestedServerId.isEmpty()) {
                nestedServerId = "";
            }
            if (null == nestedServerName || nestedServerName.isEmpty()) {
                nestedServerName = "";
            }
            if (null == nestedRoleId || nestedRoleId.isEmpty()) {
                nestedRoleId = "";
            }
            if (null == nestedRoleName || nestedRoleName.isEmpty()) {
                nestedRoleName = "";
            }
            if (null == nestedRoleLevel || nestedRoleLevel.isEmpty()) {
                nestedRoleLevel = "";
            }
            if (null == nestedCurrencyType || nestedCurrencyType.isEmpty()) {
                nestedCurrencyType = "";
            }
            // These three are tested for null only; an empty value passes through unchanged, so
            // the outcome matches the checks above.
            if (null == nestedCpOrderId) {
                nestedCpOrderId = "";
            }
            if (null == nestedNotifyURL) {
                nestedNotifyURL = "";
            }
            if (null == nestedExtension) {
                nestedExtension = "";
            }

            // Arguments follow the constructor's parameter order exactly; since all are Strings,
            // the compiler would not catch a swapped pair.
            return new OrderInfo(
                    nestedUid, nestedUserName,
                    nestedPrice, nestedProductId,
                    nestedProductName, nestedServerId,
                    nestedServerName, nestedRoleId,
                    nestedRoleName, nestedRoleLevel,
                    nestedCurrencyType, nestedCpOrderId,
                    nestedNotifyURL, nestedExtension
            );
        }
    }
}
