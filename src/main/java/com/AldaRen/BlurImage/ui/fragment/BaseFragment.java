/*
 * Gives fragments shared helpers: the API service from the RestClient singleton and the device's
 * language code, such as "en". It also clears the fragment's root view through ViewUtils when that
 * view is torn down, before the normal Fragment teardown runs.
 */
package com.AldaRen.BlurImage.ui.fragment;

import android.support.v4.app.Fragment;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onDestroyView() {
        // This runs before super, while getView() still returns the view being destroyed.
        ViewUtils.clearRootView(this.getView());
        super.onDestroyView();
    }
}
