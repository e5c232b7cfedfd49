package defaultpackage;

import org.json.JSONException;
import org.json.JSONObject;

/** the kit's primary ad config (the server's block 89), as the server sent it; empty until it has. */
public class PrimaryConfig {
    private final JSONObject json;

    public PrimaryConfig() {
        json = new JSONObject();
    }

    public PrimaryConfig(String json) throws JSONException {
        this.json = new JSONObject(json);
    }
}
