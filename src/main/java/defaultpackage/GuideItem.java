package defaultpackage;

/** One card of the guide: its title, the steps it describes and the id of its video in the remote config. */
public class GuideItem {
    private final int titleRes;
    private final String description;
    private final String videoId;

    public GuideItem(int titleRes, String description, String videoId) {
        this.titleRes = titleRes;
        this.description = description;
        this.videoId = videoId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoId() {
        return videoId;
    }
}
