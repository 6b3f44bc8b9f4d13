/*
 * Obtains the device OAID through MdidSdkHelper and keeps it in one shared instance.
 * onApplicationAttachBaseContext must run first: it loads the native library, initialises the
 * certificate named in meta-data and records the result in isCerInit and CacheConfig. initOaId
 * then starts a background thread that calls InitSdk only when isCerInit is true, and its listener
 * stores the OAID and limit flag in fields and saves the OAID with a text summary through
 * CacheConfig. getOaId returns the field, falling back to the cached JSON while the field is still
 * empty, and getOaIdDesc formats both values for display.
 */
package com.zennerel.oaid.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.zennerel.extension.common.manager.CacheConfig;
import com.zennerel.extension.common.utils.AssetsUtils;
import com.zennerel.extension.common.utils.MetaDataUtils;
import com.zennerel.oaid.models.Constants;
import com.zennerel.oaid.models.MetaData;
import com.zennerel.oaid.utils.Logger;

import org.json.JSONObject;

public class OaIdManager {

    /**
     * 是否输出 OaIdManager 日志
     */
    private final boolean isShowOaIdLog = true;

    /**
     * OaId
     */
    private String oaId = "";
    /**
     * 是否限制获取匿名设备标识符
     */
    private boolean isLimited = false;
    /**
     * 证书是否初始化
     */
    private boolean isCerInit = false;

    /**
     * OaIdManager Instance
     */
    private static volatile OaIdManager instance;

    /**
     * Private so getInstance is the only way to create the shared instance.
     */
    private OaIdManager() {
    }

