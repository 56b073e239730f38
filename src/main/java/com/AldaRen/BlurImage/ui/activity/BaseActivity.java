package com.AldaRen.BlurImage.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.AldaRen.BlurImage.AppUtils;
import com.AldaRen.BlurImage.ui.statics.SCREEN;
import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

/**
 * Base activity that provides helpers to show dialogs and transit to other fragments.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * BackStack decides whether a transaction is pushed onto or popped from the back stack.
     * Transaction picks the operation.
     */
    public enum BackStack {NONE, ADD_TO_BACK_STACK, POP_BACK_STACK}
    public enum Transaction {NONE, ADD, REPLACE, REMOVE}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before any setContentView. Subclasses set their content
        // after super.onCreate, which keeps this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SCREEN.init(this);
    }

    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    /**
     * pop current fragment from current back stack.
     *
     * @param target
     */
    public void popFragment(Fragment target) {
        operatorTransaction(0, target, Transaction.NONE, BackStack.POP_BACK_STACK);
    }

    /**
     * remove <code>target</code> fragment from the Support Fragment Manager.
     *
     * @param target
     */
    public void removeFragment(Fragment target) {
        operatorTransaction(0, target, Transaction.REMOVE, BackStack.NONE);
    }

    /**
     * add fragment to root content view.
     */
    public void addFragmentToRootContent(Fragment target, BackStack stack) {
        addFragment(android.R.id.content, target, stack);
    }

    /**
     * add fragment to an root view.
     */
    public void addFragment(int id, Fragment target, BackStack stack) {
        // This replaces whatever is in the container, so existing fragments there are removed
        // rather than stacked.
        operatorTransaction(id, target, Transaction.REPLACE, stack);
    }

    /**
     * show the dialog
     */
    public void showDialog(DialogFragment dialog) {
        // A null dialog is ignored. The tag is the dialog class's canonical name, so getFragment
        // can look it up by that name.
        if (dialog == null) return;
        dialog.show(getSupportFragmentManager(), dialog.getClass().getCanonicalName());
    }

    /**
     * get the fragment associate with that id
     *
     * @param id <strong>null</strong> or <strong>not found</strong>
     */
    public Fragment getFragment(String id) {
        return getSupportFragmentManager().findFragmentByTag(id);
    }



    /**
     * generate tag for target fragment
     *
     * @param target - target fragment can not equal null
     * @return NOT NULL fragment tag
     */
    public String generateTag(Class<? extends Fragment> target) {
        // Tags come from the simple class name, so two instances of one fragment class share a
        // tag.
        return target.getSimpleName();
    }


    /**
     * @param id          id for added fragment
     * @param target      target fragment
     * @param transaction transaction type
     * @param backStack   back stack type - if <strong>POP_BACK_STACK</strong> - <code>target</code> will be ignored.
     */
    public void operatorTransaction(int id, Fragment target, Transaction transaction, BackStack
            backStack) {
        final FragmentManager manager = getSupportFragmentManager();
        // target must not be null even for POP_BACK_STACK, because its class supplies the tag.
        final String tag = generateTag(target.getClass());
        if (backStack == BackStack.POP_BACK_STACK) {
            // Pops the most recent entry with this tag and every entry added after it.
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Runs the pop immediately, so fragment state is already updated when this method
            // returns.
            manager.executePendingTransactions();
        } else {
            final FragmentTransaction fragmentTransaction = manager.beginTransaction();

            // NONE adds no operation, so it commits an empty transaction unless the caller pops.
            switch (transaction) {
                case ADD:
                    fragmentTransaction.add(id, target, tag);
                    break;
                case REPLACE:
                    fragmentTransaction.replace(id, target, tag);
                    break;
                case REMOVE:
                    fragmentTransaction.remove(target);
                    break;
            }

            // The back stack entry gets the same tag, which is what popFragment matches later.
            if (backStack == BackStack.ADD_TO_BACK_STACK) {
                fragmentTransaction.addToBackStack(tag);
            }

            // Commits even after state is saved; the change can be lost if the activity is later
            // restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking is sent on every resume, not only on first launch.
        AppUtils.sendTracker(getApplication());
    }

    @Override
    protected void onDestroy() {
        ViewUtils.clearActivity(this);
        super.onDestroy();
    }
}
