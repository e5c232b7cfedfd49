package defaultpackage;

/**
 * Stand-in for the ad SDK's debug launcher, which opens its test-ad screen.
 * No ad network is part of this build, so there is nothing to open.
 */
public class AdLauncher {
    public static void launch() {
    }
}
