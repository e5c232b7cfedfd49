package com.lorleza;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import defaultpackage.ActivityDelegate;

import java.lang.reflect.Constructor;

public class LorlezaActivity extends Activity {

    private ActivityDelegate delegate = null;

    // --------------------------------------------------------------------------------------------

    public static Intent createIntent(Context context, Class<? extends ActivityDelegate> classes) {
        Intent intent = new Intent(context, LorlezaActivity.class);
        intent.putExtra("activity_class_name", classes.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // launch the activity as a new task
        return intent;
    }

    // --------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            String activityClassName = intent.getExtras().getString("activity_class_name");

            // the delegate class is instantiated through its (Activity) constructor
            Constructor<?> constructor = Class.forName(activityClassName).getDeclaredConstructor(new Class[] { Activity.class });
            constructor.setAccessible(true);
            delegate = (ActivityDelegate) constructor.newInstance(new Object[] { this });
            delegate.onCreate(savedInstanceState);
        }
        catch (Exception e) { }
    }

    @Override
    protected void onDestroy() {
        try { delegate.onDestroy(); } catch (Throwable throwable) { }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try { super.onPause(); delegate.onPause(); } catch (Throwable throwable) { /* Ignored */ }
    }

    @Override
    protected void onResume() {
        try { super.onResume(); delegate.onResume(); } catch (Throwable throwable) { /* Ignored */ }
    }

    @Override
    protected void onStart() {
        try { super.onStart(); delegate.onStart(); } catch (final Exception e) { }
    }

    @Override
    protected void onStop() {
        try { super.onStop(); delegate.onStop(); } catch (final Exception e) { }
    }
}
