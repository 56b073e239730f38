/*
 * Implementers get two independent callbacks; nothing here orders them or ties the store name to a
 * tapped app.
 */
package com.raltavan.menuleft;

import com.bazooka.networklibs.core.model.MoreApp;

/**
 * Told about the store account from the server and about taps on an app of the menu.
 */
public interface OnListAppMenuLeft {
    void OnNameStoreChange(String nameStore);

    void onClickDownload(MoreApp app);
}
