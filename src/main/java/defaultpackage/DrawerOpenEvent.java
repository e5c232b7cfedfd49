package defaultpackage;

/** Event asking the home screen to open (true) or close (false) its settings drawer. */
public class DrawerOpenEvent {

    public final boolean open;

    public DrawerOpenEvent(boolean open) {
        this.open = open;
    }
}
