package com.zaldarel.foreigners.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: the Video tab lists the book's word videos; a paid one beyond the free quota asks for VIP. */
@RunWith(RobolectricTestRunner.class)
public class WordVideosTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Test
    public void videoTabListsBookVideosAndPaidOneAsksForVip() throws Exception {
        AppStart app = new AppStart();
        Activity main = Screens.main(app);
        Screens.chooseBook();
        main.findViewById(R.id.videoTag_layout).performClick();
        AppStart.settle(1500);
        RecyclerView grid = visibleGrid(main.findViewById(R.id.viewpager));
        assertEquals("the first page of the book's 24 words", 20, grid.getAdapter().getItemCount());
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 4000);

        grid.getChildAt(0).performClick();
        Activity free = app.follow();
        assertEquals("AssistVideoActivity", free.getClass().getSimpleName());
        assertNull("a free video plays without a dialog", AppStart.dialog());
        free.finish();

        grid.getChildAt(3).performClick();
        app.follow();
        assertNotNull("a paid video with no assist quota left offers VIP", AppStart.dialog());
        assertEquals("BuyVipDialog2", AppStart.dialog().getClass().getSimpleName());
    }

    private static RecyclerView visibleGrid(View pager) {
        androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) pager;
        return ((androidx.fragment.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view_list);
    }
}
