/*
 * Turns a server response string into a status, ad entries, keywords and a view style, all parsed
 * once in the constructor. The constructor first gives every field an empty default, and
 * parseResponse then replaces them. Every exception is swallowed, so bad input leaves defaults or
 * partial results instead of throwing. Only a status code of 200 leads to the "data" string being
 * passed through UrlUtils.decode, decrypted with StringCipher and parsed. That payload feeds
 * parseKeywords, parseEntries and parseStyle in that order, and each entry pairs an AdData from
 * its "crt" object with a Timing from its "cfg" object.
 */
package defaultpackage;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdResponse {

    private List<AdEntry> entries;  // 数据节点

    private KeywordList keywords;  //关键词

    private ViewStyle style;   //视图样式

    private ResponseStatus status;  //返回状态

    /**
     * Defaults are set before parsing so getStatus, getEntries, getKeywords and getStyle never
     * return null, even for null, empty, non-200 or malformed input.
     */
    public AdResponse(String response) {
        status = new ResponseStatus();
        entries = new ArrayList<AdEntry>();
        keywords = new KeywordList(null);
        style = new ViewStyle();
        parseResponse(response);
    }

    private AdData parseAdSpec(JSONObject json) {
        if (json == null)
            return null;
        // Stays null if anything below throws, for example getString on a null array element, so
        // one bad field drops the whole ad; parseEntries still stores an entry holding that null.
        AdData ad = null;
        try {
            String id = json.optString("ha", "");
            int width = json.optInt("haw", 0);
            int height = json.optInt("hah", 0);
            String title = UrlUtils.optString(json, "hc", "");
            String body = UrlUtils.optString(json, "hd", "");
            JSONArray jsonImages = json.optJSONArray("hf");
            List<String> images = new ArrayList<String>();
            if (jsonImages != null && jsonImages.length() > 0) {
                for (int i = 0; i < jsonImages.length(); i++) {
                    images.add(jsonImages.getString(i));
                }
            }
            JSONArray jsonClickTrackers = json.optJSONArray("hg");
            List<String> clickTrackers = new ArrayList<String>();
            if (jsonClickTrackers != null && jsonClickTrackers.length() > 0) {
                for (int i = 0; i < jsonClickTrackers.length(); i++) {
                    clickTrackers.add(jsonClickTrackers.getString(i));
                }
            }
            String ctaText = UrlUtils.optString(json, "hi", "");
            String iconUrl = UrlUtils.optString(json, "hj", "");
            String image = UrlUtils.optString(json, "hk", "");
            String callToAction = UrlUtils.optString(json, "hl", "");
            // Numbers are read as double and narrowed to float; absent keys give 0.
            float ratio = Double.valueOf(json.optDouble("hm", 0D)).floatValue();
            float amount = Double.valueOf(json.optDouble("hn", 0D)).floatValue();
            String currency = UrlUtils.optString(json, "ho",	"");
            String impressionUrl = UrlUtils.optString(json, "hp", "");
            String actionUrl = UrlUtils.optString(json, "hq", "");
            // "hb" is the only string here with a non-empty default, "View".
            String tag = UrlUtils.optString(json, "hb",	"View");
            // Arguments bind by position, so callToAction lands in clickUrl, amount in scale,
            // currency in label, impressionUrl in trackingUrl, tag in actionLabel and actionUrl in
            // landingUrl; getActionLabel therefore returns the "hb" value.
            ad = new AdData(id, width, height, title, body, ctaText, iconUrl, image, callToAction, ratio, amount, currency,impressionUrl, tag, actionUrl, images, clickTrackers);
        } catch (Throwable e) {
        }
        return ad;
    }

    private Timing parseTiming(JSONObject json) {
        if (json == null)
            return null;
        Timing config = null;
        try {
            int offsetX = json.optInt("na");
            int offsetY = json.optInt("nb");
            // Unlike "na" and "nb", which default to 0, "nc" is read with getInt, so a missing or
            // non-numeric duration throws here and the whole Timing comes back null.
            int duration = json.getInt("nc");
            config = new Timing(offsetX, offsetY, duration);
        } catch (Throwable e) {
        }
        return config;
    }

    private void parseResponse(String response) {
        // Null or empty input keeps all constructor defaults.
        if (TextUtils.isEmpty(response))
            return;
        try {
            JSONObject regularJson = new JSONObject(response);
            JSONObject statusObj = regularJson.optJSONObject("status");
            if (statusObj != null) {
                // A status object without "code" yields -1, which is not 200, so the payload is
                // never read.
                int code = statusObj.optInt("code", -1);
                String message = statusObj.optString("msg", "");
                status = new ResponseStatus(code, message);
                switch (code) {
                    case 200:
                        // optString gives "" when "data" is absent, and the break then keeps the
                        // empty default entries.
                        String encryptedData = regularJson.optString("data");
                        if (TextUtils.isEmpty(encryptedData))
                            break;
                        encryptedData = UrlUtils.decode(encryptedData);
                        String key = StringDecoder.decode("a1d3018f0123e0a8b050d0ea1");
                        // The key comes from StringDecoder.decode of a fixed string; if the
                        // decrypted text is not a JSON object, the next line throws and the outer
                        // catch ends parsing.
                        String jsonData = StringCipher.decrypt(encryptedData, key);
                        JSONObject encryptedJson = new JSONObject(jsonData);
                        // Order matters on failure: an exception in parseEntries skips parseStyle,
                        // leaving the no-argument ViewStyle with null colours, while keywords
                        // already set stay.
                        parseKeywords(encryptedJson.optJSONObject("stat"));
                        parseEntries(encryptedJson.optJSONArray("adbody"));
                        parseStyle(encryptedJson.optJSONObject("adc"));
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable throwable) {
        }
    }

    private void parseEntries(JSONArray entryArray) {
        if (entryArray == null)
            return;
        // The list is assigned before the loop, so entries added before an exception are kept.
        entries = new ArrayList<AdEntry>(entryArray.length());
        for (int i = 0; i < entryArray.length(); i++) {
            // Each element must be an object: optJSONObject returns null otherwise and the next
            // line throws, ending parsing in parseResponse's catch.
            JSONObject entry = entryArray.optJSONObject(i);
            // ad and config may each be null, and the entry is still added, so callers must check
            // both.
            AdData ad = parseAdSpec(entry.optJSONObject("crt"));
            Timing config = parseTiming(entry.optJSONObject("cfg"));
            entries.add(new AdEntry(ad, config));
        }
    }

    private void parseKeywords(JSONObject keywordObj) {
        if (keywordObj == null) {
            keywords = new KeywordList(null);
            return;
        }
        JSONArray keywordArray = keywordObj.optJSONArray("ta");
        List<String> keywordList = null;
        // A missing or empty "ta" array leaves the list null rather than empty, so
        // KeywordList.getKeywords can return null.
        if (keywordArray != null && keywordArray.length() > 0) {
            keywordList = new ArrayList<String>();
            for (int i = 0; i < keywordArray.length(); i++) {
                // Non-string elements are converted to text, and null elements become "".
                keywordList.add(keywordArray.optString(i, ""));
            }
        }
        keywords = new KeywordList(keywordList);
    }

    private void parseStyle(JSONObject styleObj) {
        if (styleObj == null) {
            // Unlike the no-argument constructor used at startup, this gives "" instead of null
            // for the two string fields.
            style = new ViewStyle(0, 0, "", "");
            return;
        }
        int backgroundColor = styleObj.optInt("ba", 0);
        int textColor = styleObj.optInt("bb", 0);
        String source = styleObj.optString("bc", "");
        String sourceColor = styleObj.optString("bd", "");
        // ViewStyle's parameters are width, height, textColor, backgroundColor, so values move by
        // position: {"ba":5,"bb":7,"bc":"s","bd":"#fff"} gives getWidth 5, getHeight 7,
        // getTextColor "s" and getBackgroundColor "#fff".
        style = new ViewStyle(backgroundColor, textColor, source, sourceColor);
    }

    // 数据节点
    public List<AdEntry> getEntries() {
        return entries;
    }

    // 视图样式
    public ViewStyle getStyle() {
        return style;
    }

    // 返回状态
    public ResponseStatus getStatus() {
        return status;
    }

    //关键词
    public KeywordList getKeywords() {
        return keywords;
    }


    /**
     * Holder for one ad's fields, set only in the constructor; parseAdSpec always passes non-null
     * lists, which may be empty.
     */
    public static class AdData {

        private String adId;  //广告ID
        private int width;    // 宽
        private int height;   // 高
        private String title;
        private String body;
        private String ctaText;
        private String iconUrl;
        private String imageUrl;
        private String clickUrl;
        private float ratio;
        private float scale;
        private String label;
        private String trackingUrl;
        private String actionLabel;
        private String landingUrl;
        private List<String> imageUrls;
        private List<String> clickTrackers;

        public AdData(String adId, int width, int height, String title, String body, String ctaText, String iconUrl, String imageUrl, String clickUrl, float ratio, float scale, String label, String trackingUrl, String actionLabel, String landingUrl, List<String> imageUrls, List<String> clickTrackers) {
            this.adId = adId;
            this.width = width;
            this.height = height;
            this.title = title;
            this.body = body;
            this.ctaText = ctaText;
            this.iconUrl = iconUrl;
            this.imageUrl = imageUrl;
            this.clickUrl = clickUrl;
            this.ratio = ratio;
            this.scale = scale;
            this.label = label;
            this.trackingUrl = trackingUrl;
            this.actionLabel = actionLabel;
            this.landingUrl = landingUrl;
            this.imageUrls = imageUrls;
            this.clickTrackers = clickTrackers;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public List<String> getClickTrackers() {
            return clickTrackers;
        }

        public float getRatio() {
            return ratio;
        }

        public List<String> getImageUrls() {
            return imageUrls;
        }

        public String getTitle() {
            return title;
        }

        public String getCtaText() {
            return ctaText;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getHeight() {
            return height;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getAdId() {
            return adId;
        }

        public String getBody() {
            return body;
        }

        public int getWidth() {
            return width;
        }

        public String getActionLabel() {
            return actionLabel;
        }
    }

    /**
     * The no-argument form leaves code 0 and message null, which stays when the response has no
     * "status" object.
     */
    public static class ResponseStatus {
        private int code;
        private String message;

        public ResponseStatus() {

        }

        public ResponseStatus(int code, String message) {
            this.code = code;
            this.message = message;
        }


        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The no-argument form leaves both sizes 0 and both colours null.
     */
    public static class ViewStyle {

        public ViewStyle() {

        }

        public ViewStyle(int width, int height, String textColor, String backgroundColor) {
            this.width = width;
            this.height = height;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }


        protected int width;


        protected int height;

        protected String textColor;


        protected String backgroundColor;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getTextColor() {
            return textColor;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class KeywordList {
        private List<String> keywords;

        public KeywordList(List<String> keywords) {
            this.keywords = keywords;
        }

        public List<String> getKeywords() {
            return keywords;
        }
    }

    /**
     * Pairs one ad with its timing; either may be null when its JSON part failed to parse.
     */
    public static class AdEntry {

        private AdData ad;

        private Timing config;

        public AdEntry(AdData ad, Timing config) {
            this.ad = ad;
            this.config = config;
        }

        public Timing getConfig() {
            return config;
        }

        public AdData getAd() {
            return this.ad;
        }
    }

    /**
     * Built only when "cfg" had a readable "nc" duration; the offsets default to 0.
     */
    public static class Timing {

        private int offsetX;

        private int offsetY;

        private int duration;

        public Timing(int offsetX, int offsetY, int duration) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.duration = duration;
        }

        public int getOffsetY() {
            return offsetY;
        }

        public int getDuration() {
            return duration;
        }
    }

}
