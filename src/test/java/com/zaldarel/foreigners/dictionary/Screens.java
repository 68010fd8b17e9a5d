package com.zaldarel.foreigners.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryRecommendRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/** The start of the app with consent stored, and the book a user picks in onboarding. */
final class Screens {
    static Activity main(AppStart app) throws Exception {
        // The downloader's service runs in its own process on a device; Robolectric can't bind it.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class));
        PreferenceUtil.put(ForeignersApp.appContext, "PRIVACY_RIGHTS_GRANTED", true);
        app.launch();
        AppStart.settle(600);
        Activity main = app.follow();
        AppStart.settle(2000);
        return main;
    }

    /** The first recommended book, chosen as onboarding's "start learning" does. */
    static CourseTable chooseBook() {
        final List<CourseTable> books = new ArrayList<>();
        ForeignersApiService.INSTANCE.dictionaryRecommend("1", "1", "1").subscribe(new Consumer<DictionaryRecommendRespData>() {
            @Override
            public void accept(DictionaryRecommendRespData data) {
                books.add(data.list.get(0).book_list.get(0));
                StudyRecordRepository.INSTANCE.changeCourse(books.get(0)).subscribe();
            }
        });
        AppStart.settle(1500);
        return books.get(0);
    }
}
