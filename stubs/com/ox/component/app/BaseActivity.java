package com.ox.component.app;

import com.zaldavex.photoeditorpro.app.XActivity;

/**
 * Stands in for com.ox.component.app.BaseActivity (the app maker's base screen, served by no
 * registry): the app's own base screen, XActivity.
 */
public class BaseActivity extends XActivity {
}
