package defaultpackage;

/** Installs a background pack (resource type 4) and tells the screens with a BackgroundChangeEvent. */
public class FilterModuleTask extends AssetTask {
    public FilterModuleTask(String packageName, int installPos) {
        super(packageName, installPos);
    }

    @Override
    protected void postStickerEvent() {
        EventBusHolder.getInstance().post(new BackgroundChangeEvent());
    }
}
