/*
 * Activity base that shows one fragment at a time in a single container and switches between them
 * by tag. switchFragment hides the fragment under currentFragmentTag, then shows the fragment for
 * the new tag, creating it through the subclass's createFragment if it is not yet attached.
 * getCurrentFragment always looks the fragment up again by that tag. fragmentManager stays null
 * until initExtras runs, so initExtras must come before switchFragment or removeFragment. The
 * current tag survives recreation because onSaveInstanceState writes it under the key that
 * initExtras reads back.
 */
package com.zaldarel.foreigners.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class NewBaseFragmentActivity extends NewBaseActivity {
    protected FragmentManager fragmentManager;
    protected String currentFragmentTag;
    /**
     * Becomes false only when initExtras finds a saved bundle, and is set back to true by the next
     * switchFragment call. While it is false, a request for the current tag is not skipped.
     */
    protected boolean initialLoad = true;

    protected abstract int getContainerId();

    /**
     * The tag must not be null. The visible fragment is never removed here, and an unknown tag
     * commits nothing.
     */
    public void removeFragment(String tag) {
        if (tag.equals(currentFragmentTag)) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
            ft.commit();
        }
    }

    @Override
    public void initExtras(Bundle bundle) {
        fragmentManager = getSupportFragmentManager();
        if (bundle != null) {
            // The key must match the one written in onSaveInstanceState, or the restored tag comes
            // back null.
            currentFragmentTag = bundle.getString("currentFragmentTag");
            initialLoad = false;
        } else {
            initialLoad = true;
        }
    }

    @Override
    public void onBackPressed()
    {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof NewBaseFragment) {
            NewBaseFragment baseFragment = (NewBaseFragment)fragment;
            // A full-screen NewBaseFragment swallows the back press completely, so neither the
            // fragment nor the activity closes.
            if (baseFragment.isFullScreen()) return;
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("currentFragmentTag", currentFragmentTag);
    }

    protected abstract Fragment createFragment(String tag);

    protected void switchFragment(String tag) {
        // Asking again for the current tag does nothing. After a restore the first call goes
        // through, so the restored fragment is shown again.
        if (tag.equals(currentFragmentTag) && initialLoad) {
            return;
        }
        // From here on, a repeated request for the same tag is skipped again.
        initialLoad = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 先隐藏选中的fragment
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            transaction.hide(fragment);
            // The visibility hint is updated alongside hide and show, so fragments that read it
            // also see the change.
            fragment.setUserVisibleHint(false);
        }

        // 显示fragment
        currentFragmentTag = tag;
        fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(tag);
            // commitAllowingStateLoss lets the switch run even after the state has been saved, but
            // such a change can be lost if the activity is recreated.
            transaction.add(getContainerId(), fragment, tag).commitAllowingStateLoss();
            fragment.setUserVisibleHint(true);
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
            fragment.setUserVisibleHint(true);
        }
    }

    /**
     * Returns null when no tag has been set yet or no fragment with that tag is attached.
     */
    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
    }

    protected String getCurrentFragmentTag() {
        return currentFragmentTag;
    }
}
