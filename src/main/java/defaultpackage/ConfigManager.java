package defaultpackage;

import android.app.AlarmManager;
import android.text.TextUtils;

import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorleza.net.HttpRequest;

public class ConfigManager {
    private ConfigManager() {
    }

    private long lastSyncTime = 0;
    private Timer timer = new Timer();
    //以下内容来自服务器数据

    private PrimaryConfig primaryConfig;
    private ReceiverConfig secondaryConfig;

    private void subscribeStrategy() {
        lastSyncTime = SyncStore.getTime();
        EventBus.getInstance().subscribe("db_key_stra", new StrategyListener(this));
    }

    public static ConfigManager getInstance() {
        return ConfigManager.InstanceHolder.INSTANCE;
    }

    /**
     * Returns "resp" only when state.code is 200. Empty input, malformed JSON, missing fields or
     * any other code all give null.
     */
    final String extractResponse(String jsonStr) {
        String resp = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject stateObject = jsonObject.getJSONObject("state");
                if (stateObject.getInt("code") == 200) {
                    resp = jsonObject.getString("resp");
                }
            } catch (Exception e) {
            }
        }
        return resp;
    }

    /**
     * Order is gunzip, then decrypt, then parse. Hash and interval are saved before the entry list
     * is read, so they persist even when no entry matches. Any exception is swallowed.
     */
    final void parseConfig(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            try {
                String plain = StringCipher.decrypt(ReflectionHelper.gunzipString(resp),
                        StringDecoder.decode("25b64afd1f09b63e5988a"));
                //解析明文
                JSONObject jsonObject = new JSONObject(plain);
                JSONObject sync = jsonObject.getJSONObject("db");
                String hash = sync.getString("hb");
                SyncStore.saveHash(AppContext.getContext(), hash);
                //保存同步周期
                int interval = sync.optInt("hg");
                SyncStore.saveInterval(interval);
                JSONArray types = jsonObject.getJSONArray("da");
                if (types == null || types.length() == 0) {
                    return;
                }
                // Only the first entry whose "ea" equals "Fre_v4.2.7" is used. Both configs are
                // replaced and listeners are notified once.
                for (int t = 0; t < types.length(); t++) {
                    JSONObject types0 = types.getJSONObject(t);
                    String baseV = types0.optString("ea");
                    if (!"Fre_v4.2.7".equals(baseV)) {
                        continue;
                    }
                    JSONObject b = types0.optJSONObject("eb_163");
                    secondaryConfig = new ReceiverConfig(b.toString());
                    JSONObject c = types0.optJSONObject("eb_89");
                    primaryConfig = new PrimaryConfig(c.toString());
                    ConfigNotifier.getInstance().notifyUpdate();
                    break;
                }
            } catch (Exception ignore) {

            }
        }
    }

    final void requestConfig() {
        Map<String, Object> map = new ApiRequestBuilder().buildRequest();
        Map<String, Object> body = (Map<String, Object>) map.get("body");
        new HttpRequest(ServiceUrls.getFindUrl() + map.get("token"))
                .setMethod(HttpRequest.HttpMethod.POST)
                .setUserAgent(HexUtils.getUserAgent(AppContext.getContext()))
                .setParams(body)
                .setCallback(new ConfigCallback(this))
                .execute();
    }

    /**
     * Never returns null. Until a server config is parsed, it returns a freshly built default on
     * every call.
     */
    public PrimaryConfig getPrimaryConfig() {
        if (primaryConfig != null) {
            return primaryConfig;
        }
        return new PrimaryConfig();
    }

    public ReceiverConfig getSecondaryConfig() {
        if (secondaryConfig != null) {
            return secondaryConfig;
        }
        return new ReceiverConfig();
    }

    /**
     * Uses an eight-hour cycle. If the last sync was 3 h ago, the first run comes after 5 h. If it
     * was 10 h ago, the delay clamps to 0 and the first run is immediate.
     */
    public void scheduleSync() {
        lastSyncTime = SyncStore.getTime();
        long currentTimeMillis = System.currentTimeMillis();
        //八个小时内
        if (currentTimeMillis - lastSyncTime < AlarmManager.INTERVAL_HOUR * 8) {
            // Subscribes only when the last sync is under eight hours old.
            subscribeStrategy();
        }
        long startAfter = AlarmManager.INTERVAL_HOUR * 8 - (currentTimeMillis - lastSyncTime);
        if (startAfter < 0) {
            startAfter = 0;
        }
        // Each call adds another task to the same Timer, so calling twice runs two sync cycles.
        timer.schedule(new SyncTask(this), startAfter, AlarmManager.INTERVAL_HOUR * 8);
    }

    /**
     * The instance is built on first use of getInstance, and class initialisation makes that
     * thread-safe.
     */
    static class InstanceHolder {
        private static ConfigManager INSTANCE = new ConfigManager();
    }
}
