/*
 * Drives the app's browsing flows end to end under Robolectric: a test seeds sign-in preferences,
 * launches from the launcher, then clicks views and waits on the main looper until lists, dialogs
 * and banners show what the backend answered. Small helpers wait for a RecyclerView to reach a row
 * count, scroll until a row's holder is bound, click a view and read the intent it started, and
 * compare that intent's target class and one extra. Some tests edit the backend's JSON data under
 * the Backend class lock, or make an endpoint unreachable; the inherited @Before restores routes
 * and fresh singletons before each test, while the feed edits are put back in a finally block.
 */
package app.talvilix.zulu_android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import app.talvilix.zulu_android.activity.BrowserActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.live_tv.LiveTVActivity;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.fragment.home.feed.FeedFragment;
import app.talvilix.zulu_android.fragment.profile.MyWatchListFragment;
import app.talvilix.zulu_android.model.homepage.homepagechild.Data;
import app.talvilix.zulu_android.utils.URL;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseJobsTest extends AppTestBase {

    /** Seed user rani@mail.example: her own watch list (program 3) and continue-watching rows (contents 4001, 2001, 1004). */
    private static void signedInAsRani() {
        // Sets the same logged-in flag and token pair as signedIn, with this user's own tokens,
        // plus a profile picture URL.
        prefs().setLoggedIn(true);
        prefs().setUSER_TOKEN("token-rani");
        prefs().setREFRESH_TOKEN("refresh-rani");
        prefs().setProfile("http://api.streaming.example/img/u31.png");
    }

    private static RecyclerView list(Activity activity, int id, int rows) throws Exception {
        // Searches the whole window's decor view, so the id resolves whichever fragment or page
        // holds the list.
        return list(activity.getWindow().getDecorView(), id, rows);
    }

    private static RecyclerView list(View root, int id, int rows) throws Exception {
        // If the id is missing or the adapter is not set yet, the condition throws a
        // RuntimeException, which waitFor treats as not done, so the wait runs on to its timeout
        // instead of failing at once; rows is a minimum, so pages loaded later still satisfy it.
        RecyclerView list = (RecyclerView) root.findViewById(id);
        waitFor(rows + " rows", () -> list.getAdapter().getItemCount() >= rows);
        return list;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A holder exists only after layout, so the scroll request is followed by looper idling
        // inside waitFor; a position past the adapter's end never binds and times out.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it started. */
    private static Intent opened(Activity activity, View view) {
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started; it returns null when the click started nothing, and assertOpens then
        // throws on the null intent.
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String extra, String value, Intent intent) {
        // The extra goes through String.valueOf, so an int extra such as program id 102 matches
        // "102", and a missing extra compares as "null".
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, String.valueOf(intent.getExtras().get(extra)));
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, which lets
        // tests compare against R.mipmap ids directly.
        return shadowOf(((ImageView) row.findViewById(R.id.img_add_to_my_list)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the row's list icon and confirms the dialog; waits for the icon to flip. */
    private static void toggleMyList(View row, int expectedIcon) throws Exception {
        // The click opens a confirmation; the newest alert dialog is taken to be that one and its
        // positive button is pressed, then the wait lasts until the icon shows the expected
        // resource.
        row.findViewById(R.id.img_add_to_my_list).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the list icon", () -> icon(row) == expectedIcon);
    }

    /** Whether the backend holds the entry in rani's watch list. */
    private static boolean inRanisList(String type, int id) throws Exception {
        JSONArray list = backendData().getJSONArray("watch_list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject w = list.getJSONObject(i);
            // An entry counts only when all three match: user 31, the type string and the numeric
            // id.
            if (w.getInt("user") == 31 && w.getString("type").equals(type) && w.getInt("id") == id) return true;
        }
        return false;
    }

    /** Pulls the list down as a finger would (the layout shows the spinner and calls its listener) and waits for the reload. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener field is private and setRefreshing(true) only shows the spinner without
        // calling it, so the test reads it by reflection and calls onRefresh itself, as a real
        // pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Done once the app's reload handler sets refreshing back to false.
        waitFor("the refresh", () -> !swipe.isRefreshing());
    }

    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        // isInstance also matches subclasses; the first match in the manager's list wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void homeFeedHeadlinesAndRowsOpenTheirScreens() throws Exception {
        signedIn();
        FragmentActivity home = (FragmentActivity) launch();
        // The headline pager sits in row 0, which exists only once all seven home rows are
        // present.
        View headline = row(list(home, R.id.recyclerview_home, 7), 0);
        ViewPager pager = (ViewPager) headline.findViewById(R.id.view_pager_head_line);
        // Picasso hands its results over in timed batches, unless the picture is in its memory already.
        waitFor("the zone 92 banner", () -> {
            // Each pass moves the looper clock 250 ms forward so Picasso's timed batches are
            // delivered before the visibility check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return headline.findViewById(R.id.lyt_hut).getVisibility() == View.VISIBLE;
        });
        // One row per headline page, in pager order: target screen, extra key, expected value.
        String[][] expected = {{BrowserActivity.class.getName(), "url", "http://video-portal.example/promo/harbour-lights"},
                {LiveTVActivity.class.getName(), "source", "headline"},
                {ProgramActivity.class.getName(), "program_id", "102"},
                {DetailPageActivity.class.getName(), "video_id", "x7hl201"}};
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(i);
            // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which
            // is how the page at index i is found.
            Fragment page = fragment(home, FeedFragment.class).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_head_line + ":" + i);
            Intent intent = opened(home, page.getView().findViewById(R.id.img_content));
            assertOpens(Class.forName(expected[i][0]), expected[i][1], expected[i][2], intent);
        }
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.recyclerview_home);
        assertOpens(DetailPageActivity.class, "video_id", "x7hl202", opened(home, row(rows, 2).findViewById(R.id.img_content)));
        assertOpens(ProgramActivity.class, "program_id", "201", opened(home, row(rows, 3).findViewById(R.id.img_content)));
        // The last click, on program 201, is expected to have left "2" in the parent program
        // preference.
        assertEquals("2", prefs().getPROGRAM_ID_PARENT());
    }

    @Test
    public void feedTabsFillPageAndRefresh() throws Exception {
        signedIn();
        FragmentActivity home = (FragmentActivity) launch();
        RecyclerView mustSee = list(home, R.id.recyclerview_must_see, 3);
        assertOpens(DetailPageActivity.class, "video_id", "x7hl201", opened(home, row(mustSee, 0).findViewById(R.id.img_content)));
        // The count stays 3 after the pull, so a refresh replaces the rows instead of appending to
        // them.
        pullToRefresh((SwipeRefreshLayout) mustSee.getParent());
        assertEquals(3, mustSee.getAdapter().getItemCount());

        ViewPager tabs = (ViewPager) home.findViewById(R.id.view_pager_feed);
        tabs.setCurrentItem(2);
        RecyclerView recent = list(home, R.id.recyclerview_recently_added, 2);
        // Scrolling near the end makes the list ask for its next page, which raises the count from
        // 2 to at least 4.
        recent.scrollBy(0, 200);
        list(home, R.id.recyclerview_recently_added, 4);
        assertEquals("Low Tide", text(row(recent, 3), R.id.txt_sub_title));
        assertOpens(DetailPageActivity.class, "video_id", "x7hl202", opened(home, row(recent, 3).findViewById(R.id.img_content)));

        tabs.setCurrentItem(3);
        RecyclerView special = list(home, R.id.recyclerview_special_show, 2);
        assertEquals("City Beats", text(row(special, 0), R.id.txt_title_content));
        assertOpens(ProgramActivity.class, "program_id", "401", opened(home, row(special, 0).findViewById(R.id.img_content)));
    }

    @Test
    public void exploreCardsPageAsTheyScrollAndOpenTheProgram() throws Exception {
        signedIn();
        FragmentActivity home = (FragmentActivity) launch();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The explore list only loads after its page of the main pager is shown.
        RecyclerView explore = list(home, R.id.recyclerview_explore, 2);
        explore.scrollBy(0, 400);
        list(home, R.id.recyclerview_explore, 4);
        View card = row(explore, 3);
        assertEquals("Harbour Lights", text(card, R.id.txt_title_content));
        assertOpens(ProgramActivity.class, "program_id", "102", opened(home, card.findViewById(R.id.img_content)));
    }

    @Test
    public void continueWatchingTileResumesAndRemoveTakesItOff() throws Exception {
        signedInAsRani();
        FragmentActivity home = (FragmentActivity) launch();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView tiles = list(home, R.id.recyclerview_continue_watching, 1);
        View tile = row(tiles, 0);
        assertEquals("Storm Warning", text(tile, R.id.txt_description));
        // Opening a continue-watching tile passes the resume position as the seek extra, 900 here.
        assertOpens(DetailPageActivity.class, "seek", "900", opened(home, tile.findViewById(R.id.img_content)));
        // On these tiles the list icon removes the entry; success shows as the next entry sliding
        // into position 0.
        tile.findViewById(R.id.img_add_to_my_list).performClick();
        waitFor("the tile to go", () -> text(tiles.findViewHolderForAdapterPosition(0).itemView, R.id.txt_description).equals("Burnt Offerings"));
        // The rows shift one slot; the clip beside "Eps. 1" has no episode number of its own.
        View first = tiles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rooftop session", text(first, R.id.txt_description2));
        assertEquals("", text(first, R.id.txt_episode2));
        first.findViewById(R.id.img_add_to_my_list).performClick();
        waitFor("the next tile to go", () -> text(tiles.findViewHolderForAdapterPosition(0).itemView, R.id.txt_description).equals("Rooftop session"));
        // After two removals the remaining tile has no episode text and its second slot is hidden.
        assertEquals("", text(tiles.findViewHolderForAdapterPosition(0).itemView, R.id.txt_episode));
        assertEquals(View.INVISIBLE, tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyt_second).getVisibility());
    }

    private static long timers() {
        // java.util.Timer names its threads "Timer-" plus a serial number, so this counts live
        // timers of that kind.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void theHeadlineTimerStopsWhenItsRowIsGone() throws Exception {
        signedIn();
        FragmentActivity home = (FragmentActivity) launch();
        row(list(home, R.id.recyclerview_home, 7), 0);
        // Snapshot taken once the headline row is bound; jumping to page 6 without animation must
        // drop the count below it.
        long running = timers();
        ((ViewPager) home.findViewById(R.id.view_pager_feed)).setCurrentItem(6, false);
        waitFor("the headline timer to stop", () -> timers() < running);
    }

    @Test
    public void aPullBringsTheNewHeadlinesAndReleases() throws Exception {
        signedIn();
        FragmentActivity home = (FragmentActivity) launch();
        RecyclerView rows = list(home, R.id.recyclerview_home, 7);
        ViewPager pager = (ViewPager) row(rows, 0).findViewById(R.id.view_pager_head_line);
        waitFor("the headlines", () -> pager.getAdapter().getCount() == 4);
        // The backend data is not reset between tests, so the original arrays are kept and put
        // back in finally.
        JSONObject feeds = backendData().getJSONObject("feeds");
        JSONArray headline = feeds.getJSONArray("headline"), newRelease = feeds.getJSONArray("similar_title");
        try {
            synchronized (Backend.class) {
                // org.json accepts single-quoted strings; the edit runs under the Backend lock as
                // the data's users require.
                feeds.put("headline", new JSONArray("['C1001', 'B2', 'P1', 'C1002']"));
                feeds.put("similar_title", new JSONArray("['C1001', 'P4', 'P3']"));
            }
            pullToRefresh((SwipeRefreshLayout) rows.getParent());
            FragmentManager pages = fragment(home, FeedFragment.class).getChildFragmentManager();
            waitFor("the new first headline", () -> text(pages.findFragmentByTag("android:switcher:" + R.id.view_pager_head_line + ":0").getView(), R.id.txt_title).equals("Harbour Lights"));
            // The similar-titles list sits in the home list's last row.
            RecyclerView similar = (RecyclerView) row(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.recyclerview_similar);
            waitFor("the new releases", () -> text(similar.findViewHolderForAdapterPosition(0).itemView, R.id.txt_title).equals("Harbour Lights"));
        } finally {
            synchronized (Backend.class) {
                feeds.put("headline", headline);
                feeds.put("similar_title", newRelease);
            }
        }
    }

    private static Activity search(Activity home, String text) throws Exception {
        // Typing into the field searches as you type; the wait ends when the result label echoes
        // the query.
        home.findViewById(R.id.img_search).performClick();
        Activity search = next(home);
        ((TextView) search.findViewById(R.id.txt_search)).setText(text);
        waitFor("the results", () -> text(search.getWindow().getDecorView(), R.id.txt_result_search).equals(text));
        return search;
    }

    @Test
    public void searchAsYouTypeShowsTheCountAndTheRows() throws Exception {
        signedIn();
        Activity search = search(launch(), "harbour");
        assertEquals("7 results for  ", text(search.getWindow().getDecorView(), R.id.txt_result));
        assertEquals(7, list(search, R.id.recyclerview_search, 7).getAdapter().getItemCount());
    }

    @Test
    public void searchRefreshesAnExpiredTokenAndSearchesAgain() throws Exception {
        signedIn();
        Activity home = launch();
        // Only the access token is swapped after launch, so the search hits an expired token and
        // must use the refresh token before retrying.
        prefs().setUSER_TOKEN("token-ana-expired");
        Activity search = search(home, "storm");
        assertEquals("1 results for  ", text(search.getWindow().getDecorView(), R.id.txt_result));
        // The stored token has been replaced by the refreshed one.
        assertFalse(prefs().getUSER_TOKEN().equals("token-ana-expired"));
    }

    @Test
    public void myListAddFromAFeedRowShowsInTheProfile() throws Exception {
        signedInAsRani();
        Activity home = launch();
        View lowTide = row(list(home, R.id.recyclerview_home, 7), 2);
        // Starts with the add icon and must end with the remove icon once confirmed.
        assertEquals(R.mipmap.ico_addtomylist, icon(lowTide));
        toggleMyList(lowTide, R.mipmap.ico_removemylist);
        waitFor("the backend", () -> inRanisList("CONTENT", 1003));
        View banner = home.findViewById(R.id.lyt_add_to_your_list);
        waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("Low Tide has been added to your list", text(banner, R.id.txt_add_to_your_list));
        // Advancing the clock by the app's own watch-list delay runs the timer that hides the
        // banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(URL.TIME_UPDATE_WATCH_LIST));
        assertEquals(View.GONE, banner.getVisibility());
        home.findViewById(R.id.img_more).performClick();
        Activity more = next(home);
        more.findViewById(R.id.txt_my_profile).performClick();
        FragmentActivity profile = (FragmentActivity) next(more);
        ((ViewPager) profile.findViewById(R.id.view_pager_container)).setCurrentItem(1);
        // The watch list is page 1 of the profile pager; its newest entry is expected on top.
        View top = row(list(fragment(profile, MyWatchListFragment.class).getView(), R.id.recyclerview, 1), 0);
        assertEquals("Harbour Lights", text(top, R.id.txt_title));
        assertEquals("Eps. 2", text(top, R.id.txt_episode));
        assertEquals(R.mipmap.ico_removemylist, icon(top));
    }

    @Test
    public void aSearchThatFailsHidesTheLoadingAndSaysSo() throws Exception {
        signedIn();
        // A blank query still returns at least ten rows, enough for a second page to be asked for.
        Activity search = search(launch(), " ");
        RecyclerView rows = list(search, R.id.recyclerview_search, 10);
        View loading = search.findViewById(R.id.loading);
        // From here search calls get a 404, so the next page's request fails.
        unreachable("search");
        rows.scrollBy(0, 10000);
        // The spinner appears at once on scrolling to the end, before the failing answer arrives.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitFor("the next page's failure", () -> loading.getVisibility() == View.GONE);

        ((TextView) search.findViewById(R.id.txt_search)).setText("harbour");
        // A fresh query that fails is reported with the app's failed string as a toast.
        waitFor("the failure", () -> search.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void noAnswerGivesNoHomeItems() {
        // A null answer yields an empty list rather than an exception.
        assertTrue(Data.getDataFromJson(null).isEmpty());
    }
}
