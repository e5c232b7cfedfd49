package com.umeng.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stands in for the umeng analytics SDK: keeps every event it is given in memory, for tests to read. */
public class MobclickAgent {
    /** The recorded events, oldest first: each is its name followed by its values. */
    public static final List<List<String>> events = Collections.synchronizedList(new ArrayList<List<String>>());

    public static void onEvent(List<String> event) {
        events.add(event);
    }
}
