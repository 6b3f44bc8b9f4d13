/*
 * Turns the extension JSON into a LocalAccount with Gson to show its name, and on confirm removes
 * that account through SqlManager. It then posts a refreshLocalAccountData event carrying the
 * username as JSON and dismisses the view. A failure at any step is printed and swallowed, so if
 * deletion throws, no event is posted and the dialog stays open.
 */
package com.fenvatro.sdk.ui.login.delete;

import android.app.Activity;

import com.fenvatro.sdk.manager.SqlManager;
import com.fenvatro.sdk.models.account.LocalAccount;
import com.fenvatro.sdk.utils.Logger;
import com.google.gson.Gson;
import com.zennerel.extension.common.events.HgEventBus;

import org.json.JSONObject;

public class DeleteAccountConfirmPresenter implements DeleteAccountConfirmContract.Presenter {
    private DeleteAccountConfirmContract.View mView;
    private LocalAccount mLocalAccount;

    public DeleteAccountConfirmPresenter(DeleteAccountConfirmContract.View view) {
        mView = view;
    }

    @Override
    public void parseExtensionData(String extensionData) {
        Logger.log("Parse Extension Data");
        try {
            LocalAccount localAccount = new Gson().fromJson(extensionData, LocalAccount.class);
            Logger.log("Local Account : " + localAccount);
            // Gson returns null for null input, so getAccount throws here; the catch absorbs it
            // and the label stays unset.
            mView.setUsername(localAccount.getAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAccount(Activity activity, String username) {
        Logger.log("Delete Account : " + username);
        try {
            SqlManager.getInstance().deleteAccountInfo(username);
            //刷新账号数据
            JSONObject instruct = new JSONObject();
            instruct.put("username", username);
            // Listeners on this key receive a JSON object such as {"username":"abc"}, posted only
            // after the delete call has returned without throwing.
            HgEventBus.get().with("refreshLocalAccountData").post(instruct.toString());


            onDetached();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDetached() {
        try {
            mView.dismiss();
            mView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
