/*
 * Single callback whose action method takes no arguments and returns nothing.
 */
package com.fenvatro.sdk.interfaces.listener;

public interface ISensorListener {
    void action();
}
