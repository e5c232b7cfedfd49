package com.superpro.wifiscan.function.wifi.wifiswitch;

/**
 * Stands in for the wifi-scan product's detector of a switch of wifi network (another product's
 * code, served by no registry): it shows no floating window here, so there is none to hide.
 */
public class WifiSwitchDetector {
    private static final WifiSwitchDetector INSTANCE = new WifiSwitchDetector();

    public static WifiSwitchDetector getInstance() {
        return INSTANCE;
    }

    public void hideFloatWindow() {
    }
}
