/*
 * A vertical, horizontally centred button that inflates its own layout, fills its title and icon
 * from XML attributes, and acts as its own click listener. onClick picks a destination by this
 * view's id, not by the clicked view passed in. Most ids open a GalleryActivity mode, two open
 * store screens with a slide transition, and one opens MainActivity. Every branch logs an
 * analytics event, and collage and freestyle also record a flag in SaveCounter.
 */
package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.activity.StoreActivity;
import com.zaldavex.photoeditorpro.store.activity.TemplateStoreActivity;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.main.MainActivity;

import defaultpackage.Analytics2;
import defaultpackage.SaveCounter;

public class EntranceButtonView extends LinearLayout implements View.OnClickListener {
    private TextView titleView;
    private ImageView iconView;
    private ImageView subIconView;

    public EntranceButtonView (Context context) {
        this(context, null);
    }

    public EntranceButtonView (Context context, AttributeSet attrs) {
        // Passes -1 as the default style to the three-argument constructor, where all setup
        // happens.
        this(context, attrs, -1);
    }

    public EntranceButtonView (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        // Inflating with this view as root attaches the layout's children to it, so the
        // findViewById calls below find the title and icon views.
        LayoutInflater.from(context).inflate(R.layout.hd, this);
        titleView = (TextView)findViewById(R.id.a87);
        iconView = (ImageView)findViewById(R.id.a85);
        subIconView = (ImageView)findViewById(R.id.a86);

        // Views built in code have no attributes, so the title and icon keep whatever the inflated
        // layout gives them.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.photolab.camera.R.styleable.EntranceButtonView);
            // Index 0 of the styleable is the title resource and index 1 the icon; -1 marks an
            // unset attribute, and the matching view is then left unchanged.
            int titleId = ta.getResourceId(0, -1);
            int iconId = ta.getResourceId(1, -1);
            if (titleId != -1) {
                titleView.setText(titleId);
            }
            if (iconId != -1) {
                iconView.setImageResource(iconId);
            }
        }

        // Registering this view as its own listener is what lets onClick branch on getId.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One class serves every entrance button, with the layout id choosing the action; an id
        // that is not listed is ignored. For example, the button bound as mBtnCollage has id a39
        // and opens the collage gallery.
        switch (getId()) {
            case R.id.a39:
                GalleryActivity.startCollage(getContext(), "collage");
                Analytics2.logEvent("collage_click");
                Analytics2.logEvent("collage_click");
                // Stores a flag recording that collage has been clicked at least once.
                SaveCounter.setBoolean("collage_clicked", true);
                break;
            case R.id.a3_:
                GalleryActivity.startEdit(getContext(), "edit");
                Analytics2.logEvent("edit_click");
                Analytics2.logEvent("edit_click");
                break;
            case R.id.a3a:
                GalleryActivity.startFreestyle(getContext(), "freestyle");
                Analytics2.logEvent("freestyle_click");
                Analytics2.logEvent("freestyle_click");
                SaveCounter.setBoolean("freestyle_clicked", true);
                break;
            case R.id.a3b:
                Intent intent = new Intent(getContext(), TemplateStoreActivity.class);
                // The store screen receives an entrance code and the label of the button that
                // opened it.
                intent.putExtra("extra_store_entrance", 22);
                intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", "template");
                // The transition call that follows casts the context to Activity, so this button
                // must live in an Activity context.
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.m, R.anim.l);
                Analytics2.logEvent("template_click");
                break;
            case R.id.a3c:
                GalleryActivity.startBeauty(getContext(), "beauty");
                Analytics2.logEvent("beauty_click");
                Analytics2.logEvent("beauty_click");
                break;
            case R.id.a3d:
                Intent intent1 = new Intent(getContext(), StoreActivity.class);
                intent1.putExtra("extra_store_entrance", 1);
                getContext().startActivity(intent1);
                ((Activity) getContext()).overridePendingTransition(R.anim.m, R.anim.l);
                Analytics2.logEvent("effect_click");
                Analytics2.logEvent("effect_click");
                break;
            // These two ids are not bound on the first page; their branches start activities
            // without an entrance label or transition.
            case R.id.a3e:
                Intent intent2 = new Intent(getContext(), GalleryActivity.class);
                getContext().startActivity(intent2);
                Analytics2.logEvent("gallery_click");
                Analytics2.logEvent("gallery_click");
                break;
            case R.id.a3f:
                Intent intent3 = new Intent(getContext(), MainActivity.class);
                getContext().startActivity(intent3);
                Analytics2.logEvent("selfie_click");
                Analytics2.logEvent("selfie_click");
                break;
        }
    }
}
