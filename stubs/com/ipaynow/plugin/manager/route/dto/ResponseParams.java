// Stand-in for the IPayNow plugin's pay result (com.ipaynow.plugin.manager.route.dto), which no
// registry serves.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
