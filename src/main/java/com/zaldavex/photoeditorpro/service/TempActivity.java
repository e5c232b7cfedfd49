/*
 * Activity that finishes in onCreate right after the superclass call, showing no content.
 */
package com.zaldavex.photoeditorpro.service;

import android.app.Activity;
import android.os.Bundle;

/**
 * 临时界面，创建后立即关闭
 */
public class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
