package com.zaldavex.photoeditorpro.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.store.view.draglistview.DragSortListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.ConfirmDialog;
import defaultpackage.DownloadEvent;
import defaultpackage.EventBusHolder;
import defaultpackage.TextViewStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * "My templates" (opened from TemplateStoreActivity): the installed template packs, to delete or
 * reorder by drag. Back saves the order and finishes with RESULT_OK, the deleted packs' package
 * names in "extra_delete_filter_list".
 */
public class MyTemplateActivity extends XActivity {

    private DragSortListView listView;
    private TemplateAdapter adapter;
    private List<ExtraBean> templates;
    private final ArrayList<String> deletedList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_items);
        TextView title = (TextView) findViewById(R.id.w4);
        title.setText(R.string.my_templates_title);
        TextViewStyler.applyTitleStyle(title);
        findViewById(R.id.w3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewGroup container = (ViewGroup) findViewById(R.id.my_items_container);
        getLayoutInflater().inflate(R.layout.my_template_list, container, true);

        listView = (DragSortListView) findViewById(R.id.a4a);
        listView.setDivider(null);
        templates = AppInstallChecker.getInstance().getTemplates();
        adapter = new TemplateAdapter(this, templates);
        listView.setAdapter(adapter);
        listView.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                ExtraBean item = adapter.getItem(from);
                adapter.remove(item);
                adapter.insert(item, to);
            }
        });
        if (templates.isEmpty()) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        View emptyLayout = findViewById(R.id.w5);
        findViewById(R.id.w6).setVisibility(View.GONE);
        TextView emptyText = (TextView) findViewById(R.id.w7);
        emptyText.setText(R.string.my_templates_empty);
        TextViewStyler.applyTextStyles(emptyText);
        emptyLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.vu).setBackgroundColor(getResources().getColor(R.color.f2));
    }

    private void confirmDelete(final ExtraBean template) {
        TextViewStyler.applyDialogStyle(new ConfirmDialog.CommonDialogBuilder(this)
                .setTitle(R.string.co).setMessage(R.string.my_templates_delete_message)
                .setPositiveButton(R.string.cn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AppInstallChecker.getInstance().deleteTemplate(template);
                        deletedList.add(template.getPkgName());
                        adapter.remove(template);
                        if (templates.isEmpty()) {
                            showEmptyView();
                        }
                        EventBusHolder.getInstance().post(new DownloadEvent(1, template.getPkgName()));
                    }
                })
                .setNegativeButton(R.string.cl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show());
    }

    @Override
    public void onBackPressed() {
        AppInstallChecker.getInstance().saveTemplates(templates);
        Intent data = new Intent();
        if (!deletedList.isEmpty()) {
            data.putExtra("extra_delete_filter_list", deletedList);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** A row per installed template: its name and a delete button. */
    private class TemplateAdapter extends ArrayAdapter<ExtraBean> {
        TemplateAdapter(Context context, List<ExtraBean> templates) {
            super(context, R.layout.my_template_item, templates);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_template_item, parent, false);
                TextViewStyler.applyTextStyles((TextView) convertView.findViewById(R.id.my_template_item_name));
            }
            final ExtraBean template = getItem(position);
            ((TextView) convertView.findViewById(R.id.my_template_item_name)).setText(template.getName());
            convertView.findViewById(R.id.my_template_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(template);
                }
            });
            return convertView;
        }
    }
}
