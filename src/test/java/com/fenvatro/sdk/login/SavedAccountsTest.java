/*
 * Checks the saved-account list on the account-login page and the bottom navigation of the login
 * dialog. save writes LocalAccount rows straight into SqlManager before the dialog opens, and the
 * page fills its list from that store. The first test picks one entry from the list, then deletes
 * it through the confirm dialog and checks both the store and the list. The second test opens the
 * dialog with nothing saved and walks each tab, checking the page type and the title.
 */
package com.fenvatro.sdk.login;

import android.view.View;
import android.widget.ListView;

import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.ui.login.LoginDialog;
import com.fenvatro.sdk.ui.login.delete.DeleteAccountConfirmDialog;
import com.fenvatro.sdk.ui.login.view.AccountLogin;
import com.fenvatro.sdk.ui.login.view.PhoneCodeLogin;
import com.fenvatro.sdk.ui.login.view.RegisterAccount;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SavedAccountsTest extends LoginTestBase {

    /**
     * Writes a row with a user name, a password and the current time in milliseconds as its date;
     * no login is involved.
     */
    private static void save(String user, String password) {
        LocalAccount account = new LocalAccount();
        account.setAccount(user);
        account.setPassword(password);
        account.setDate(String.valueOf(System.currentTimeMillis()));
        SqlManager.getInstance().saveAccountInfo(account);
    }

    @Test
    public void savedAccountsArePickedFromTheListAndDeleted() {
        save("savedaa01", "passaa01");
        save("savedbb01", "passbb01");
        LoginDialog dialog = openLogin();
        View page = page(dialog);
        // With saved accounts present the dialog opens on AccountLogin rather than on the register
        // page.
        assertTrue(page instanceof AccountLogin);
        String first = text(page, "faw_username_edt");
        // The page pre-fills whichever saved account it chooses, so the test takes the other one
        // as second and holds for either order.
        String second = first.equals("savedaa01") ? "savedbb01" : "savedaa01";

        click(page, "faw_more_account_img");
        ListView list = find(page, "faw_local_account_ls");
        assertTrue(await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2));
        // Row 1 of the two-row list is the account not shown; picking it fills both fields and
        // hides the list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(second, text(page, "faw_username_edt"));
        // The password is derived from the name: for "savedbb01", substring(5) is "bb01", which
        // gives "passbb01", the value passed to save.
        assertEquals("pass" + second.substring(5), text(page, "faw_password_edt"));
        assertEquals(View.GONE, list.getVisibility());

        click(page, "faw_more_account_img");
        assertTrue(await(() -> list.getChildCount() == 2));
        // The delete icon inside row 1 opens the confirm dialog, whose account line must name that
        // same account.
        click(list.getChildAt(1), "faw_delete_img");
        assertTrue(await(() -> showing(DeleteAccountConfirmDialog.class) != null));
        DeleteAccountConfirmDialog confirm = showing(DeleteAccountConfirmDialog.class);
        assertEquals("账号 : " + second, text(confirm.getWindow().getDecorView(), "faw_account_tv"));
        click(confirm.getWindow().getDecorView(), "faw_delete_btn");

        assertTrue(await(() -> !confirm.isShowing()));
        // Only the chosen account leaves the store; the pre-filled one stays.
        assertNull(SqlManager.getInstance().getAccountInfo(second));
        assertNotNull(SqlManager.getInstance().getAccountInfo(first));
        // Neither saved password may show up in the log.
        assertFalse(logged("passaa01") || logged("passbb01"));
        click(page, "faw_more_account_img");
        // Reopening the list must now show one row, holding the remaining account.
        assertTrue(await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1));
        assertEquals(first, text(list.getChildAt(0), "faw_account_tv"));
    }

    @Test
    public void bottomNavigationAndTitleSwitchThePages() {
        LoginDialog dialog = openLogin();
        // With no saved account the dialog starts on RegisterAccount; each tab returns its page
        // and sets the title, and the last step returns to register to show the switch works both
        // ways.
        assertTrue(page(dialog) instanceof RegisterAccount);
        assertEquals("账号注册", text(dialog.getWindow().getDecorView(), "faw_title_tv"));
        assertTrue(tab(dialog, "faw_phone_login_btn") instanceof PhoneCodeLogin);
        assertEquals("手机登录", text(dialog.getWindow().getDecorView(), "faw_title_tv"));
        assertTrue(tab(dialog, "faw_account_login_btn") instanceof AccountLogin);
        assertEquals("账号登录", text(dialog.getWindow().getDecorView(), "faw_title_tv"));
        assertTrue(tab(dialog, "faw_register_btn") instanceof RegisterAccount);
        assertEquals("账号注册", text(dialog.getWindow().getDecorView(), "faw_title_tv"));
    }
}
