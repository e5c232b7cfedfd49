package defaultpackage;

/** Installs a filter pack (resource type 1) and tells the screens with a DownloadEvent. */
public class FunctionModuleTask extends AssetTask {
    public FunctionModuleTask(String packageName, int installPos) {
        super(packageName, installPos);
    }

    @Override
    protected void postStickerEvent() {
        EventBusHolder.getInstance().post(new DownloadEvent(1, moduleId));
    }
}
