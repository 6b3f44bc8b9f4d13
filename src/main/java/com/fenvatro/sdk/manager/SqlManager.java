/*
 * Keeps locally saved login accounts through a shared database helper and DAO, and moves a legacy
 * SharedPreferences account list into that store. init must run first because it creates the
 * helper and DAO. Until it has run, every other method only logs a message: getAccountInfo returns
 * null and loadAccountData an empty list. Each public method wraps its DAO call so that exceptions
 * are logged or printed rather than thrown.
 */
package com.fenvatro.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.sql.SqlDataBaseHelper;
import com.fenvatro.sdk.sql.UserAccountDao;
import com.fenvatro.sdk.utils.Logger;
import com.zennerel.extension.common.utils.Base64;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class SqlManager {

    private static volatile SqlManager instance;

    public static SqlManager getInstance() {
        if (null == instance) {
            synchronized (SqlManager.class) {
                if (null == instance) {
                    instance = new SqlManager();
                }
            }
        }
        return instance;
    }

    private SqlDataBaseHelper mHelper;

    private UserAccountDao mUserAccountDao;

    private SqlManager() {
        Logger.log("Constructor");
    }

    public void init(Context context) {
        try {
            // The helper and DAO are created only once, so later init calls keep the first
            // context's helper; the legacy move below runs on every call but finds nothing once
            // the cache has been cleared.
            if (null == mHelper) {
                mHelper = new SqlDataBaseHelper(context);
            }
            if (null == mUserAccountDao) {
                mUserAccountDao = new UserAccountDao();
            }
            // 获取缓存过的数据，将数据 插入到数据库中
            String oldCacheAccountData = SharedPreferencesUtils.loadCacheData(context, "data_sdk_preferences_account", "qiqu_account_info_list", "");
            Logger.log("oldCacheAccountData : " + oldCacheAccountData);
            if (null != oldCacheAccountData && !TextUtils.isEmpty(oldCacheAccountData)) {
                // 数据转换存储 , SharedPreferences -> sql
                String[] accountsDataArr = oldCacheAccountData.split(",");
                for (String accountData : accountsDataArr) {
                    // 解析数据
                    String[] accountDataArr = accountData.split(":", -1);

                    // 用户名
                    String account = accountDataArr[0];
                    // 自动登录
                    boolean isAutoLogin = !TextUtils.equals(accountDataArr[2], "2");
                    // 密码，先进行Base64位解码
                    String password = accountDataArr[1];

                    // An empty password stays empty rather than being decoded; the others are
                    // decoded from Base64 and turned into a String with the platform default
                    // charset.
                    if (!TextUtils.isEmpty(password)) {
                        password = new String(Base64.decode(password));
                    }

                    // 包装数据
                    LocalAccount wrapperLocalAccount = new LocalAccount();
                    wrapperLocalAccount.setAccount(account);
                    wrapperLocalAccount.setPassword(password);
                    wrapperLocalAccount.setAutoLogin(isAutoLogin);

                    Logger.log("old Cache --> Account : " + wrapperLocalAccount);

                    // 插入数据库
                    saveAccountInfo(wrapperLocalAccount);

                    // 清空旧的缓存数据
                    SharedPreferencesUtils.saveCacheData(context, "data_sdk_preferences_account", "qiqu_account_info_list", "");
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void saveAccountInfo(LocalAccount localAccount) {
        try {
            // The helper and DAO come from init, and the same two checks guard the DAO call in
            // each method below.
            if (null != mHelper) {
                if (null != mUserAccountDao) {
                    mUserAccountDao.saveAccountInfo(mHelper, localAccount);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAccountAutoLoginState(String account, boolean needAutoLogin) {
        try {
            if (null != mHelper) {
                if (null != mUserAccountDao) {
                    mUserAccountDao.updateAccountAutoLoginState(mHelper, account, needAutoLogin);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAccountInfo(LocalAccount localAccount) {
        try {
            if (null != mHelper) {
                if (null != mUserAccountDao) {
                    mUserAccountDao.updateAccountInfo(mHelper, localAccount);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAccountInfo(String account) {
        try {
            if (null != mHelper) {
                if (null != mUserAccountDao) {
                    mUserAccountDao.deleteAccountInfo(mHelper, account);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DAO's result, or null when init has not run or the lookup throws.
     */
    public LocalAccount getAccountInfo(String account) {
        try {
            if (null != mHelper) {
                if (null != mUserAccountDao) {
                    return mUserAccountDao.getAccountInfo(mHelper, account);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<LocalAccount> loadAccountData() {
        // A new list is built and filled from the DAO, so the caller gets a non-null list, empty
        // when init has not run or the load fails.
        List<LocalAccount> localAccounts = new ArrayList<>();
        try {
            if (null != mHelper) {
                if (null != mUserAccountDao) {
                    List<LocalAccount> savedAccounts = mUserAccountDao.loadAccountData(mHelper);
                    Logger.log("loadAccountData --> " + savedAccounts);
                    localAccounts.addAll(savedAccounts);
                } else {
                    Logger.log("数据库-用户表初始化失败");
                }
            } else {
                Logger.log("数据库初始化失败");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return localAccounts;
    }
}
