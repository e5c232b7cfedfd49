package defaultpackage;

/** The store server's base URL, kept in the "server_url" setting (the launcher and tests set it). */
public class ServerUrlUpdater {
    private static final ServerUrlUpdater INSTANCE = new ServerUrlUpdater();

    public static ServerUrlUpdater getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return SaveCounter.getString("server_url", "");
    }
}
