package com.zaldavex.photoeditorpro.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.store.view.MyFilterPage;

import defaultpackage.TextViewStyler;

/**
 * "My filters": the installed filter categories (MyFilterPage), to delete or reorder by drag. Back
 * saves the order and finishes with RESULT_OK, the deleted categories in "extra_delete_filter_list".
 */
public class MyFilterActivity extends XActivity {

    /** Told that the user asked to delete an installed filter category. */
    public interface OnDeleteClickListener {
        void onDeleteClick(FilterCategoryBean item);
    }

    private MyFilterPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_items);
        TextView title = (TextView) findViewById(R.id.w4);
        title.setText(R.string.my_filters_title);
        TextViewStyler.applyTitleStyle(title);
        findViewById(R.id.w3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup container = (ViewGroup) findViewById(R.id.my_items_container);
        page = (MyFilterPage) getLayoutInflater().inflate(R.layout.my_filter_page, container, false);
        container.addView(page);
    }

    /** Back from uninstalling a category's own app: drop the categories no longer installed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        page.reloadCategories();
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
