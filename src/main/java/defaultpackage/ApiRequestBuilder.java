/*
 * Builds the parameters for a request to a remote service: a JSON body with device and app details
 * under "mobile", two fixed codes under "req" and a one-element "service" array. buildRequest
 * calls the three private builders, then derives a token from the body framed on both sides by
 * secretKey. It passes the body through StringCipher.encrypt with the same key and then through
 * gzipToString. secretKey and context are set once in the constructor and shared by every build.
 * Exceptions are swallowed, so a failure leaves a partly filled object or map.
 */
package defaultpackage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestBuilder {
    /**
     * Decoded once in the constructor and used both to frame the token input and as the encryption
     * key.
     */
    private String secretKey;
    private Context context;

    /**
     * AppContext must already hold a context here, since every device lookup in buildDeviceInfo
     * reads it.
     */
    public ApiRequestBuilder() {
        this.context = AppContext.getContext();
        this.secretKey = StringDecoder.decode("255bbd5562e71a279cb2a");
    }

    /**
     * A JSONException stops filling at the failing key, so later keys are absent from the returned
     * object.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("aa", "android");
            json.put("ab", HexUtils.getTimeZoneOffsetHours());
            json.put("ac", HexUtils.getSimCountry(context));
            json.put("ad", HexUtils.getLocaleString(context));
            json.put("ae", HexUtils.getSdkInt(context));
            json.put("af", HexUtils.getTargetSdkVersion(context));
            json.put("ag", HexUtils.getOsVersion(context));
            json.put("ah", HexUtils.getSdkInt(context));
            json.put("ai", HexUtils.getUserAgent(context));
            json.put("aj", DeviceIdHelper.getDeviceIdentifier(context));
            json.put("ak", HexUtils.getNetworkOperatorName(context));
            json.put("al", HexUtils.getNetworkType(context));
            json.put("am", HexUtils.isLargeScreen(context));
            json.put("an", HexUtils.getDeviceBrand());
            json.put("ao", HexUtils.getDeviceModel());
            json.put("ap", HexUtils.getScreenWidth(context));
            json.put("aq", HexUtils.getScreenHeight(context));
            // These fixed name and number literals recur in buildServiceInfo under "da" and "db".
            json.put("ba", "1");
            json.put("bb", "Fre_v4.2.7");
            json.put("bc", 427);
            json.put("bd", HexUtils.getPackageName(context));
            json.put("be", HexUtils.getAppVersionName(context));
            json.put("bf", HexUtils.getVersionCode(context));
            json.put("bg", SdkInitializer.getInstance().getAppKey());
            json.put("bi", "");
            json.put("bj", HexUtils.getAppPackage(context));
            json.put("bk", SdkInitializer.getInstance().getChannel());
        } catch (JSONException e) {}
        return json;
    }

    private JSONObject buildReqInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("ca", 1);
            json.put("cb", 2);
        } catch (Exception e) {}
        return json;
    }

    private JSONArray buildServiceInfo() {
        JSONArray array = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            json.put("da", "Fre_v4.2.7");
            json.put("db", 427);
            json.put("dc", joinInts(new int[]{163, 89}));
            array.put(json);
        } catch (Exception e) {}
        return array;
    }

    /**
     * Example: {163, 89} appends ",163,89", then deleteCharAt(0) drops the leading comma to give
     * "163,89". For null or empty input the deletion is skipped, because deleting from an empty
     * builder would throw.
     */
    private static String joinInts(int[] values) {
        StringBuilder sb = new StringBuilder();
        if (values != null && values.length > 0) {
            for (int value : values) {
                sb.append(',').append(String.valueOf(value));
            }
            sb.deleteCharAt(0);
        }
        return sb.toString();
    }

    public Map<String, Object> buildRequest() {
        Map<String, Object> result = new HashMap<>();
        try {
            JSONObject body = new JSONObject();
            body.put("mobile", buildDeviceInfo());
            body.put("req", buildReqInfo());
            body.put("service", buildServiceInfo());

            // The token is taken over the plain body text, not over the encrypted form.
            String token = ReflectionHelper.md5Utf8(secretKey + body.toString() + secretKey);
            result.put("token", token);

            String encrypted = StringCipher.encrypt(body.toString(), secretKey);
            // getBytes() uses the platform default charset.
            String compressed = ReflectionHelper.gzipToString(encrypted.getBytes());

            Map<String, String> bodyMap = new HashMap<>();
            bodyMap.put("param", compressed);
            result.put("body", bodyMap);
        } catch (Exception e) {}
        return result;
    }
}
