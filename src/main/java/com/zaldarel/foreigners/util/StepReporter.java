/*
 * Reports a step count to the server only when it is higher than the last count stored in
 * preferences. The stored value is updated before the request is sent, and the response is ignored
 * except that errors are printed.
 */
package com.zaldarel.foreigners.util;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StepReporter {
    public static void reportStep(int steps) {
        int reportedSteps =

                (int) PreferenceUtil.get(ForeignersApp.appContext, "NEW_REPORT_STEP_KEY", 0);

        // Equal or lower counts are dropped. For example, with 500 stored, reporting 500 or 480
        // sends nothing, while 520 is sent.
        if (reportedSteps >= steps) {
            return;
        }

        // The count is saved before the request, so a failed request is not sent again for the
        // same count.
        PreferenceUtil.put(ForeignersApp.appContext, "NEW_REPORT_STEP_KEY", steps);

        ForeignersApiService.INSTANCE.reportNewStep(steps).subscribe(new Observer<RespData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(RespData respData) {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
