/*
 * Cache skeleton with a key map, a reference queue, and two sentinel nodes (strong, then soft)
 * linked into one circular doubly linked list. Each sentinel has its own size limit and count.
 * clear() puts all of this back in its empty state.
 */
package defaultpackage;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

public class TwoLevelCache implements Cache {

    private final Map hardCache;
    private final ReferenceQueue referenceQueue;
    private final int strongSizeLimit;
    private final int softSizeLimit;
    private final ListNode strongList;
    private final ListNode softList;
    private int strongSize;
    private int softSize;

    public TwoLevelCache(int strongSizeLimit, int softSizeLimit) {
        this.strongList = new ListNode();
        this.softList = new ListNode();
        // Links the soft sentinel right after the strong one, forming a two-node ring, which is
        // the same shape clear() rebuilds.
        this.softList.insertAfter(this.strongList);
        this.hardCache = new HashMap();
        this.referenceQueue = new ReferenceQueue();
        this.strongSize = 0;
        this.softSize = 0;
        if (strongSizeLimit < 0) {
            throw new IllegalArgumentException("strongSizeLimit < 0");
        } else if (softSizeLimit < 0) {
            throw new IllegalArgumentException("softSizeLimit < 0");
        } else {
            this.strongSizeLimit = strongSizeLimit;
            this.softSizeLimit = softSizeLimit;
        }
    }


    @Override
    public void clear() {
        // Only the strong sentinel is reset, then insertAfter overwrites the soft sentinel's
        // links, which rebuilds the ring. The loop below drains the reference queue so no queued
        // references remain.
        this.strongList.resetLinks();
        this.softList.insertAfter(this.strongList);
        this.hardCache.clear();
        this.softSize = 0;
        this.strongSize = 0;
        while (this.referenceQueue.poll() != null) {
        }
    }

    static final class ListNode {
        private ListNode next;
        private ListNode prev;
        private final Object key;
        private Object value;

        ListNode() {
            resetLinks();
            this.value = null;
            this.key = null;
        }

        /**
         * Splices this node in right after listNode and fixes all four links. listNode's ring must
         * already be well formed, or the last step dereferences a null next.
         */
        void insertAfter(ListNode listNode) {
            this.next = listNode.next;
            listNode.next = this;
            this.prev = listNode;
            this.next.prev = this;
        }

        void resetLinks() {
            this.next = this;
            this.prev = this;
        }
    }


}
