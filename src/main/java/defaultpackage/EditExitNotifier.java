package defaultpackage;

/** Tells the app's ad layer that an editor was left without saving: it readies the ad of the next screen. */
public class EditExitNotifier {
    public static void notifyExit() {
        AdDisplayManager.getInstance().preload();
    }
}
