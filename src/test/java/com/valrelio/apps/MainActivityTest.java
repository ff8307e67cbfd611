/*
 * Checks MainActivity's tab bar. It covers which page shows and how each tab's icon and label
 * look, the status-bar strip and text colour per tab, the extra that picks the opening tab, the
 * back key, and the permission request. PAGES and the int arrays are parallel and indexed by tab
 * position, and MainActivity's tab constants index them directly, so those constants must match
 * this order.
 */
package com.valrelio.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelio.apps.UI.Basic.BasicFragment;
import com.valrelio.apps.UI.Main.Home.HomeFragment;
import com.valrelio.apps.UI.Main.MainActivity;
import com.valrelio.apps.UI.Main.Member.MemberFragment;
import com.valrelio.apps.UI.Main.Publication.PublicationFragment;
import com.valrelio.apps.UI.Main.RegProgramme.RegProgrammeFragment;
import com.valrelio.apps.UI.Main.Shopping.ShoppingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    /**
     * Same order as TABS and the other arrays, so index i describes one tab throughout.
     */
    private static final List<Class<? extends BasicFragment>> PAGES = Arrays.asList(HomeFragment.class,
            PublicationFragment.class, RegProgrammeFragment.class, ShoppingFragment.class, MemberFragment.class);
    private static final int[] TABS = {R.id.cl_home, R.id.cl_reservation, R.id.cl_qrcode, R.id.cl_shopping, R.id.cl_member};
    private static final int[] ICONS = {R.id.iv_home, R.id.iv_reservation, R.id.iv_reg_programme, R.id.iv_shopping, R.id.iv_member};
    private static final int[] CHOSEN = {R.drawable.ic_home, R.drawable.ic_re_mai, R.drawable.ic_fenlei, R.drawable.ic_shooping, R.drawable.ic_my_mumber};
    private static final int[] NOT_CHOSEN = {R.drawable.ic_home_gray, R.drawable.ic_re_mai_bf, R.drawable.ic_fenlei_bf, R.drawable.ic_shooping_bf, R.drawable.ic_my_mumber_bf};
    private static final int[] LABELS = {R.id.tv_home, R.id.tv_reservation, R.id.tv_reg_programme, R.id.tv_shopping, R.id.tv_member};

    /** Only the chosen tab's page shows, and only its icon and label are styled as chosen. */
    private static void assertChosen(MainActivity main, int chosen) {
        // A chosen label must use colorAccent at size 11 and any other label color_d2 at size 10.
        int accent = main.getColor(R.color.colorAccent);
        int grey = main.getColor(R.color.color_d2);
        for (int i = 0; i < TABS.length; i++) {
            assertEquals("page " + i, i == chosen, !fragment(main, PAGES.get(i)).isHidden());
            TextView label = main.findViewById(LABELS[i]);
            assertEquals("label " + i, i == chosen ? accent : grey, label.getCurrentTextColor());
            assertEquals(i == chosen ? 11f : 10f, label.getTextSize(), 0.01f);
            ImageView icon = main.findViewById(ICONS[i]);
            // Drawables are compared by constant state, because each getDrawable call returns a
            // new object while loads of the same resource share that state.
            assertEquals("icon " + i, main.getDrawable(i == chosen ? CHOSEN[i] : NOT_CHOSEN[i]).getConstantState(),
                    icon.getDrawable().getConstantState());
        }
    }

    @Test
    public void startsOnTheHomeTab() {
        assertChosen(startMain(), MainActivity.HOME_FRAGMENT);
        // Recreated from its saved state, as after a rotation: still one page a tab.
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // One page per tab. Any more would mean the recreated activity added new pages beside the
        // restored ones.
        assertEquals(5, recreated.getSupportFragmentManager().getFragments().stream().filter(BasicFragment.class::isInstance).count());
        assertChosen(recreated, MainActivity.HOME_FRAGMENT);
    }

    @Test
    public void eachTabShowsItsPageAndSetsTheStatusBar() {
        MainActivity main = startMain();
        View strip = main.findViewById(R.id.v_system_bar);
        // From the member tab down to home, so that leaving the member tab is seen too.
        for (int i = TABS.length - 1; i >= 0; i--) {
            main.findViewById(TABS[i]).performClick();
            // Runs the main-thread work the click queued before the state is checked.
            idle();
            assertChosen(main, i);
            // Only the member tab hides the strip and asks for dark status-bar text; every other
            // tab shows the strip with light text.
            boolean member = i == MainActivity.MEMBER_FRAGMENT;
            assertEquals(member ? View.GONE : View.VISIBLE, strip.getVisibility());
            int flags = main.getWindow().getDecorView().getSystemUiVisibility();
            assertEquals(member, (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        }
        // A positive height shows the strip was sized from the status-bar dimension.
        assertTrue(strip.getLayoutParams().height > 0);
        main.findViewById(R.id.cl_home).performClick();
        idle();
        assertChosen(main, MainActivity.HOME_FRAGMENT);
    }

    @Test
    public void fragmentExtraOpensThatTab() {
        MainActivity main = startMain(new Intent(Intent.ACTION_MAIN).putExtra(MainActivity.FRAGMENT_TYPE, MainActivity.SHOPPING_FRAGMENT));
        assertChosen(main, MainActivity.SHOPPING_FRAGMENT);
    }

    @Test
    public void backRecordsTheTimeAndGoesToTheLauncher() {
        MainActivity main = startMain();
        long before = System.currentTimeMillis();
        // true means the activity consumed the key. Instead of finishing, it starts the home
        // launcher and stores the time.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
        // Mode 0 is MODE_PRIVATE on the same "app" file PreferencesUtil uses. A stored time no
        // earlier than before proves this key press wrote it.
        long left = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).getLong("imgs", 0);
        assertTrue(left >= before);
    }

    @Test
    public void asksForPermissionsAndCode111OpensThePublicationTab() {
        MainActivity main = startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The launch asks for four permissions with request code 1.
        assertEquals(1, request.requestCode);
        assertEquals(4, request.requestedPermissions.length);
        // A result delivered with code 111 and no permissions must switch to the publication tab
        // and show the toast checked below.
        main.onRequestPermissionsResult(111, new String[0], new int[0]);
        idle();
        assertChosen(main, MainActivity.PUBLICATION_FRAGMENT);
        assertEquals("1111111", ShadowToast.getTextOfLatestToast());
    }
}
