/*
 * Checks MembershipManager's level table directly, without launching the app. updateLevel(false,
 * 0) gives getSignBonus 1 and getDailyVideoLimit 5, while updateLevel(true, 30000) gives -1 for
 * both. The manager is a singleton, so each assertion reads whatever level the last updateLevel
 * call set.
 */
package com.zaldarel.foreigners.courses;

import static org.junit.Assert.assertEquals;

import com.zaldarel.foreigners.memebership.MembershipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level table the VIP chapter gate and the HP cap read. */
@RunWith(RobolectricTestRunner.class)
public class MembershipRulesTest {
    @Test
    public void freeUsersGetOnePaidChapterAndFiveHpWhileTopVipGetsAll() {
        MembershipManager m = MembershipManager.getInstance();
        m.updateLevel(false, 0);
        assertEquals(1, m.getSignBonus());
        assertEquals(5, m.getDailyVideoLimit());
        m.updateLevel(true, 30000);
        assertEquals(-1, m.getSignBonus());
        assertEquals(-1, m.getDailyVideoLimit());
    }
}
