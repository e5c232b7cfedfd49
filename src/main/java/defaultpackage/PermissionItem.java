package defaultpackage;

/** A home-feed row asking for a permission (type 1 storage, 2 drawing over other apps), with its text. */
public class PermissionItem implements ListItem<String> {
    private final int type;
    private final String content;

    public PermissionItem(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
