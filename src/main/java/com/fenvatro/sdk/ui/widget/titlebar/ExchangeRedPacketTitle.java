/*
 * Wires up a row of five tab TextViews (level, recharge, lightning, carve and login) that are
 * found in an inflated layout by resource name. Every select method first clears all five through
 * unSelect and then marks its own tab, so after any select call that tab is the only one selected,
 * like a radio group. Visibility is handled separately. The recharge and lightning tabs are shown
 * only when the channel's red-packet config allows them, while the level, carve and login tabs
 * show or hide whenever asked.
 */
package com.fenvatro.sdk.ui.widget.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.sdk.manager.ChannelManager;
import com.zennerel.extension.common.utils.ResourceHelper;

public class ExchangeRedPacketTitle {

    public TextView levelTv;
    public TextView rechargeTv;
    public TextView lightingTv;
    public TextView carveTv;
    public TextView loginTv;

    /**
     * All five tabs share one listener, which receives the clicked view and can tell the tabs
     * apart from it. The listener calls are not null-guarded, so every view name must exist in the
     * layout or the constructor throws.
     */
    public ExchangeRedPacketTitle(Activity context, View root, View.OnClickListener listener) {
        levelTv = root.findViewById(ResourceHelper.getViewId(context, "faw_level_red_packet_tv"));
        rechargeTv = root.findViewById(ResourceHelper.getViewId(context, "faw_recharge_red_packet_tv"));
        lightingTv = root.findViewById(ResourceHelper.getViewId(context, "faw_lightning_tv"));
        carveTv = root.findViewById(ResourceHelper.getViewId(context, "faw_carve_packet_tv"));
        loginTv = root.findViewById(ResourceHelper.getViewId(context, "faw_login_tv"));

        levelTv.setOnClickListener(listener);
        rechargeTv.setOnClickListener(listener);
        lightingTv.setOnClickListener(listener);
        carveTv.setOnClickListener(listener);
        loginTv.setOnClickListener(listener);

    }

    public void selectLevel() {
        unSelect();
        if (levelTv != null) {
            levelTv.setSelected(true);
        }
    }

    public void showLevel() {
        if (levelTv != null) {
            levelTv.setVisibility(View.VISIBLE);
        }
    }

    public void hideLevel() {
        if (levelTv != null) {
            levelTv.setVisibility(View.GONE);
        }
    }

    public void selectRecharge() {
        unSelect();
        if (rechargeTv != null) {
            rechargeTv.setSelected(true);
        }
    }

    public void showRecharge() {
        if (rechargeTv != null) {
            // The config is read on each call rather than cached, so a later change to it takes
            // effect the next time this runs. When the flag is off, the tab is forced to GONE even
            // if it was visible.
            if (ChannelManager.getInstance().getRedPacketConfig().isShowReChargeRedPacket()) {
                rechargeTv.setVisibility(View.VISIBLE);
            } else {
                hideRecharge();
            }

        }
    }

    public void hideRecharge() {
        if (rechargeTv != null) {
            rechargeTv.setVisibility(View.GONE);
        }
    }


    public void selectLighting() {
        try {
            unSelect();
            if (lightingTv != null) {
                lightingTv.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLighting() {
        if (lightingTv != null) {
            if (ChannelManager.getInstance().getRedPacketConfig().isShowLightingRedPacket()) {
                lightingTv.setVisibility(View.VISIBLE);
            } else {
                hideLighting();
            }

        }
    }

    public void hideLighting() {
        if (lightingTv != null) {
            lightingTv.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the config flag is on and the carve tab is currently VISIBLE. A tab hidden
     * through hideCarve reports false even when the config allows it.
     */
    public boolean isShowCarve(){
        return ChannelManager.getInstance().getRedPacketConfig().isShowCarveRedPacket() && carveTv.getVisibility() == View.VISIBLE;
    }

    public void selectCarve() {
        unSelect();
        if (carveTv != null) {
            carveTv.setSelected(true);
        }
    }

    public void showCarve() {
        if (carveTv != null) {
            carveTv.setVisibility(View.VISIBLE);
        }
    }

    public void hideCarve() {
        if (carveTv != null) {
            carveTv.setVisibility(View.GONE);
        }
    }

    public void selectLogin() {
        unSelect();
        if (loginTv != null) {
            loginTv.setSelected(true);
        }
    }

    public void showLogin() {
        if (loginTv != null) {
            loginTv.setVisibility(View.VISIBLE);
        }
    }

    public void hideLogin() {
        if (loginTv != null) {
            loginTv.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the selected state of every tab that was found. The select methods call it first so
     * that only their own tab ends up selected.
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
            if (carveTv != null) {
                carveTv.setSelected(false);
            }

            if (loginTv != null) {
                loginTv.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
