/*
 * Two-way link between fragments and their host activity: a push carrying a redirect target, data
 * and an index, and a pull of the activity's current value.
 */
package com.AldaRen.BlurImage.ui.interfaces;

import com.AldaRen.BlurImage.ui.enums.Redirect;

/**
 * Lets fragments hand a selection to their activity and read the activity's current selection.
 */
public interface ICommunicateActivity {
    void onPassDataToActivity(Redirect redirect, Object data, int index);

    Object getDataFromActivity();
}
