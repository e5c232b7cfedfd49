package defaultpackage;

/** The cross-promotion kit's server endpoints, on the app's server (the server_url setting). */
public class ServiceUrls {

    /** The config endpoint; the request's token follows. */
    public static String getFindUrl() {
        return ServerUrlUpdater.getInstance().getServerUrl() + "/adkit/find?token=";
    }
}
