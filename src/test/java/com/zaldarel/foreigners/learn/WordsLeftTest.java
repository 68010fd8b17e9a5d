/*
 * Runs one full lesson from Home, leaves the app, and then reads two results from Robolectric
 * shadows: the notification posted with id 1, and the count text on a newly created
 * SearchWidgetProvider3 widget. The checks come after Lesson.leave, since the reminder is expected
 * once the app is left. Both checks expect the same count of 5 words left.
 */
package com.zaldarel.foreigners.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.widget.search.SearchWidgetProvider3;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** After the day's first lesson (5 of the day's 10 words) the app, left, reminds of the words left, and the widget counts them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WordsLeftTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void leftAfterALessonTheAppRemindsOfTheWordsLeftAndTheWidgetCountsThem() throws Exception {
        AppStart app = new AppStart();
        Activity main = Lesson.home(app);
        Lesson.finishLesson(app, Lesson.startLesson(app, main));
        Lesson.leave(app);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification with id 1 and no tag; it is null if none was posted, which the
        // next assertion catches.
        Notification note = shadowOf(nm).getNotification(1);
        assertNotNull("leaving the app brings the reminder", note);
        // The reminder's title is read from the notification's extras and must give the same count
        // of 5 as the widget.
        assertEquals("还剩5个单词就要学完啦，快回来吧！", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget builds a widget from the provider and layout, and getViewFor returns its
        // view, so learn_num holds the text the provider set.
        View widget = widgets.getViewFor(widgets.createWidget(SearchWidgetProvider3.class, R.layout.appwidget_search_3));
        assertEquals("5", ((TextView) widget.findViewById(R.id.learn_num)).getText().toString());
    }
}
