package defaultpackage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardAdManagerTest {

    /** A sticker item (by package), a background category (by name) and a filter category (by id). */
    @Test
    public void paidItemsNeedUnlockingUntilUsedFreeOnesNever() throws Exception {
        String[][] freeAndPaid = {{"21011", "21012", "3"}, {"3101", "3102", "4"}, {"1101", "1102", "1"}};
        for (String[] type : freeAndPaid) {
            StoreOnlineBean free = ServedStore.bean(type[0]);
            StoreOnlineBean paid = ServedStore.bean(type[1]);
            int resType = Integer.parseInt(type[2]);
            assertFalse(type[0], RewardAdManager.isAvailable(free, resType));
            assertTrue(type[1], RewardAdManager.isAvailable(paid, resType));
            RewardAdManager.markUsed(paid);
            assertFalse(type[1], RewardAdManager.isAvailable(paid, resType));
        }
    }
}
