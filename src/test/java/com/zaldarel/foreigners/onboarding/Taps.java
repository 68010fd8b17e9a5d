package com.zaldarel.foreigners.onboarding;

import android.view.View;
import android.view.ViewGroup;

import com.zaldarel.foreigners.AppStart;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/** A user's taps and waits: the screens ignore a second tap within 600 ms. */
public final class Taps {
    public static void tap(View view) {
        AppStart.tap(view);
        AppStart.settle(700);
    }

    /** The first view under root whose tag equals the given test. */
    public static View withTag(View root, java.util.function.Predicate<Object> test) {
        if (test.test(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first value of a request the app makes, with the main looper running meanwhile. */
    public static <T> T await(Observable<T> request) {
        TestObserver<T> observer = request.test();
        for (int i = 0; i < 200 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            AppStart.settle(50);
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }
}
