/*
 * Receives a floating-menu item click, identified by its action string.
 */
package com.fenvatro.sdk.interfaces.listener;

public interface IFloatMenuItemListener {
    void onItemClick(String action);
}
