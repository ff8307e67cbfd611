/*
 * Drives the member tab of the app under Robolectric, checking that its rows open the right
 * screens with the right titles, and that the settings screen clears the cache, shows its version
 * toasts and runs the logout dialog. Each test starts from a fresh main screen through
 * tapMemberRow, then reaches each started activity with openNext, inherited from AppTest along
 * with startMain and idle. Dialog buttons are found through the latest shown dialog, so each tap
 * must follow the click that opened that dialog. The expected strings are the app's own displayed
 * text, so changing that text breaks these tests.
 */
package com.valrelio.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.valrelio.apps.UI.Main.MainActivity;
import com.valrelio.apps.UI.Main.Member.NotificationActivity;
import com.valrelio.apps.UI.Main.Member.PrivacyActivity;
import com.valrelio.apps.UI.Main.Member.SeetingActivity;
import com.valrelio.apps.UI.Main.Member.XiaoXiActivity;
import com.valrelio.apps.utils.DataCleanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends AppTest {

    /** Opens the member tab and taps one of its rows. */
    private static void tapMemberRow(int row) {
        MainActivity main = startMain();
        main.findViewById(R.id.cl_member).performClick();
        // Runs the work posted by the tab click before the row is looked up and clicked on the
        // same activity.
        idle();
        main.findViewById(row).performClick();
    }

    private static String title(Activity activity) {
        // Every screen here uses the same tv_title id, so one helper reads the title of any of
        // them.
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    private static void assertBackCloses(Activity activity) {
        activity.findViewById(R.id.iv_back).performClick();
        // isFinishing turns true at once when the back handler finishes the activity, with no need
        // to idle the looper.
        assertTrue(activity.isFinishing());
    }

    private static void tapDialogButton(int button) {
        // Only the most recently shown dialog is reachable here, so an older dialog still on
        // screen can't be tapped through this helper.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void memberTabOpensMessagesAndSettings() {
        tapMemberRow(R.id.tv_xiao_xi);
        assertEquals("消息中心", title(openNext(XiaoXiActivity.class)));
        // A second tapMemberRow starts another main screen rather than reusing the one that opened
        // the messages screen.
        tapMemberRow(R.id.tv_setting);
        openNext(SeetingActivity.class);
    }

    @Test
    public void messageRowsOpenNotificationsOfTheirType() {
        tapMemberRow(R.id.tv_xiao_xi);
        XiaoXiActivity messages = openNext(XiaoXiActivity.class);
        // Both message rows open NotificationActivity, and only the title tells them apart:
        // ll_baoxiu gives 系统通知 and ll_wuye gives 用户交流.
        messages.findViewById(R.id.ll_baoxiu).performClick();
        assertEquals("系统通知", title(openNext(NotificationActivity.class)));
        messages.findViewById(R.id.ll_wuye).performClick();
        NotificationActivity notifications = openNext(NotificationActivity.class);
        assertEquals("用户交流", title(notifications));
        assertBackCloses(notifications);
        assertBackCloses(messages);
    }

    @Test
    public void settingsClearCacheRowsAndLogout() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // 3 * 1024 * 1024 = 3,145,728 bytes, which the settings screen must show as 3.00MB;
            // setLength reaches that size without writing the data.
            file.setLength(3 * 1024 * 1024);
        }
        tapMemberRow(R.id.tv_setting);
        SeetingActivity settings = openNext(SeetingActivity.class);
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertEquals("3.00MB", size.getText().toString());

        settings.findViewById(R.id.ll_cache_size).performClick();
        // The negative button must leave both the file and the shown size untouched.
        tapDialogButton(R.id.btn_neg);
        assertTrue(cached.exists());
        assertEquals("3.00MB", size.getText().toString());
        settings.findViewById(R.id.ll_cache_size).performClick();
        tapDialogButton(R.id.btn_pos);
        assertFalse(cached.exists());
        assertNotEquals("3.00MB", size.getText().toString());
        // The size after clearing is compared with a fresh DataCleanManager reading, so the test
        // doesn't fix what an emptied cache shows.
        assertEquals(DataCleanManager.getTotalCacheSize(settings), size.getText().toString());

        settings.findViewById(R.id.ll_update).performClick();
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.ll_guanyu).performClick();
        // The version in this toast is a fixed string, not read from the build.
        assertEquals(settings.getString(R.string.app_name) + "版本: V1.0.5", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.ll_privacy).performClick();
        openNext(PrivacyActivity.class);
        // The privacy row and the account setting row both open PrivacyActivity.
        settings.findViewById(R.id.ll_account_setting).performClick();
        openNext(PrivacyActivity.class);

        settings.findViewById(R.id.ll_logout).performClick();
        tapDialogButton(R.id.btn_pos);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog is still up after 1400 ms and gone after 1600 ms, so the logout delay
        // must fall between these two; if it moves out of that range, this test fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(loading.isShowing());
        assertEquals("该账号为管理员账号，暂不可注销", ShadowToast.getTextOfLatestToast());
        assertBackCloses(settings);
    }

    @Test
    public void agreementShowsItsTitleAndText() {
        tapMemberRow(R.id.tv_setting);
        openNext(SeetingActivity.class).findViewById(R.id.ll_account_setting).performClick();
        PrivacyActivity agreement = openNext(PrivacyActivity.class);
        assertEquals("用户协议", title(agreement));
        String text = ((TextView) agreement.findViewById(R.id.tv_user_agreement)).getText().toString();
        // Only the opening of the agreement is checked, so edits further into the text don't break
        // this test.
        assertTrue(text.startsWith("本协议为您与"));
        assertBackCloses(agreement);
    }
}
