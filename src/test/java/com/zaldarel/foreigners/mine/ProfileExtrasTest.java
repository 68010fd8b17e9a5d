/*
 * Tests of the profile screens, checked against what the server sends back. Covered are avatar
 * choice, the use button once an avatar is worn, the rename count, the naming wizard's name list,
 * the WeChat class bind code and the invitation page's friend list. Screens are reached through
 * HomeEntry.home, and SeasonRewardsTest.tap taps a view and, given a class name, returns the
 * activity that opens. restart closes Home and launches again, so a value still shown afterwards
 * has outlived the screens that set it. post sends requests as a second device with its own
 * cookies, while the app under test is signed in as the current user.
 */
package com.zaldarel.foreigners.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldarel.foreigners.AppStart;
import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;
import com.zaldarel.foreigners.StandIn;
import com.zaldarel.foreigners.courses.Device;
import com.zaldarel.foreigners.rewards.HomeEntry;
import com.zaldarel.foreigners.rewards.SeasonRewardsTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** The profile as the stand-in server answers it: avatar, renames, the naming wizard, the WeChat class and invited friends. */
@RunWith(RobolectricTestRunner.class)
public class ProfileExtrasTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /** Closes Home and starts the app again, as a user does; returns the new Home. */
    static Activity restart(AppStart app, Activity main) throws Exception {
        main.finish();
        AppStart.settle(1000);
        app.launch();
        AppStart.settle(600);
        Activity again = app.follow();
        AppStart.settle(3000);
        return again;
    }

    @Test
    public void chosenAvatarStaysAfterRestart() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        Activity modify = SeasonRewardsTest.tap(app, main.findViewById(R.id.user_header), "ModifyUserInfoActivity");
        RecyclerView avatars = modify.findViewById(R.id.recycler_view_list);
        // Picks the third avatar (index 2). The next tap, on modify_header, puts it to use.
        SeasonRewardsTest.tap(app, avatars.getChildAt(2).findViewById(R.id.user_header_view), null);
        SeasonRewardsTest.tap(app, modify.findViewById(R.id.modify_header), null);
        modify.finish();

        main = restart(app, main);
        // Avatar index 2 maps to a header path ending in /header/2.png. The message is the header
        // itself, so a failure shows the actual value.
        assertTrue(ForeignersApp.currentUser.header, ForeignersApp.currentUser.header.endsWith("/header/2.png"));
        modify = SeasonRewardsTest.tap(app, main.findViewById(R.id.user_header), "ModifyUserInfoActivity");
        avatars = modify.findViewById(R.id.recycler_view_list);
        // Only the avatar in use shows its used marker: index 2 shows it and index 0 has it GONE.
        assertEquals("the chosen avatar is marked in use", View.VISIBLE, avatars.getChildAt(2).findViewById(R.id.used).getVisibility());
        assertEquals(View.GONE, avatars.getChildAt(0).findViewById(R.id.used).getVisibility());
    }

    @Test
    public void wornAvatarNoLongerOffersUse() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        Activity modify = SeasonRewardsTest.tap(app, main.findViewById(R.id.user_header), "ModifyUserInfoActivity");
        RecyclerView avatars = modify.findViewById(R.id.recycler_view_list);
        SeasonRewardsTest.tap(app, avatars.getChildAt(2).findViewById(R.id.user_header_view), null);
        TextView use = modify.findViewById(R.id.modify_header);
        assertEquals("使用", use.getText().toString());
        SeasonRewardsTest.tap(app, use, null);
        assertEquals("使用中", use.getText().toString());
        // After the avatar is worn, the button's text changes and it is disabled.
        assertFalse("the worn avatar is not sent again", use.isEnabled());
    }

    @Test
    public void secondRenameIsRefusedOnceTheCountIsUsed() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        Activity modify = SeasonRewardsTest.tap(app, main.findViewById(R.id.user_header), "ModifyUserInfoActivity");
        TextView count = modify.findViewById(R.id.modify_name_count);
        // The user starts with one rename. After one rename and a restart, the count reads 0.
        assertEquals("可改名次数：1", count.getText().toString());
        SeasonRewardsTest.tap(app, modify.findViewById(R.id.modify_name), null);
        ((EditText) modify.findViewById(R.id.input_name)).setText("Ann");
        SeasonRewardsTest.tap(app, modify.findViewById(R.id.sure), null);
        assertEquals("修改名字成功", ShadowToast.getTextOfLatestToast());
        modify.finish();

        main = restart(app, main);
        modify = SeasonRewardsTest.tap(app, main.findViewById(R.id.user_header), "ModifyUserInfoActivity");
        assertEquals("Ann", ((TextView) modify.findViewById(R.id.user_name)).getText().toString());
        assertEquals("the server kept the count", "可改名次数：0",
                ((TextView) modify.findViewById(R.id.modify_name_count)).getText().toString());
        SeasonRewardsTest.tap(app, modify.findViewById(R.id.modify_name), null);
        assertEquals("无可用改名卡", ShadowToast.getTextOfLatestToast());
        // With no renames left, the tap gives the refusal toast and the name input stays hidden.
        assertEquals(View.GONE, modify.findViewById(R.id.input_name_layout).getVisibility());
    }

    @Test
    public void namingWizardShowsNamesForTheInput() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        SeasonRewardsTest.tap(app, main.findViewById(R.id.mineTag_layout), null);
        Activity naming = SeasonRewardsTest.tap(app, main.findViewById(R.id.give_name), "GiveNameActivity");
        ((EditText) naming.findViewById(R.id.name_edit)).setText("小安");
        SeasonRewardsTest.tap(app, naming.findViewById(R.id.next_1), null);
        SeasonRewardsTest.tap(app, naming.findViewById(R.id.female), null);
        SeasonRewardsTest.tap(app, naming.findViewById(R.id.next), null);
        SeasonRewardsTest.tap(app, ((ViewGroup) naming.findViewById(R.id.style_line_1)).getChildAt(0), null); // 优雅, the first style
        Activity names = SeasonRewardsTest.tap(app, naming.findViewById(R.id.next), "GiveNameListActivity");
        AppStart.settle(4500); // the wizard's intro
        RecyclerView list = names.findViewById(R.id.recycler_view_list);
        // Six rows are expected. The first row's tag must equal the style picked above.
        assertEquals("a free user sees six names, the last one veiled", 6, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Amy", ((TextView) first.findViewById(R.id.en_name)).getText().toString());
        assertEquals("艾米", ((TextView) first.findViewById(R.id.ch_name)).getText().toString());
        assertEquals("优雅", ((TextView) first.findViewById(R.id.tag)).getText().toString());
        assertEquals("小安", ((TextView) first.findViewById(R.id.chinese_name)).getText().toString());
    }

    @Test
    public void wechatClassShowsTheBindCode() throws Exception {
        AppStart app = new AppStart();
        Activity main = HomeEntry.home(app);
        SeasonRewardsTest.tap(app, main.findViewById(R.id.mineTag_layout), null);
        Activity more = SeasonRewardsTest.tap(app, main.findViewById(R.id.setting), "MoreActivity");
        Activity wechat = SeasonRewardsTest.tap(app, more.findViewById(R.id.ll_wechat_class), "WechatClassActivity");
        String code = ((TextView) wechat.findViewById(R.id.join_code)).getText().toString();
        // Fixed text followed by exactly six digits. The message is the actual text, so a failure
        // shows it.
        assertTrue(code, code.matches("使用班级需验证绑定码我的绑定码：\\d{6}"));
    }

    @Test
    public void invitePageShowsTheCodeAndTheInvitedFriends() throws Exception {
        AppStart app = new AppStart();
        // Set before Home opens so it applies while the app starts, and cleared right after so
        // later tests do not get it.
        System.setProperty("standin.promotion.jump_type", "2"); // the server runs the invitation promotion
        // A one-element array, because a lambda can only use effectively final locals but may
        // still write into an array.
        String[] code = new String[1];
        Activity main = HomeEntry.home(app, () -> {
            // Meanwhile a friend signs up from the user's invitation link and names themself.
            code[0] = ForeignersApp.currentUser.invite_code;
            // Registers the friend's device with the user's invite code. The returned cookies
            // carry the friend's session into the rename call.
            String friend = post("user/device/post_info/0/0/end", "", "uuid", "friend-of-" + code[0], "invite_code", code[0]);
            post("user/data/update/0/0/end", friend, "user_name", "Lily");
        });
        System.clearProperty("standin.promotion.jump_type");
        // The promotion dialog's buy button opens the invitation page.
        Activity invite = SeasonRewardsTest.tap(app, AppStart.dialog().findViewById(R.id.buy), "InviteFriendActivity");
        AppStart.settle(1500);
        assertEquals("我的邀请码：" + code[0], ((TextView) invite.findViewById(R.id.my_invite_code)).getText().toString());
        RecyclerView list = invite.findViewById(R.id.recycler_view_list);
        // Row 0 is the header and row 1 is the friend, whose name must be the one set through
        // post.
        assertEquals("the header and one friend", 2, list.getAdapter().getItemCount());
        assertEquals("Lily", ((TextView) list.getChildAt(1).findViewById(R.id.item_user_name)).getText().toString());
    }

    /** A request of another device to the stand-in server; returns its cookies. */
    static String post(String path, String cookie, String... fields) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("foreigners.api.base") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The given cookie string is sent as it is and may be empty.
            c.setRequestProperty("Cookie", cookie);
            StringBuilder body = new StringBuilder();
            // fields are name and value pairs, and only values are URL-encoded. For example
            // ("uuid", "a b") gives "uuid=a+b". An odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200 fails the calling test.
            assertEquals(200, c.getResponseCode());
            StringBuilder cookies = new StringBuilder(cookie);
            // Header index 0 is the status line, whose key is null, so the scan starts at 1 and
            // ends at the first null key.
            for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
                if (c.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) {
                    // Keeps only the name=value part of each Set-Cookie. For example, "sid=7;
                    // Path=/" added to an empty string gives "sid=7", and later cookies follow
                    // after "; ".
                    cookies.append(cookies.length() == 0 ? "" : "; ").append(c.getHeaderField(i).split(";")[0]);
                }
            }
            return cookies.toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
