package defaultpackage;

/** Installs a template pack (resource type 5) and tells the screens with a DownloadEvent. */
public class TemplateModuleTask extends AssetTask {
    public TemplateModuleTask(String packageName, int installPos) {
        super(packageName, installPos);
    }

    @Override
    protected void postStickerEvent() {
        EventBusHolder.getInstance().post(new DownloadEvent(1, moduleId));
    }
}
