/*
 * Declares what every question-type test fragment must add to BaseTypeFragment: accepting a
 * countdown value and replaying its answer for review.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import com.zaldarel.foreigners.module.learn.common.BaseTypeFragment;

public abstract class BaseTypeTestFragment extends BaseTypeFragment {
    public abstract void setTimeLimit(long second);

    public abstract void reviewAnswer();
}
