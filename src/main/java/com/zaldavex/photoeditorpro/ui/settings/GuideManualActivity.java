/*
 * Shows a scrolling list of guide entries. Each entry pairs a title string with a lowercase
 * sentence built from other string resources and a numeric string code. onCreate binds the views,
 * styles the toolbar, sets up the RecyclerView's layout and spacing, and then fills the adapter
 * and scrolls to the position passed in by launch. The spacing constants are shared by every
 * instance, and the item list belongs to this activity.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;
import defaultpackage.GuideAdapter;
import defaultpackage.GuideItem;
import defaultpackage.TextViewStyler;

import java.util.ArrayList;

public class GuideManualActivity extends XActivity {

    @Bind(R.id.ke)
    View mToolbarView;
    @Bind(R.id.w3)
    ImageView mToolbarBack;
    @Bind(R.id.w4)
    TextView mToolbarTitle;
    @Bind(R.id.kf)
    RecyclerView mRvGuideManual;


    /**
     * These spacing values are computed once, when the class is first loaded, from the application
     * context's display density, so the dp values are converted to pixels a single time.
     */
    public static final int itemSpacing = DisplayUtils.dpToPx(AppContext.getContext(), 66.0F);
    public static final int firstItemSpacing = DisplayUtils.dpToPx(AppContext.getContext(), 45.0F);
    private GuideAdapter guideAdapter;
    private ArrayList<GuideItem> guideItems = new ArrayList<>();

    /**
     * Callers pass the list position to show first. loadGuideItems reads it back under the same
     * extra key and uses 0 if it is missing.
     */
    public static void launch(Context context,int modePosition){
        Intent intent = new Intent(context,GuideManualActivity.class);
        intent.putExtra("extra_position",modePosition);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);

        // Must come after setContentView, because setupToolbar and loadGuideItems both use the
        // bound fields.
        ButterKnife.bind(this);
        setupToolbar();
        loadGuideItems();
    }

    private void setupToolbar() {
        mToolbarView.setBackgroundResource(R.drawable.store_top_panel_bg);
        mToolbarBack.setImageResource(R.drawable.lm);
        mToolbarTitle.setText(R.string.in);
        mToolbarTitle.setTextColor(getResources().getColor(R.color.eu));
		TextViewStyler.applyTitleStyle(mToolbarTitle);
        mRvGuideManual.setLayoutManager(new LinearLayoutManager(this));
        // Items are given vertical gaps. The first item gets a smaller top gap, the others get the
        // larger one, and the last item also gets a bottom gap.
        mRvGuideManual.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = itemSpacing;
                // outRect.top is set to itemSpacing first, and then replaced for position 0.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = firstItemSpacing;
                } else {
                    // Only an item that is not the first can get the bottom gap. In a one-item
                    // list, position 0 matches both checks but gets no bottom padding.
                    if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                        outRect.bottom = itemSpacing;
                    }
                }
            }
        });
    }

    /**
     * Entries are added in display order, so the extra_position from launch indexes into this
     * exact sequence.
     */
    private void loadGuideItems() {
        GuideItem guideItem;

        // The title is a resource id. The sentence is built from four resources as "a, b, c, d.",
        // and the last argument is a fixed code string.
        guideItem = new GuideItem(R.string.fw, joinResourceStrings(R.string.e2, R.string.e3,
                R.string.e5, R.string.e4), "105");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.fr, joinResourceStrings(R.string.dx),"116");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.f8, joinResourceStrings(R.string.ea, R.string.e8, R.string.dv),
                "106");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.fa, joinResourceStrings(R.string.ea, R.string.e8, R.string.e7),"107");
        guideItems.add(guideItem);

        // The first part of this sentence comes from another module's R class, not from this app's
        // R.
        guideItem = new GuideItem(R.string.n0, joinResourceStrings(com.photolab.camera.R.string.guide_message_breast_1, R.string.dp, R.string.dq),
                "117");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.ex, joinResourceStrings(R.string.dr, R.string.dp, R.string.dq),
                "118");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.ez, joinResourceStrings(R.string.ea, R.string.e8, R.string.du),
                "110");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.f2, joinResourceStrings(R.string.ea, R.string.e8, R.string.dw),
                "111");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.f9, joinResourceStrings(R.string.e9, R.string.e6),"113");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.f3, joinResourceStrings(R.string.ea, R.string.e8, R.string.e1),
                "108");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.ew, joinResourceStrings(R.string.ea, R.string.e8, R.string.dt),
                "109");
        guideItems.add(guideItem);

        guideItem = new GuideItem(R.string.ev, joinResourceStrings(R.string.ea, R.string.e8, R.string.ds),
                "112");
        guideItems.add(guideItem);

        // The adapter receives the filled list. The scroll is requested only after setAdapter, so
        // the target position exists.
        guideAdapter = new GuideAdapter();
        guideAdapter.setItems(guideItems);
        mRvGuideManual.setAdapter(guideAdapter);
        mRvGuideManual.scrollToPosition(getIntent().getIntExtra("extra_position",0));
    }

    /**
     * Each string is lowercased and joined with ", ", and the last one ends with "." instead. For
     * example, two ids resolving to "Crop" and "Rotate" give "crop, rotate.". With no ids the
     * result is an empty string.
     */
    private String joinResourceStrings(int... ids) {
        String result = "";
        for (int i = 0; i < ids.length; i++) {
            if (i == ids.length - 1) {
                result += getString(ids[i]).toLowerCase() + ".";
            } else {
                result += getString(ids[i]).toLowerCase() + ", ";
            }
        }
        return result;
    }

    @OnClick(R.id.w3)
    void onBackClick(){
        // Goes through onBackPressed instead of calling finish directly, so any back handling in
        // the superclass still runs.
        onBackPressed();
    }

}
