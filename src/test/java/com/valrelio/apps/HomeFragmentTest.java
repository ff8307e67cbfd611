/*
 * Checks the home tab against the local API. After the items load, the first four fill the banner
 * and the rest fill the list. Rows and banner pages open DetailsActivity with their own item,
 * category controls open ChangJiaInfoActivity, the notice line and banner advance on timers,
 * failed requests end in a toast, and a response arriving after the screen is destroyed crashes
 * nothing. Titles and links are read from the same items file the server serves, while the counts
 * assume six lines.
 */
package com.valrelio.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stx.xhb.xbanner.XBanner;
import com.sun.net.httpserver.HttpExchange;
import com.valrelio.apps.UI.Main.Home.DetailsActivity;
import com.valrelio.apps.UI.Main.Home.HomeFragment;
import com.valrelio.apps.UI.Main.MainActivity;
import com.valrelio.apps.UI.Main.Publication.ChangJiaInfoActivity;
import com.valrelio.apps.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AppTest {

    /**
     * Set by startAndLoad or directly by a test. home is the root view of the HomeFragment.
     */
    private MainActivity main;
    private View home;

    /** The lines of the stub's items file: title, thumb, link. */
    private static String[] item(int index) throws Exception {
        // Rereads the file on every call. Splitting by tab gives index 0 title, 1 thumb and 2
        // link, which is how assertOpensDetailsOf reads item[2] as the url.
        return Files.readAllLines(Paths.get("stubs/server/items.tsv")).get(index).split("\t");
    }

    private void startAndLoad() throws Exception {
        main = startMain();
        home = fragment(main, HomeFragment.class).getView();
        RecyclerView list = home.findViewById(R.id.rv_down_item);
        // The request runs off the main thread, so the list is empty at first. Waiting for any row
        // means the response has been bound.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    private void assertOpensDetailsOf(String[] item) {
        // peek leaves the intent queued, so openNext can still consume it and start the page
        // below.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(item[2], next.getStringExtra("url"));
        assertEquals(item[0], next.getStringExtra("title"));
        DetailsActivity details = openNext(DetailsActivity.class);
        // Checks what the page actually loaded and showed, not only the extras it received.
        assertEquals(item[2], shadowOf((WebView) details.findViewById(R.id.wv_details)).getLastLoadedUrl());
        assertEquals(item[0], ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
    }

    private static int shownPage(XBanner banner) {
        // Treats the first VISIBLE child as the page on screen; -1 means no child is visible.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void firstFourItemsFillTheBannerAndTheRestTheList() throws Exception {
        startAndLoad();
        XBanner banner = home.findViewById(R.id.banner);
        // Six items in the file: four go to the banner, which leaves two for the list.
        assertEquals(4, banner.getChildCount());
        // The banner's image URLs are a private field of HomeFragment, so reflection reads them.
        // They must be the thumbs of items 0 to 3, each under the image host prefix.
        Field imgs = HomeFragment.class.getDeclaredField("imgs");
        imgs.setAccessible(true);
        List<String> expected = Arrays.asList("https://qiniu.hqjmimg.hqjm.cn/" + item(0)[1], "https://qiniu.hqjmimg.hqjm.cn/" + item(1)[1],
                "https://qiniu.hqjmimg.hqjm.cn/" + item(2)[1], "https://qiniu.hqjmimg.hqjm.cn/" + item(3)[1]);
        assertEquals(expected, imgs.get(fragment(main, HomeFragment.class)));
        RecyclerView list = home.findViewById(R.id.rv_down_item);
        assertEquals(2, list.getAdapter().getItemCount());
        // The list starts after the four banner items, so row r shows item r + 4 and row 1 shows
        // item 5.
        TextView secondRow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title);
        assertEquals(item(5)[0], secondRow.getText().toString());
    }

    @Test
    public void listRowAndBannerPageOpenTheirOwnItem() throws Exception {
        startAndLoad();
        RecyclerView list = home.findViewById(R.id.rv_down_item);
        // Row 1 opens item 5, as above, while banner page 1 opens item 1 directly.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertOpensDetailsOf(item(5));
        XBanner banner = home.findViewById(R.id.banner);
        banner.getChildAt(1).performClick();
        assertOpensDetailsOf(item(1));
    }

    @Test
    public void categoriesOpenTheirPage() throws Exception {
        startAndLoad();
        home.findViewById(R.id.ll_3).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // getIntExtra falls back to 0, so reading 3 also proves the extra is present.
        assertEquals(3, next.getIntExtra("index", 0));
        ChangJiaInfoActivity page = openNext(ChangJiaInfoActivity.class);
        assertEquals("教育", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The bottom image opens the same page with its own title and, unlike the category
        // controls, no index extra.
        home.findViewById(R.id.iv_home_down).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChangJiaInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("月饼", next.getStringExtra("title"));
        assertFalse(next.hasExtra("index"));
    }

    @Test
    public void noticeLineCyclesAndBannerPlaysUntilStopped() throws Exception {
        // Built through a controller instead of startMain, so the test can later pause and stop
        // this same activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = fragment(main, HomeFragment.class).getView();
        TextView notice = home.findViewById(R.id.tv_marquee);
        // Recorded before any timer step, to compare against after a full cycle.
        String first = notice.getText().toString();
        XBanner banner = home.findViewById(R.id.banner);
        waitFor(() -> banner.getChildCount() == 4);
        assertEquals(0, shownPage(banner));
        // 3100 ms passes the three-second step once, so the banner moves from page 0 to page 1 and
        // the notice line to its second text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, shownPage(banner));
        assertEquals("田先生2小时前申请加盟卡乐滋汉堡品牌", notice.getText().toString());
        // Three more steps make four in all, and the notice line must be back on its first text,
        // so the number of notice texts divides four.
        for (int step = 0; step < 3; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        }
        assertEquals(first, notice.getText().toString());
        // After pause and stop the banner must hold its page: six more seconds, two steps' worth,
        // leave it where it was.
        controller.pause().stop();
        int stoppedAt = shownPage(banner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(stoppedAt, shownPage(banner));
    }

    @Test
    public void failedRequestShowsAToastAndTheAppStaysUp() throws Exception {
        // An extra path on the same server that answers 200 with an empty object, that is, with no
        // home section.
        api.createContext("/empty", exchange -> answer(exchange, "{}"));
        String host = PreferencesUtil.getApiHost(RuntimeEnvironment.getApplication());
        // An error status, a body without the home section, then no server at all.
        String[][] failures = {{"/missing", "IOException: HTTP 404"}, {"/empty", "IOException: No home data"}, {"", "ConnectException"}};
        for (String[] failure : failures) {
            // The server is stopped only for the last case, because the earlier cases need it
            // answering.
            if (failure[0].isEmpty()) {
                api.stop(0);
            }
            PreferencesUtil.setApiHost(RuntimeEnvironment.getApplication(), host + failure[0]);
            // Cleared so the wait below sees only this round's toast.
            ShadowToast.reset();
            main = startMain();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(failure[1]));
            // The failure must not close the activity, and the list must stay empty.
            assertFalse(main.isFinishing());
            RecyclerView list = fragment(main, HomeFragment.class).getView().findViewById(R.id.rv_down_item);
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void responseAfterLeavingTheScreenIsDropped() throws Exception {
        // Holds the late response back until the activity has been destroyed.
        CountDownLatch left = new CountDownLatch(1);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Collects exceptions from any thread, OkHttp's callback thread included, so the test can
        // assert there were none.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        api.createContext("/late", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A valid but empty item list, so any crash would come from reaching the destroyed
            // screen, not from bad data.
            answer(exchange, "{\"toutiaozixun\":{\"item\":[]}}");
        });
        String host = PreferencesUtil.getApiHost(RuntimeEnvironment.getApplication());
        PreferencesUtil.setApiHost(RuntimeEnvironment.getApplication(), host + "/late");
        try {
            // The whole lifecycle, through destroy, runs while the request is still held at the
            // latch.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            // Released only after destroy, so the callback is certain to arrive late.
            left.countDown();
            // OkHttp names its thread after the request while the call and its callback run.
            waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
            // Extra time for an exception thrown at the end of the callback to reach the handler.
            Thread.sleep(100);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            // Restored even when the test fails, so later tests keep the usual handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        // Sends the exact body length, so the client reads the whole body and the exchange then
        // closes.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
