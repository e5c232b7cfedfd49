/*
 * A full-screen subscription offer screen that logs each step to analytics, tagged with the
 * entrance string it was opened from. start opens it from the application context and stores the
 * caller's close callback in a static field. onCreate reads the entrance, stretches the window to
 * the display size, wires the button and registers billingListener, and onDestroy unregisters it.
 * The screen finishes itself once a purchase update shows a subscription, or when the button is
 * tapped while already subscribed. onDestroy calls the stored callback's onClose and clears it.
 */
package com.zaldavex.photoeditorpro.svip;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ox.component.ui.widget.ripple.RippleTextView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;

import defaultpackage.Analytics2;
import defaultpackage.AppContext;
import defaultpackage.BillingListener;
import defaultpackage.BillingManager;
import defaultpackage.Purchase;
import defaultpackage.PurchaseState;
import defaultpackage.VipManager;

import java.util.List;

public class SVipDetentionActivity extends XActivity {
    private String entrance;
    /**
     * Static so that start can store it before any instance exists; all instances share it, and a
     * later start replaces it.
     */
    private static VipManager.PurchaseCallback purchaseCallback;

    private BillingListener billingListener = new BillingListener() {
        @Override
        public void onPurchasesUpdated(List<Purchase> list) {
            // Reads the global subscription state instead of the purchase list, and closes the
            // screen once subscribed.
            if (PurchaseState.getInstance().isSubscribed()) {
                Analytics2.logEvent("svip_detention", "buy_success", SVipDetentionActivity.this.entrance);
                SVipDetentionActivity.this.finish();
            }
        }

        @Override
        public void onPurchaseFinished(int i) {
            super.onPurchaseFinished(i);
            // Any nonzero result is logged as a failure twice, once with the code and once with
            // the entrance.
            if (i != 0) {
                Analytics2.logEvent("svip_detention", "buy_fail", "" + i);
                Analytics2.logEvent("svip_detention", "buy_fail", SVipDetentionActivity.this.entrance);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);

        if (getIntent() != null) {
            // entrance stays null when there is no intent or the extra is missing, and events are
            // then logged with null.
            entrance = getIntent().getStringExtra("EXTRA_STATISTICS_ENTRANCE");
        }

        // Stretch the window to the full display size
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Sets the window to the display's pixel size so the dialog-style window fills the screen.
        p.width = display.getWidth();
        p.height = display.getHeight();
        getWindow().setAttributes(p);

        findViewById(R.id.nu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while already subscribed only closes the screen, and the click is logged
                // in either case.
                if (!PurchaseState.getInstance().isSubscribed()) {
                    BillingManager.getInstance().getPurchaser().purchase(SVipDetentionActivity.this, "com.zaldavex.photoeditorpro.yearly0.7.v1", "subs");
                } else {
                    SVipDetentionActivity.this.finish();
                }
                Analytics2.logEvent("svip_detention", "click", SVipDetentionActivity.this.entrance);
            }
        });
        ((RippleTextView) findViewById(R.id.nu)).setMask(R.drawable.svip_button);
        BillingManager.getInstance().addListener(billingListener);
    }

    public static void start(String entrance, VipManager.PurchaseCallback callback) {
        Intent intent = new Intent(AppContext.getContext(), SVipDetentionActivity.class);
        intent.putExtra("EXTRA_STATISTICS_ENTRANCE", entrance);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
        purchaseCallback = callback;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from the purchase flow, so "show" can be logged
        // more than once per opening.
        VipManager.getInstance().refresh();
        Analytics2.logEvent("svip_detention", "show", entrance);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        BillingManager.getInstance().removeListener(billingListener);

        // Clearing the field after the call means onClose runs at most once for each start.
        if (purchaseCallback != null) {
            purchaseCallback.onClose();
            purchaseCallback = null;
        }
    }
}
