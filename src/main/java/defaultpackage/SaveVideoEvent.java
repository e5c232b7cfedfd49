package defaultpackage;

/** Posted on the event bus when a video save ends: whether it worked and the saved file's path. */
public class SaveVideoEvent {
    public boolean success;
    public String path;
}
