/*
 * Gets the tapped tile itself, so the handler can call unlockEffectWithAds on it.
 */
package com.renrenix;

/**
 * Called when a locked effect thumbnail is tapped.
 */
public interface OnClickUnlockEffect {
    void onUnlockClick(LayoutEffects layoutEffects);
}
