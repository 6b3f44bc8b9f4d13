/*
 * Notified with the stored local account that is to be deleted.
 */
package com.fenvatro.sdk.interfaces.listener;

import com.fenvatro.sdk.models.account.LocalAccount;

public interface ILocalAccountAdapterListener {
    void onDeleteAccount(LocalAccount account);
}
