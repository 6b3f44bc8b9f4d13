/*
 * Reads and writes saved login accounts in the base_user_account table and converts between rows
 * and LocalAccount objects. Each method takes the helper, returns early when it is null, and finds
 * the account with an "account=?" query. On the normal path it closes the cursor and the database
 * before returning. auto_login is stored as the text "true" or "false" and read back with a
 * case-insensitive compare. Each method catches its own errors, so callers see no exception, only
 * a skipped write, a null result or an empty list.
 */
package com.fenvatro.sdk.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class UserAccountDao {

    /**
     * Inserts or updates by account name. A query first checks for a row with that account; if one
     * exists, update overwrites all five columns, otherwise insert adds a new row with a new id.
     * The values are built before the check, so both branches write the same data. A null account
     * still logs as "null", then throws at getAccount, and the catch handles it.
     */
    public void saveAccountInfo(SQLiteOpenHelper helper, LocalAccount account) {
        Logger.log("insertAccountInfo --> Account : " + account);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
                return;
            }
            ContentValues values = new ContentValues();
            values.put("account", account.getAccount());
            values.put("password", account.getPassword());
            values.put("token", account.getToken());
            if (account.isAutoLogin()) {
                values.put("auto_login", "true");
            } else {
                values.put("auto_login", "false");
            }
            values.put("timestamp", account.getDate());
            SQLiteDatabase database = helper.getWritableDatabase();
            Cursor cursor = database.query("base_user_account",
                    null,
                    "account=?",
                    new String[]{account.getAccount()},
                    null,
                    null,
                    null,
                    null);
            // A count above zero means at least one matching row. If the table holds duplicates
            // for this account, update changes all of them.
            if (cursor.getCount() > 0) {
                Logger.log("数据库已存在当前用户数据，更新数据");
                database.update("base_user_account",
                        values,
                        "account=?",
                        new String[]{account.getAccount()});
            } else {
                database.insert("base_user_account", null, values);
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only auto_login, and only on existing rows. It never inserts, so an unknown account
     * stays absent. status logs how many rows changed, for example 0 or 1.
     */
    public void updateAccountAutoLoginState(SQLiteOpenHelper helper, String account, boolean isAutoLogin) {
        Logger.log("updateAccountAutoLoginState --> Account : " + account + " , isAutoLogin : " + isAutoLogin);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
                return;
            }
            SQLiteDatabase database = helper.getReadableDatabase();
            Cursor cursor = database.query("base_user_account",
                    null,
                    "account=?",
                    new String[]{account},
                    null,
                    null,
                    null,
                    null);
            if (cursor.getCount() > 0) {
                database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                if (isAutoLogin) {
                    values.put("auto_login", "true");
                } else {
                    values.put("auto_login", "false");
                }
                int status = database.update("base_user_account",
                        values,
                        "account=?",
                        new String[]{account});
                Logger.log("Update State : " + status);
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites password, token, auto_login and timestamp on the rows matching the account.
     * Unlike saveAccountInfo it never inserts, so a new account must first go through
     * saveAccountInfo.
     */
    public void updateAccountInfo(SQLiteOpenHelper helper, LocalAccount account) {
        Logger.log("updateAccountInfo --> Account : " + account);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
                return;
            }
            SQLiteDatabase database = helper.getReadableDatabase();
            Cursor cursor = database.query("base_user_account",
                    null,
                    "account=?",
                    new String[]{account.getAccount()},
                    null,
                    null,
                    null,
                    null);
            if (cursor.getCount() > 0) {
                database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("password", account.getPassword());
                values.put("token", account.getToken());
                if (account.isAutoLogin()) {
                    values.put("auto_login", "true");
                } else {
                    values.put("auto_login", "false");
                }
                values.put("timestamp", account.getDate());
                database.update("base_user_account",
                        values,
                        "account=?",
                        new String[]{account.getAccount()});
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose account matches. The count query skips the delete when nothing
     * matches, and status logs how many rows were removed.
     */
    public void deleteAccountInfo(SQLiteOpenHelper helper, String account) {
        Logger.log("deleteAccountInfo --> Account : " + account);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
                return;
            }
            SQLiteDatabase database = helper.getReadableDatabase();
            Cursor cursor = database.query("base_user_account",
                    null,
                    "account=?",
                    new String[]{account},
                    null,
                    null,
                    null,
                    null);
            if (cursor.getCount() > 0) {
                database = helper.getWritableDatabase();
                int status = database.delete("base_user_account",
                        "account=?",
                        new String[]{account});
                Logger.log("Delete Account : " + account + " status : " + status);
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first matching row as a LocalAccount. It returns null when the helper is null,
     * when no row matches, or when anything throws.
     */
    public LocalAccount getAccountInfo(SQLiteOpenHelper helper, String account) {
        Logger.log("getAccountInfo --> Account : " + account);
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
                return null;
            }
            SQLiteDatabase database = helper.getReadableDatabase();
            Cursor cursor = database.query("base_user_account",
                    null,
                    "account=?",
                    new String[]{account},
                    null,
                    null,
                    null,
                    null);
            if (cursor.getCount() > 0) {
                Logger.log("getCount : " + cursor.getCount());
                Logger.log("getColumnNames : " + Arrays.toString(cursor.getColumnNames()));
                // The cursor starts before the first row. This call moves it onto row 0, which the
                // getString calls below read.
                cursor.moveToNext();
                LocalAccount localAccount = new LocalAccount();
                localAccount.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                localAccount.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                localAccount.setToken(cursor.getString(cursor.getColumnIndex("token")));
                // Locale.ROOT makes the lowercasing independent of the device language, so "TRUE"
                // and "true" both read as true. A null auto_login cell makes toLowerCase throw,
                // and the catch turns that into a null result.
                localAccount.setAutoLogin(cursor.getString(cursor.getColumnIndex("auto_login")).toLowerCase(Locale.ROOT).equals("true"));
                localAccount.setDate(cursor.getString(cursor.getColumnIndex("timestamp")));
                cursor.close();
                database.close();
                return localAccount;
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every saved account, newest first, in a new list. The list is empty rather than null
     * when the helper is null, the table is empty or the query fails. Rows read before an
     * exception stay in the list.
     */
    public List<LocalAccount> loadAccountData(SQLiteOpenHelper helper) {
        List<LocalAccount> data = new ArrayList<>();
        try {
            if (helper == null) {
                Logger.log("数据库初始化失败");
                return data;
            }
            SQLiteDatabase database = helper.getReadableDatabase();
            // The order clause "-timestamp" sorts ascending on the negated timestamp, so the
            // largest value comes first. For example, "1700" comes before "1600". SQLite treats
            // text that does not start with a number as 0 for the minus, so such rows tie with one
            // another.
            Cursor cursor = database.query("base_user_account",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "-timestamp",
                    null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LocalAccount account = new LocalAccount();
                    account.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                    account.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    account.setToken(cursor.getString(cursor.getColumnIndex("token")));
                    // Uses the same case-insensitive parse as getAccountInfo. A null auto_login
                    // cell throws here, which ends the loop and leaves only the rows read so far.
                    account.setAutoLogin(cursor.getString(cursor.getColumnIndex("auto_login")).toLowerCase(Locale.ROOT).equals("true"));
                    account.setDate(cursor.getString(cursor.getColumnIndex("timestamp")));
                    // Skips a row when data.contains, through LocalAccount.equals, finds a
                    // matching entry already in the list.
                    if (!data.contains(account))
                        data.add(account);
                }
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            Logger.error(e);
        }
        return data;
    }
}
