// Stand-in for the IPayNow plugin's loading view (com.ipaynow.plugin.view), which no registry
// serves. Only passed from getDefaultLoading() to setCustomLoading().
package com.ipaynow.plugin.view;

public class IpaynowLoading {
}
