package com.lorleza.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import server.LoopbackServer;

/** The kit's HTTP client against the loopback server: a GET with its query, a POST in the background, a missing page. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private final String server = LoopbackServer.start();

    @Test
    public void getSendsItsParamsAndReadsTheAnswer() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("q", "cat");
        params.put("limit", 1);
        JSONArray results = new JSONObject(new HttpRequest(server + "/tenor/search").setParams(params).fetch())
                .getJSONArray("results");
        assertEquals(1, results.length());
        assertTrue(results.getJSONObject(0).getString("title").contains("cat"));
    }

    @Test
    public void postRunsInTheBackgroundAndTellsItsCallback() throws Exception {
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        Map<String, Object> params = new HashMap<>();
        params.put("param", "value");
        new HttpRequest(server + "/config.json").setMethod(HttpRequest.HttpMethod.POST).setParams(params)
                .setCallback(new HttpRequest.Callback() {
                    public void onSuccess(String result) { answers.add(result); }
                    public void onError(String error) { answers.add("error"); }
                }).execute();
        String answer = answers.poll(10, TimeUnit.SECONDS);
        // a GET reads the answer line by line, a POST whole
        assertEquals(new HttpRequest(server + "/config.json").fetch(), answer.replace("\n", ""));

        new HttpRequest(server + "/missing").setMethod(HttpRequest.HttpMethod.POST)
                .setCallback(new HttpRequest.Callback() {
                    public void onSuccess(String result) { answers.add(result); }
                    public void onError(String error) { answers.add("error"); }
                }).execute();
        assertEquals("error", answers.poll(10, TimeUnit.SECONDS));
        assertNull(new HttpRequest(server + "/missing").fetch());
    }
}