    /**
     * GetOaIdManager Instance
     */
    public static OaIdManager getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check stops two racing threads from each creating an instance.
        if (null == instance) {
            synchronized (OaIdManager.class) {
                if (null == instance) {
                    instance = new OaIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * onApplicationCreate
     */
    public void onApplicationCreate(Application application, Context context) {
        // Only logs; no OAID work happens here.
        if (isShowOaIdLog) {
            Logger.log("Application onCreate , " + application + " , " + context + " , " + oaId);
        }
    }

    /**
     * onApplicationAttachBaseContext
     */
    public void onApplicationAttachBaseContext(Context context) {
        if (isShowOaIdLog) {
            Logger.log("Application onAttachBaseContext , " + context + " , " + oaId);
        }
        // If a step after the cached lookup throws an Exception, isCerInit keeps the cached value
        // rather than a fresh InitCert result.
        try {
            // Msa
            System.loadLibrary("msaoaidsec");
            // 证书文件名称
            String certFileName = MetaDataUtils.getMetaData(context, MetaData.CERT_FILE_NAME);
            if (isShowOaIdLog) {
                Logger.log("Application CERT_FILE_NAME : " + certFileName);
            }
            // 加载证书
            isCerInit = CacheConfig.isInitMsaCertPem(context);
            if (isShowOaIdLog) {
                Logger.log("Application isCerInit : " + isCerInit);
            }
            // InitCert must run in every process, whatever an earlier start cached; its result is
            // cached again.
            isCerInit = MdidSdkHelper.InitCert(context, AssetsUtils.loadPemFromAssetFile(context, certFileName));
            if (isShowOaIdLog) {
                Logger.log("Application Init CerFile : " + isCerInit);
            }
            // Saved so the next start's cached lookup sees this result.
            CacheConfig.initOaIdCertPem(context, isCerInit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * InitOaId
     */
    public void initOaId(Context context) {
        if (isShowOaIdLog) {
            Logger.log("Init , " + context + " , OaId : " + oaId);
        }
        try {
            new Thread(() -> {
                // Read when the thread runs, so it reflects whatever attach set before this point.
                if (isCerInit) {
                    MdidSdkHelper.setGlobalTimeout(5000);
                    /**
                     * 判断是否支持 oaid，支持时读取并缓存 OAID
                     */
                    IIdentifierListener listener = new IIdentifierListener() {
                        @Override
                        public void onSupport(IdSupplier idSupplier) {
                            try {
                                if (isShowOaIdLog) {
                                    Logger.log("OnSupport , OaId : " + oaId + " , idSupplier : " + idSupplier);
                                }
                                boolean supported = true;
                                if (null == idSupplier) {
                                    return;
                                }
                                supported = idSupplier.isSupported();
                                isLimited = idSupplier.isLimited();
                                if (supported) {
                                    oaId = idSupplier.getOAID();
                                    String VAID = idSupplier.getVAID();
                                    String AAID = idSupplier.getAAID();
                                    String MsaVersion = "2.1.0";
                                    // Inside this branch supported is true, so the text always
                                    // starts "support: true", followed by isLimited, OAID, VAID
                                    // and AAID lines.
                                    final String message = "support: " + (supported ? "true" : "false") + "\n" + "isLimited: " + (isLimited ? "true" : "false") + "\nOAID: " + oaId + "\nVAID: " + VAID + "\nAAID: " + AAID + "\n";
                                    if (isShowOaIdLog) {
                                        Logger.log("OaId 1.2.1 --> OnSupport , OaId : " + oaId + " , Message : " + message);
                                    }
                                    // Saved under the fixed version string "2.1.0", which matches
                                    // Constants.SDK_VERSION.
                                    CacheConfig.saveOaId(context, MsaVersion, oaId, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // ret==1008611：不支持的设备厂商
                    // ret==1008612：不支持的设备
                    // ret==1008613：加载配置文件出错
                    // ret==1008615：sdk调用出错
                    // ret==1008614：获取接口是异步的
                    // ret==1008610：获取接口是同步的
                    // ret==1008616：证书未初始化或证书无效
                    int code = MdidSdkHelper.InitSdk(context, true, true, true, true, listener);
                    // For the codes the comments mark as having no SDK callback, the listener is
                    // called directly with this fresh object so onSupport still runs once; whether
                    // it stores anything depends on what this object's isSupported returns.
                    IdSupplierImpl idSupplier = new IdSupplierImpl();
                    if (code == 1008616) {
                        if (isShowOaIdLog) {
                            Logger.log("code : " + code + " , 证书未初始化或证书无效，SDK内部不会回调onSupport");
                        }
                        listener.onSupport(idSupplier);
                    } else if (code == 1008612) {
                        if (isShowOaIdLog) {
                            Logger.log("code : " + code + " , 不支持的设备，SDK内部不会回调onSupport");
                        }
                        listener.onSupport(idSupplier);
                    } else if (code == 1008613) {
                        if (isShowOaIdLog) {
                            Logger.log("code : " + code + " , 加载配置文件出错，SDK内部不会回调onSupport");
                        }
                        listener.onSupport(idSupplier);
                    } else if (code == 1008611) {
                        if (isShowOaIdLog) {
                            Logger.log("code : " + code + " , 不支持的设备厂商，SDK内部不会回调onSupport");
                        }
                        listener.onSupport(idSupplier);
                    } else if (code == 1008615) {
                        if (isShowOaIdLog) {
                            Logger.log("code : " + code + " , sdk调用出错，SDK内部不会回调onSupport");
                        }
                        listener.onSupport(idSupplier);
                    } else if (code == 1008614) {
                        // For this code and the next the SDK is expected to call onSupport itself,
                        // so no direct call is made.
                        if (isShowOaIdLog) {
                            Logger.log("code : " + code + " , 获取接口是异步的，SDK内部会回调onSupport");
                        }
                    } else if (code == 1008610) {
                        if (isShowOaIdLog) {
                            Logger.log("code : " + code + " , 获取接口是同步的，SDK内部会回调onSupport");
                        }
                    } else {
                        // 其他未知返回值
                        if (isShowOaIdLog) {
                            Logger.log("code : " + code + " , sdk版本高于DemoHelper代码版本可能出现的情况，无法确定是否调用onSupport");
                        }
                    }
                } else {
                    // Without a certificate InitSdk is skipped, so getOaId can only return a value
                    // read from the cache.
                    if (isShowOaIdLog) {
                        Logger.log("证书初始化失败");
                    }
                }
            }).start();
        } catch (Exception e) {
            // Only catches failures in creating or starting the thread; exceptions inside the
            // thread's body are not caught here.
            Logger.error(e);
        }
    }

    /**
     * GetOaId
     */
    public String getOaId(Context context) {
        // Once a cached value is parsed it is kept in oaId, so later calls skip the cache.
        if (isShowOaIdLog) {
            Logger.log("OaIdManager ==> getOaId , Version : " + Constants.SDK_VERSION + " , OaId : " + oaId);
        }
        try {
            if (TextUtils.isEmpty(oaId)) {
                // The cached string must be a JSON object with an "OaId" field; a missing field or
                // bad JSON is logged and the empty value is returned.
                String cache = CacheConfig.readOaId(context);
                if (!TextUtils.isEmpty(cache)) {
                    JSONObject json = new JSONObject(cache);
                    oaId = json.getString("OaId");
                    if (isShowOaIdLog) {
                        Logger.log("read Cache : " + oaId);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return oaId;
    }

    /**
     * 是否限制获取匿名设备标识符
     */
    public boolean isLimited() {
        // Reflects only the last listener call in this process.
        return isLimited;
    }

    /**
     * Calls getOaId, so it may also load the cache; e.g. "Msa 1.2.1 : <oaid>" then a second line
     * ending in "false" when no supplier has set the flag.
     */
    public String getOaIdDesc(Activity activity) {
        String text = "";
        text += "Msa 1.2.1 : " + getOaId(activity);
        text += "\n" + "匿名设备标识符是否限制获取 : " + isLimited();
        return text;
    }
}
