package defaultpackage;

import android.app.Activity;

import com.zaldavex.photoeditorpro.svip.SVipPurchaseActivityNew;
import com.zaldavex.photoeditorpro.svip.VipStatisticBean;

/**
 * Opens the SVIP purchase screen and the single-item purchase dialog, and holds the detention
 * switch (offer the discounted plans, and the detention screen when the SVIP screen is closed).
 */
public class VipManager {
    /** The setting that turns the detention offer on. */
    public static final String KEY_DETENTION_ENABLED = "svip_detention_enabled";
    /** The setting that turns on the SVIP reminder shown after some closed ads in the first days. */
    public static final String KEY_REMIND_ENABLED = "svip_remind_enabled";

    private static final VipManager INSTANCE = new VipManager();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    /** Opens the SVIP purchase screen; entrance is the place it was opened from, for statistics. */
    public void openVip(int entrance) {
        SVipPurchaseActivityNew.start(isDetentionEnabled(), false, String.valueOf(entrance), null, false, 0);
    }

    /** Offers one paid item (its unlock product) or SVIP, in a dialog over activity. */
    public void showPurchaseDialog(Activity activity, String unlockKey, String name, String imageUrl,
                                   VipStatisticBean statisticBean) {
        new SvipPurchaseDialog(activity, unlockKey, name, imageUrl, statisticBean).show();
    }

    public boolean isRemindEnabled() {
        return SaveCounter.getBoolean(KEY_REMIND_ENABLED, false);
    }

    /** Reminds the user of SVIP: opens the SVIP purchase screen (statistics entrance "remind"). */
    public void showRemind() {
        SVipPurchaseActivityNew.start(isDetentionEnabled(), false, "remind", null, false, 0);
    }

    public boolean isDetentionEnabled() {
        return SaveCounter.getBoolean(KEY_DETENTION_ENABLED, false);
    }

    /** Asks the billing client again for what the user owns; its listeners hear the answer. */
    public void refresh() {
        BillingManager.getInstance().getPurchaser().queryPurchases();
    }

    /** Hears when the purchase screens it was handed to are closed. */
    public interface PurchaseCallback {
        void onClose();
    }
}
