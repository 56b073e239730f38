/*
 * Gson writes both fields, so the stored JSON holds a locks array and a names array; only locks is
 * read back here.
 */
package com.renrenix;

import java.util.List;

/**
 * Lock flags of the effects with their names, stored as JSON under EFFECTS_LOCK.
 */
public class ListLock {
    private List<LayoutEffects.UnLock> locks;
    private List<String> names;

    public ListLock(List<LayoutEffects.UnLock> locks, List<String> names) {
        this.locks = locks;
        this.names = names;
    }

    public List<LayoutEffects.UnLock> getLocks() {
        return locks;
    }
}
