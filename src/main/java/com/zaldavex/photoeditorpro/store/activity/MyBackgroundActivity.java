package com.zaldavex.photoeditorpro.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.store.view.MyBackgroundPage;

import defaultpackage.TextViewStyler;

/**
 * "My backgrounds" (opened from BackgroundStoreActivity): the installed background categories
 * (MyBackgroundPage), to delete or reorder by drag. Back saves the order and finishes with
 * RESULT_OK, the deleted categories in "extra_delete_filter_list".
 */
public class MyBackgroundActivity extends XActivity {

    /** Told that the user asked to delete an installed background category. */
    public interface OnDeleteClickListener {
        void onDeleteClick(BackgroundCategoryBean item);
    }

    private MyBackgroundPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_items);
        TextView title = (TextView) findViewById(R.id.w4);
        title.setText(R.string.my_backgrounds_title);
        TextViewStyler.applyTitleStyle(title);
        findViewById(R.id.w3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup container = (ViewGroup) findViewById(R.id.my_items_container);
        page = (MyBackgroundPage) getLayoutInflater().inflate(R.layout.my_background_page, container, false);
        container.addView(page);
    }

    @Override
    public void onBackPressed() {
        page.saveOrder();
        Intent data = new Intent();
        page.putDeletedListExtra(data);
        setResult(RESULT_OK, data);
        finish();
    }
}
