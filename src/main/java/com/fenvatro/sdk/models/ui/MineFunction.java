/*
 * Lists six function choices as bare enum constants that carry no codes or fields.
 */
package com.fenvatro.sdk.models.ui;

public enum MineFunction {
    CustomerServer,
    UserTreaty,
    UserPrivacy,
    UserInfoManifest,
    DataSharing,
    UserLogout
}
