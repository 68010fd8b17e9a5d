package com.zaldarel.foreigners.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.data.bean.table.CourseTable;
import com.zaldarel.foreigners.data.source.StudyRecordRepository;
import com.zaldarel.foreigners.net.ForeignersApiService;
import com.zaldarel.foreigners.net.resp.DictionaryRecommendRespData;
import com.zaldarel.foreigners.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/** The start of the app with consent stored, the book a user picks in onboarding, and a word's card from the search. */
public final class Screens {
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

    /** Home's Dictionary tab → search → the word typed → its first result's card (on the search screen). */
    public static Activity openCard(AppStart app, Activity main, String word) throws Exception {
        AppStart.tap(main.findViewById(R.id.searchTag_layout));
        AppStart.settle(300);
        AppStart.tap(main.findViewById(R.id.search_layout));
        Activity search = app.followTo("SearchActivity");
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(word);
        AppStart.settle(500);
        RecyclerView list = search.findViewById(R.id.recycler_view_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Robolectric keeps no window focus: give the activity the focus the edit box holds on a device.
        shadowOf(search).setCurrentFocus(edit);
        AppStart.tap(list.getChildAt(0));
        AppStart.settle(2000);
        return search;
    }
}
