/*
 * Hosts one visible child fragment at a time in a container, keyed by tag. switchFragment hides
 * the current child and then shows or creates the one for the new tag. The current tag is saved
 * and restored across recreation. restoreState, which the parent's onCreate calls, must run before
 * switchFragment because it sets the child fragment manager.
 */
package com.zaldarel.foreigners.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 使用了{@link FragmentManager}管理器来管理子{@link androidx.fragment.app.Fragment Fragment}，提供{@link #switchFragment}和{@link #getCurrentFragment}
 * 方法，要求实现{@link #getContainerId}和{@link #createFragment}方法
 */
public abstract class BaseFragmentFragment extends NewBaseFragment {
    protected FragmentManager childFragmentManager;

    protected String currentFragmentTag;

    protected boolean shouldShowDefault = true;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        if (savedInstanceState != null) {
            currentFragmentTag = savedInstanceState.getString("currentFragmentTag");
            // After a restore, the first switchFragment must not skip, even for the saved tag, so
            // the restored child is shown again; switchFragment sets this back to true.
            shouldShowDefault = false;
        } else {
            shouldShowDefault = true;
        }
    }

    protected void switchFragment(String tag) {
        // tag must be non-null. Switching to the tag that is already current does nothing, except
        // on the first switch after a restore.
        if (tag.equals(currentFragmentTag) && shouldShowDefault) {
            return;
        }
        shouldShowDefault = true;
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        Fragment current = getCurrentFragment();
        if (current != null) {
            transaction.hide(current);
            current.setUserVisibleHint(false);
        }
        currentFragmentTag = tag;

        Fragment fragment = childFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            Fragment newFragment = createFragment(tag);
            // commitAllowingStateLoss lets the switch go through even after state is saved, but
            // such a change can be lost on restore.
            transaction.add(getContainerId(), newFragment, tag).commitAllowingStateLoss();
            newFragment.setUserVisibleHint(true);
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
            fragment.setUserVisibleHint(true);
        }
    }

    protected Fragment getCurrentFragment() {
        return childFragmentManager.findFragmentByTag(currentFragmentTag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentFragmentTag", currentFragmentTag);
    }

    protected abstract int getContainerId();

    protected abstract Fragment createFragment(String tag);
}
