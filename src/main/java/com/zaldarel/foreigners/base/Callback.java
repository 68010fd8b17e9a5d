package com.zaldarel.foreigners.base;

/**
 * Result callback of BaseActivity: onResult receives the value of type T.
 */
public interface Callback<T> {
    void onResult(T t);
}
