/*
 * Binds four tab TextViews (level, recharge, lightning, login) in an inflated layout and keeps one
 * of them selected. Here the show methods change selection, not visibility: each clears all tabs
 * through unSelect and then selects its own. The hide methods set a tab to GONE. No method in the
 * class makes a tab VISIBLE, so tabs hidden because of the config stay hidden for the life of the
 * view.
 */
package com.fenvatro.sdk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.zennerel.extension.common.utils.ResourceHelper;

public class RedPacketTitle {
    public TextView levelTv;
    public TextView rechargeTv;
    public TextView lightingTv;
    public TextView loginTv;

    /**
     * The whole setup sits in one try block, so an exception at any step skips every later step
     * and leaves the later fields null or the later tabs unconfigured.
     */
    public RedPacketTitle(Activity context, View root, View.OnClickListener listener) {
        try {
            levelTv = root.findViewById(ResourceHelper.getViewId(context, "faw_level_red_packet_tv"));
            rechargeTv = root.findViewById(ResourceHelper.getViewId(context, "faw_recharge_red_packet_tv"));
            lightingTv = root.findViewById(ResourceHelper.getViewId(context, "faw_lightning_tv"));
            loginTv = root.findViewById(ResourceHelper.getViewId(context, "faw_login_tv"));

            levelTv.setOnClickListener(listener);
            rechargeTv.setOnClickListener(listener);
            lightingTv.setOnClickListener(listener);
            loginTv.setOnClickListener(listener);

            // Each enabled tab is selected in turn, so the last enabled one of recharge, lightning
            // and login wins. With recharge and lightning on and login off, recharge is selected,
            // then lightning replaces it, then login is hidden, leaving lightning selected. If all
            // three are off, unSelect never runs and the selection stays as the layout set it.
            if (ChannelManager.getInstance().getRedPacketConfig().isShowReChargeRedPacket()) {
                showRecharge();
            } else {
                hideRecharge();
            }

            if (ChannelManager.getInstance().getRedPacketConfig().isShowLightingRedPacket()) {
                showLighting();
            } else {
                hideLighting();
            }

            if (ChannelManager.getInstance().getRedPacketConfig().isShowLoginRedPacket()) {
                showLogin();
            } else {
                hideLogin();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The level tab is not governed by the config and is only selected or hidden through these
     * calls.
     */
    public void showLevel() {
        try {
            unSelect();
            if (levelTv != null) {
                levelTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideLevel() {
        try {
            if (levelTv != null) {
                levelTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRecharge() {
        try {
            unSelect();
            if (rechargeTv != null) {
                rechargeTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideRecharge() {
        try {
            if (rechargeTv != null) {
                rechargeTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showLighting() {
        try {
            unSelect();
            if (lightingTv != null) {
                lightingTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLighting() {
        try {
            if (lightingTv != null) {
                lightingTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLogin() {
        try {
            unSelect();
            if (loginTv != null) {
                loginTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLogin() {
        try {
            if (loginTv != null) {
                loginTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the selected flag on each tab that was found, so the show method that follows leaves
     * its own tab as the only one selected.
     */
    private void unSelect() {
        try {
            if (levelTv != null) {
                levelTv.setSelected(false);
            }
            if (rechargeTv != null) {
                rechargeTv.setSelected(false);
            }
            if (lightingTv != null) {
                lightingTv.setSelected(false);
            }
            if (loginTv != null) {
                loginTv.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
