/*
 * Reads one row from the content provider at HW_TRACK_URI, keyed by the caller's hwId, and sends
 * columns 1 to 5 of it through ForeignersApiService.reportHWTrack. The stored preference flag
 * "REPORT_HW_TRACK" gates the work. It defaults to true, and only a response delivered to onNext
 * sets it to false, so a failed or skipped report is tried again on the next call. The query runs
 * on the calling thread, while the network call runs on the io scheduler and its result is handled
 * on the main thread.
 */
package com.zaldarel.foreigners.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;

import com.zaldarel.foreigners.AppInitializer;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.RespData;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HuaweiTrackReporter {

    private static final String HW_TRACK_URI = "content://com.huawei.appmarket.commondata/item/5";
    private static final int COLUMN_ONE = 1;
    private static final int COLUMN_TWO = 2;
    private static final int COLUMN_THREE = 3;
    private static final int COLUMN_FOUR = 4;
    private static final int COLUMN_FIVE = 5;

    /**
     * 从华为应用市场的数据提供者读取一行数据并上报，上报成功后不再上报
     */
    public static void reportHuaweiTrack(Context context, String hwId) {
        // When AppInitializer disables reporting, neither the provider nor the server is touched.
        if (!AppInitializer.isTrackReportEnabled()) {
            return;
        }
        // true here means the report is still due, not that it was sent; the flag is read through
        // the application context, not the passed context.
        boolean isHWTrackReported = (boolean) PreferenceUtil.get(ForeignersApp.appContext, "REPORT_HW_TRACK", true);
        if (!isHWTrackReported) {
            return;
        }

        String one = "";
        String two = "";
        String three = "";
        String four = "";
        String five = "";

        Uri uri = Uri.parse(HW_TRACK_URI);
        ContentResolver resolver = context.getContentResolver();
        String selectionArgs[] = {hwId};
        Cursor cursor = null;

        try {
            cursor = resolver.query(uri, null, null, selectionArgs, null);
            if (cursor != null) {
                cursor.moveToFirst();
                // More than four columns guarantees indices 1 to 4 exist; column 0 is never read,
                // and column 5 is read only when a sixth column is present.
                if (cursor.getColumnCount() > 4) {
                    one = cursor.getString(COLUMN_ONE);
                    two = cursor.getString(COLUMN_TWO);
                    three = cursor.getString(COLUMN_THREE);
                    four = cursor.getString(COLUMN_FOUR);
                    if (cursor.getColumnCount() > 5) {
                        five = cursor.getString(COLUMN_FIVE);
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Column 4 is the required one: if the query failed, returned null or had too few columns,
        // it is still "" and nothing is sent.
        if (!TextUtils.isEmpty(four)) {
            ForeignersApiService.INSTANCE.reportHWTrack(one, two, three, four, five)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<RespData>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        // Any response marks the report done, whatever its content; onError leaves
                        // the flag true, so the next call queries and sends again.
                        @Override
                        public void onNext(@NonNull RespData respData) {
                            PreferenceUtil.put(ForeignersApp.appContext, "REPORT_HW_TRACK", false);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
