// Stand-in for the Tengtren pay SDK's request (com.tengtren.api.dto), which no registry serves.
package com.tengtren.api.dto;

public class ReqParams {
    public String orderNo;
    public String payData;
    public String payType;
    public String payChannel;
}
