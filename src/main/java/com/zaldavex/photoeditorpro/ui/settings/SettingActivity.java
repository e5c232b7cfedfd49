/*
 * Shows a settings screen that has only a styled toolbar. The back icon finishes the activity.
 * onCreate sets the layout, binds the fields, hides one view and styles the toolbar. onDestroy
 * unbinds.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;

import defaultpackage.TextViewStyler;

public class SettingActivity extends XActivity {
    @Bind(R.id.n3)
    View mToolbarView;
    @Bind(R.id.w3)
    ImageView mToolbarBack;
    @Bind(R.id.w4)
    TextView mToolbarTitle;


    /**
     * Starts the activity from any Context.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        ButterKnife.bind(this);
        setupToolbar();
    }

    private void setupToolbar() {
        // Looked up directly instead of bound, so layout aj must contain a88, or this call throws.
        findViewById(R.id.a88).setVisibility(View.GONE);
        mToolbarView.setBackgroundResource(R.drawable.store_top_panel_bg);
        mToolbarBack.setImageResource(R.drawable.lm);
        mToolbarTitle.setText(R.string.cx);
        mToolbarTitle.setTextColor(getResources().getColor(R.color.eu));
		TextViewStyler.applyTitleStyle(mToolbarTitle);
    }

    @OnClick(R.id.w3)
    void onToolbarClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the references set by ButterKnife.bind in onCreate.
        ButterKnife.unbind(this);
    }
}
