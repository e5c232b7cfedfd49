/*
 * After inflation, fills four child text views with the current time, the date, a greeting chosen
 * by the hour, and a random line from a string array. All values are computed once in
 * onFinishInflate and are never refreshed afterwards.
 */
package com.b1.b2.b3.ui.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b1.b2.b3.R;

import defaultpackage.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class TimeTipsView extends LinearLayout {

    private TextView timeText;
    private TextView greetingText;
    private TextView dateText;
    private TextView contentText;

    public TimeTipsView(Context context) {
        super(context);
    }

    public TimeTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        timeText = (TextView) findViewById(R.id.tips_time);
        dateText = (TextView) findViewById(R.id.tips_date);
        greetingText = (TextView) findViewById(R.id.tips_greetings);
        contentText = (TextView) findViewById(R.id.tips_content);

        Date date = new Date();
        // The pattern follows the device's 24-hour setting and uses the default locale.
        SimpleDateFormat sdfTime = new SimpleDateFormat(DateFormat.is24HourFormat(getContext()) ? StringDecoder.decode("AyxJCSU=") : StringDecoder.decode("IwxJCSU="), Locale.getDefault());
        String time = sdfTime.format(date.getTime());
        timeText.setText(time);

        SimpleDateFormat sdfDate = new SimpleDateFormat(StringDecoder.decode("DiE2RAVtBG8T"), Locale.getDefault());
        String dateString = sdfDate.format(date.getTime());
        dateText.setText(dateString);

        // Hours run 0 to 23. 4 to 12 gives morning, 0 to 3 and 13 to 19 give afternoon, and 20 to
        // 23 gives evening. For example, hour 2 falls to the second branch.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (4 <= hour && hour <= 12) {
            greetingText.setText(R.string.greeting_morning);
        } else if (hour <= 19) {
            greetingText.setText(R.string.greeting_afternoon);
        } else {
            greetingText.setText(R.string.greeting_evening);
        }

        // 随机选取一条文案
        String[] content = getResources().getStringArray(R.array.greeting_desc);
        // The index lies in 0 to length-1. An empty array makes nextInt throw.
        int index = new Random().nextInt(content.length);
        contentText.setText(content[index]);
    }
}
