/*
 * Checks how the start screen hands over under Robolectric. Agreeing to the notice either starts
 * the game at once or, when the host declares a runtime permission, first opens the permission
 * request screen and starts the game once that screen finishes. Helpers open the screen, agree,
 * and read the next started activity from its shadow.
 */
package com.zennerel.extension.author;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.fenvatro.example.GameActivity;
import com.zennerel.extension.author.ui.PreAuthorActivity;
import com.zennerel.extension.common.utils.ResourceHelper;
import com.zennerel.extension.permission.ui.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start screen: the notice, the permission request, then the game named in GAME_ACTIVITY. */
@RunWith(RobolectricTestRunner.class)
public class PreAuthorActivityTest {

    /** Opens the start screen and agrees to its notice. */
    private static PreAuthorActivity openAndAgree() {
        PreAuthorActivity screen = Robolectric.buildActivity(PreAuthorActivity.class).setup().get();
        // The agree button's id is resolved from its resource name at run time.
        screen.findViewById(ResourceHelper.getViewId(screen, "author_agree_btn")).performClick();
        return screen;
    }

    private static void assertGameStartedAndClosed(PreAuthorActivity screen) {
        // getNextStartedActivity takes intents in start order, so in the denied-permission test
        // the first call yields the permission request and this call yields the game.
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The start screen must also finish itself so it is not left under the game.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void agreeingHandsOverToTheGame() {
        // the example declares no runtime permission on this platform, so there is nothing to ask
        PreAuthorActivity screen = openAndAgree();
        assertGameStartedAndClosed(screen);
        // No toast is expected when nothing was asked.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionIsToldAndTheGameStillStarts() {
        // a host that also declares READ_PHONE_STATE, a runtime permission (Robolectric's platform lacks its definition)
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The permission is registered as dangerous so the platform treats it as a runtime
        // permission to ask for.
        PermissionInfo phoneState = new PermissionInfo();
        phoneState.name = Manifest.permission.READ_PHONE_STATE;
        phoneState.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        packages.addPermissionInfo(phoneState);
        // requestedPermissions is copied into a list, extended and written back, which adds the
        // permission to the host's declared set.
        PackageInfo host = packages.getInternalMutablePackageInfo(app.getPackageName());
        List<String> declared = new ArrayList<>(Arrays.asList(host.requestedPermissions));
        declared.add(phoneState.name);
        host.requestedPermissions = declared.toArray(new String[0]);

        PreAuthorActivity screen = openAndAgree();
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        // The request screen is built from the started intent so it gets whatever extras the start
        // screen put there.
        PermissionRequestActivity asking = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(new String[]{phoneState.name}, asked.requestedPermissions);

        // A denial is fed back for the same request code; the screen must then finish and show the
        // denial toast, and the game still starts.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(asking.isFinishing());
        assertEquals("用户已拒绝授予权限", ShadowToast.getTextOfLatestToast());
        assertGameStartedAndClosed(screen);
    }
}
