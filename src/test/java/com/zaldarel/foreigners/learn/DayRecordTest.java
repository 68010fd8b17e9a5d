package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.view.View;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.Db;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.widget.search.SearchWidgetProvider3;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A user who left the app once before the day's lesson still has the day done after it: the widget's share opens the day's card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DayRecordTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void aDayLeftBeforeItsLessonIsDoneAfterIt() throws Exception {
        AppStart app = new AppStart();
        Activity main = Lesson.home(app);
        Lesson.leave(app);
        Lesson.comeBack(main);
        Lesson.finishLesson(app, Lesson.startLesson(app, main));
        Lesson.leave(app);
        Db.drain();
        Lesson.comeBack(main);

        // The home-screen widget's share button.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        View widget = widgets.getViewFor(widgets.createWidget(SearchWidgetProvider3.class, R.layout.appwidget_search_3));
        // The home screen shows the widget in its window: a plain activity stands in for the launcher.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(widget);
        AppStart.tap(widget.findViewById(R.id.share));
        app.followTo("MainActivity").onWindowFocusChanged(true);
        assertNotNull("the day's share card opens", app.followTo("ShareStudyResultActivity"));
    }
}
