package com.zaldavex.photoeditorpro.svip;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.forgetPurchases;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import defaultpackage.BillingListener;
import defaultpackage.BillingManager;
import defaultpackage.BillingPurchaser;
import defaultpackage.PurchaseState;
import defaultpackage.RewardAdManager;
import defaultpackage.SaveCounter;
import defaultpackage.VipManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SVipScreensTest {
    private static final String MONTHLY = "com.zaldavex.photoeditorpro.monthly.v1";
    private static final String YEARLY = "com.zaldavex.photoeditorpro.yearly.v1";

    /** The purchase flows the billing stand-in was asked to open, as its answers name them. */
    private final List<String> failedFlows = new ArrayList<>();
    private final List<Integer> finishedCodes = new ArrayList<>();
    private final BillingListener flows = new BillingListener() {
        @Override
        public void onPurchaseFailed(String productId, int responseCode) {
            failedFlows.add(productId);
        }

        @Override
        public void onPurchaseFinished(int result) {
            finishedCodes.add(result);
        }
    };
    /** Screens this test opened: destroyed after stopListening (their billing listeners go too), then purchases consumed. */
    @Rule
    public final OpenedScreens screens = OpenedScreens.consumingPurchases();

    @Before
    public void listen() {
        forgetPurchases();
        BillingManager.getInstance().addListener(flows);
    }

    @After
    public void stopListening() {
        BillingManager.getInstance().removeListener(flows);
    }

    @Test
    public void openVipShowsThreePlansAndAChosenPlanGoesToTheStandInUnpaid() {
        SVipPurchaseActivityNew svip = openVip();
        assertEquals("Monthly: $5.99 / month", text(svip, R.id.o3));
        assertEquals("Yearly: $2.49 / month", text(svip, R.id.o7));
        assertEquals("$29.99 billed yearly", text(svip, R.id.ow));
        assertEquals("Lifetime: $49.99 once", text(svip, R.id.oz));

        click(svip.findViewById(R.id.oq)); // first tap selects the monthly plan
        assertTrue(failedFlows.isEmpty());
        click(svip.findViewById(R.id.p0)); // continue buys the selected plan
        assertEquals(List.of(MONTHLY), failedFlows);
        assertEquals(List.of(BillingPurchaser.BILLING_UNAVAILABLE), finishedCodes);
        assertFalse(PurchaseState.getInstance().isSubscribed());
        assertFalse(svip.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void closingWithoutBuyingOffersDetentionOnlyWhenTheSwitchIsOn() {
        SVipPurchaseActivityNew plain = openVip();
        click(plain.findViewById(R.id.oo));
        assertTrue(plain.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        SaveCounter.setBoolean(VipManager.KEY_DETENTION_ENABLED, true);
        SVipPurchaseActivityNew svip = openVip();
        assertEquals("Monthly: $4.79 / month", text(svip, R.id.o3)); // the detention prices
        click(svip.findViewById(R.id.oo));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent offer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SVipDetentionActivity.class.getName(), offer.getComponent().getClassName());

        SVipDetentionActivity detention = screens.open(SVipDetentionActivity.class, offer);
        click(detention.findViewById(R.id.nu));
        assertEquals(List.of("com.zaldavex.photoeditorpro.yearly0.7.v1"), failedFlows);
        assertFalse(PurchaseState.getInstance().isSubscribed());
        assertFalse(detention.isFinishing());
    }

    @Test
    public void ownedMonthlyPlanForwardsToTheUpgradeScreenOnlyOnceRecorded() {
        SVipPurchaseActivityNew svip = openVip();
        VipManager.getInstance().refresh(); // the owned purchases, as the client reports them: none
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(svip.isFinishing());

        BillingManager.getInstance().getPurchaser().recordPurchase(MONTHLY);
        assertTrue(svip.isFinishing());
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SVipPurchaseActivity.class.getName(), upgrade.getComponent().getClassName());

        SVipPurchaseActivity owned = screens.open(SVipPurchaseActivity.class, upgrade);
        assertEquals(View.VISIBLE, owned.findViewById(R.id.nz).getVisibility()); // the upgrade offer
        click(owned.findViewById(R.id.o5));
        assertEquals(List.of(YEARLY), failedFlows);
        assertFalse(BillingManager.getInstance().isPurchased(YEARLY));
    }

    @Test
    public void lockedItemDialogBuysTheItemUnpaidOrOpensSvip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoreOnlineBean sticker = new StoreOnlineBean();
        sticker.setName("Cute Cats");
        List<StoreOnlineBean> unlocked = new ArrayList<>();
        RewardAdManager unlock = new RewardAdManager(host);
        unlock.setListener(unlocked::add);

        Dialog dialog = openItemDialog(unlock, sticker);
        assertEquals("Cute Cats", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Buy this item for $1.99",
                ((TextView) dialog.findViewById(R.id.buy_effects)).getText().toString());
        assertEquals("Get all effects for $29.99 a year and save $10.0",
                ((TextView) dialog.findViewById(R.id.tv_year_price)).getText().toString());
        click(dialog.findViewById(R.id.buy_effects));
        assertFalse(dialog.isShowing());
        assertEquals(List.of("com.zaldavex.photoeditorpro.unlock3.cute_cats"), failedFlows);
        assertTrue(unlocked.isEmpty());

        click(openItemDialog(unlock, sticker).findViewById(R.id.buy_svip));
        Intent svip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SVipPurchaseActivityNew.class.getName(), svip.getComponent().getClassName());
        assertEquals("4", svip.getStringExtra("EXTRA_STATISTICS_ENTRNCE"));
        unlock.onDestroy();
    }

    @Test
    public void onlyARecordedSvipPlanSubscribesAndASingleItemUnlocksOnlyItself() {
        String item = "com.zaldavex.photoeditorpro.unlock3.cute_cats";
        assertFalse(BillingManager.getInstance().isPurchased(item));

        BillingManager.getInstance().getPurchaser().recordPurchase(item);
        assertTrue(BillingManager.getInstance().isPurchased(item));
        assertFalse(PurchaseState.getInstance().isSubscribed());

        BillingManager.getInstance().getPurchaser().recordPurchase("com.zaldavex.photoeditorpro.lifetime0.2");
        assertTrue(PurchaseState.getInstance().isSubscribed());
    }

    /** openVip starts the screen from the application context, so the application records it. */
    private SVipPurchaseActivityNew openVip() {
        VipManager.getInstance().openVip(1);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SVipPurchaseActivityNew.class.getName(), started.getComponent().getClassName());
        return screens.open(SVipPurchaseActivityNew.class, started);
    }

    private Dialog openItemDialog(RewardAdManager unlock, StoreOnlineBean bean) {
        unlock.startUnlock(bean, 3, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
