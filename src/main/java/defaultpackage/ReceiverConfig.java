package defaultpackage;

import org.json.JSONException;
import org.json.JSONObject;

/** the kit's secondary ad config (the server's block 163), as the server sent it; empty until it has. */
public class ReceiverConfig {
    private final JSONObject json;

    public ReceiverConfig() {
        json = new JSONObject();
    }

    public ReceiverConfig(String json) throws JSONException {
        this.json = new JSONObject(json);
    }
}
