/*
 * Robolectric tests for the program page reached from the special-show list of the home feed. They
 * cover its five tabs, season choice, the clip filter, review sorting, likes and writing, and the
 * ad banner dialog. row() gives a RecyclerView a fixed measure and layout before asking for a
 * holder, so rows exist without a real window. Child screens' results are handed back through
 * returnTo(). Tests that edit the in-process backend's JSON data do so while holding the
 * Backend.class lock, and restore the data in finally so later tests see it unchanged.
 */
package app.talvilix.zulu_android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.talvilix.zulu_android.activity.BrowserActivity;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.helper.adds.ImageBannerTask2;
import backend.Backend;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the program page (ProgramActivity) opened from the home feed, its tabs, reviews and ads. */
public class ProgramJobsTest extends AppTestBase {

    /**
     * These are the card positions passed to openProgram.
     */
    private static final int HARBOUR_LIGHTS = 1, CITY_BEATS = 0;

    /** Home, Feed, Special Show tab: taps the card at {@code card} (0 City Beats, 1 Harbour Lights). */
    private static Activity openProgram(int card) throws Exception {
        signedIn();
        Activity home = launch();
        ((ViewPager) home.findViewById(R.id.view_pager_feed)).setCurrentItem(3);
        RecyclerView shows = home.findViewById(R.id.recyclerview_special_show);
        waitFor("the special shows", () -> row(shows, card) != null);
        row(shows, card).findViewById(R.id.img_content).performClick();
        Activity program = next(home);
        // A non-empty year line in the about tab is taken as the sign that the program's details
        // have arrived.
        waitFor("the about tab", () -> text(tab(program, 0), R.id.txt_year).length() > 0);
        return program;
    }

    /** Shows tab {@code i} of the program page and gives its view. */
    private static View tab(Activity program, int i) {
        ((ViewPager) program.findViewById(R.id.view_pager_explorer)).setCurrentItem(i);
        // Selecting the page first lets the pager create that fragment. The fragment at index i of
        // the manager's list is then taken as tab i's.
        return ((ProgramActivity) program).getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static View row(View list, int position) {
        // An exact 1080 by 4000 pixel measure and layout makes the RecyclerView bind rows under
        // Robolectric. The tall height lets many rows bind at once, for example row 9 in the
        // paging test. The holder is still null for rows outside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static int rows(View list) {
        // Returns -1 when there is no adapter yet, which keeps "not set up" apart from an empty
        // list.
        return ((RecyclerView) list).getAdapter() == null ? -1 : ((RecyclerView) list).getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int likes(View row) {
        // Turns text like "12 likes" into 12; any other format throws a NumberFormatException.
        return Integer.parseInt(text(row, R.id.txt_like).replace(" likes", ""));
    }

    /** Hands the finished {@code child}'s result back to {@code parent}, as the system does. */
    private static void returnTo(Activity parent, Activity child) throws Exception {
        // The result is only passed on once the child is finishing, because before that its result
        // code may not be set.
        waitFor("the screen to close", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A finger drag from the right edge of the row to its left. */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down 10 px inside the right edge, moves to half that x, and lifts at x =
        // 10, all at mid-height over 100 ms. For a 1080 px row, the positions are 1070, then 535,
        // then 10.
        int y = row.getHeight() / 2, right = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, right / 2, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
    }

    private static int panelColour(View row) {
        // Assumes the panel background is a plain colour; any other drawable throws a
        // ClassCastException.
        return ((ColorDrawable) row.findViewById(R.id.lyt_watch_list).getBackground()).getColor();
    }

    /** Picks sort {@code item} (0 newest, 1 oldest, 2 top) and waits for the first two reviewers shown. */
    private static void sortReviews(View reviewTab, int item, String first, String second) throws Exception {
        reviewTab.findViewById(R.id.lyt_Review).performClick();
        // Item 0 sorts newest first, 1 oldest first, and 2 top.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        View list = reviewTab.findViewById(R.id.recyclerview_list_review);
        // Besides the first two names, the count label must match the row count, for example 3
        // rows with "3 reviews".
        waitFor(first + " then " + second + ", every review", () -> text(row(list, 0), R.id.txt_name).equals(first) && text(row(list, 1), R.id.txt_name).equals(second)
                && text(reviewTab, R.id.txt_count_review).equals(rows(list) + " reviews"));
    }

    private static Activity writeReview(Activity program, int stars, String review) throws Exception {
        tab(program, 2).findViewById(R.id.btn_review).performClick();
        Activity write = next(program);
        // A stars value of 0 leaves the review unrated, 5 taps five stars, and any other positive
        // value taps four.
        if (stars > 0) write.findViewById(stars == 5 ? R.id.rate_5 : R.id.rate_4).performClick();
        ((TextView) write.findViewById(R.id.txt_content)).setText(review);
        // The toolbar's right button submits the review.
        write.findViewById(R.id.right_btn_toolbar).performClick();
        return write;
    }

    @Test
    public void programPageShowsItsFiveTabs() throws Exception {
        Activity program = openProgram(HARBOUR_LIGHTS);
        TabLayout tabs = program.findViewById(R.id.tab_layout_explorer);
        assertEquals("More Like This", tabs.getTabAt(4).getText().toString());
        assertEquals("2016 | Drama, Romance", text(tab(program, 0), R.id.txt_year));
        View episodes = tab(program, 1).findViewById(R.id.recyclerview_list_episode);
        // Season 2's three episodes come from two pages, so the wait is on the full count.
        waitFor("both pages of season 2", () -> rows(episodes) == 3);
        assertEquals("The Return", text(row(episodes, 0), R.id.txt_title));
        waitFor("both pages of reviews", () -> rows(tab(program, 2).findViewById(R.id.recyclerview_list_review)) == 3);
        assertEquals("3 reviews", text(tab(program, 2), R.id.txt_count_review));
        View clips = tab(program, 3).findViewById(R.id.recyclerview_list_trailer);
        waitFor("the clips", () -> rows(clips) == 2);
        assertEquals("Behind the lighthouse", text(row(clips, 0), R.id.txt_sub_title));
        waitFor("more like this", () -> rows(tab(program, 4).findViewById(R.id.recyclerview_list_more_like_this)) == 4);
    }

    @Test
    public void swipingAnEpisodeAddsItToMyListAndBack() throws Exception {
        Activity program = openProgram(HARBOUR_LIGHTS);
        View episodes = tab(program, 1).findViewById(R.id.recyclerview_list_episode);
        waitFor("the episodes", () -> row(episodes, 1) != null);
        int before = panelColour(row(episodes, 1));
        // Toggles the same episode twice, and the panel colour must change each time. After the
        // second toggle the colour matches the starting one, showing that the episode was added
        // and then removed.
        for (int i = 0; i < 2; i++) {
            View row = row(episodes, 1);
            int colour = panelColour(row);
            swipeLeft(row);
            row.findViewById(R.id.lyt_watch_list).performClick();
            waitFor("the list to change", () -> panelColour(row) != colour);
        }
        assertEquals(before, panelColour(row(episodes, 1)));
    }

    @Test
    public void choosingASeasonReloadsTheTabs() throws Exception {
        Activity program = openProgram(HARBOUR_LIGHTS);
        View episodeTab = tab(program, 1);
        View episodes = episodeTab.findViewById(R.id.recyclerview_list_episode);
        // The page opens on season 2 with three episodes, which gives a known state before
        // switching.
        waitFor("season 2's three episodes", () -> text(episodeTab, R.id.txt_season).equals("Season 2") && rows(episodes) == 3);
        episodeTab.findViewById(R.id.txt_season).performClick();
        Activity seasons = next(program);
        RecyclerView list = seasons.findViewById(R.id.recyclerview_seasons);
        waitFor("the seasons", () -> row(list, 1) != null);
        assertEquals("3 Episode", text(row(list, 1), R.id.txt_episode_season));
        row(list, 0).findViewById(R.id.lyt_season).performClick();
        // The season choice is only applied once the seasons screen's result is handed back.
        returnTo(program, seasons);
        waitFor("season 1", () -> text(episodeTab, R.id.txt_season).equals("Season 1") && rows(episodes) == 1);
        assertEquals("Lights On", text(row(episodes, 0), R.id.txt_title));
        // Season 1 has no clips, so the clips tab shows its empty view.
        waitFor("no clips in season 1", () -> tab(program, 3).findViewById(R.id.lyt_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void clipsOfOneEpisodeOrAll() throws Exception {
        Activity program = openProgram(HARBOUR_LIGHTS);
        View clipsTab = tab(program, 3), clips = clipsTab.findViewById(R.id.recyclerview_list_trailer);
        waitFor("the clips", () -> rows(clips) == 2);

        clipsTab.findViewById(R.id.img_filter).performClick();
        Activity filter = next(program);
        ((TextView) filter.findViewById(R.id.txt_episode)).setText("2");
        filter.findViewById(R.id.txt_enter).performClick();
        returnTo(program, filter);
        waitFor("the clips of episode 2", () -> rows(clips) == 1);
        assertEquals("Best of Low Tide", text(row(clips, 0), R.id.txt_sub_title));

        clipsTab.findViewById(R.id.img_filter).performClick();
        filter = next(program);
        filter.findViewById(R.id.txt_all_episode).performClick();
        returnTo(program, filter);
        // Picking all episodes restores both clips.
        waitFor("all clips again", () -> rows(clips) == 2);
    }

    @Test
    public void reviewsSortByTopOldestAndNewest() throws Exception {
        View reviewTab = tab(openProgram(HARBOUR_LIGHTS), 2);
        waitFor("the reviews", () -> row(reviewTab.findViewById(R.id.recyclerview_list_review), 1) != null);
        // Top and newest both put the same reviewer first, so the second name tells those two
        // orders apart.
        sortReviews(reviewTab, 2, "Ana Putri", "Citra Dewi");
        assertEquals("TOP REVIEWS", text(reviewTab, R.id.txt_review));
        sortReviews(reviewTab, 1, "Citra Dewi", "Dimas Pratama");
        sortReviews(reviewTab, 0, "Ana Putri", "Dimas Pratama");
    }

    @Test
    public void likingAReviewRaisesItsCount() throws Exception {
        Activity program = openProgram(HARBOUR_LIGHTS);
        View list = tab(program, 2).findViewById(R.id.recyclerview_list_review);
        waitFor("the reviews", () -> row(list, 1) != null);
        View review = row(list, 1);
        // The count is read before the tap, so the wait can require exactly one more like.
        int before = likes(review);
        review.findViewById(R.id.lyt_liked).performClick();
        waitFor("the new count", () -> likes(review) == before + 1);
        // A liked review's count is drawn in the txt_like_review colour.
        assertEquals(program.getResources().getColor(R.color.txt_like_review), ((TextView) review.findViewById(R.id.txt_like)).getCurrentTextColor());
    }

    @Test
    public void rateAndReviewIsStoredAndShownOnce() throws Exception {
        Activity program = openProgram(CITY_BEATS);
        View reviewTab = tab(program, 2), list = reviewTab.findViewById(R.id.recyclerview_list_review);
        waitFor("the review count", () -> !text(reviewTab, R.id.txt_count_review).isEmpty());
        // Parses the number from text like "3 reviews" to compare after posting.
        int before = Integer.parseInt(text(reviewTab, R.id.txt_count_review).replace(" reviews", ""));
        String review = "Rooftop sets, warm crowds and a band that never stops. "
                + "Every song sounds like the city at night, and the cameras find the best seat in the house each time.";

        returnTo(program, writeReview(program, 4, review));
        waitFor("the new review", () -> row(list, 0) != null && text(row(list, 0), R.id.txt_content_review).equals(review));
        // The new review appears at row 0, and the count rises by one.
        assertEquals((before + 1) + " reviews", text(reviewTab, R.id.txt_count_review));

        returnTo(program, writeReview(program, 5, review));
        // A second review of the same program is refused with a toast, even with a different star
        // count.
        assertEquals("You already reviewed.", ShadowToast.getTextOfLatestToast().trim());
    }

    @Test
    public void shortOrUnratedReviewIsRefused() throws Exception {
        Activity program = openProgram(CITY_BEATS);
        Activity write = writeReview(program, 4, "Great show.");
        Dialog refusal = ShadowDialog.getLatestDialog();
        // A short text is refused with a dialog carrying the length message.
        assertEquals(write.getString(R.string.message_comment_less_150), ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        refusal.dismiss();

        // A text of 160 'a' characters passes the length rule, so the missing star is what gets
        // refused, and the write screen stays open.
        write = writeReview(program, 0, new String(new char[160]).replace('\0', 'a'));
        assertEquals("Please give your rate", ShadowToast.getTextOfLatestToast().trim());
        assertFalse(write.isFinishing());
    }

    @Test
    public void bannerDialogOpensTheAdAndClosesWithItsX() throws Exception {
        Activity program = openProgram(HARBOUR_LIGHTS);
        // Time passes (Picasso hands its results over in timed batches) and memory gets collected.
        waitFor("the zone-86 banner", () -> {
            // The dialog counts as ready only once it holds the banner view and is showing.
            System.gc();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return ShadowDialog.getLatestDialog().findViewById(R.id.banner) != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog banner = ShadowDialog.getLatestDialog();

        banner.findViewById(R.id.banner).performClick();
        // The click starts the browser activity, and peekNextStartedActivity leaves that intent
        // for next() to consume.
        waitFor("the ad to open", () -> shadowOf(program).peekNextStartedActivity() != null);
        Activity browser = next(program);
        assertTrue(browser instanceof BrowserActivity);
        assertEquals("http://video-portal.example/ads/86", shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());

        banner.findViewById(R.id.imgDialogClose).performClick();
        // The close icon dismisses the dialog; the browser activity opened before does not affect
        // it.
        assertFalse(banner.isShowing());
    }

    @Test
    public void theHeadLineBannerTaskAlsoFillsADialog() throws Exception {
        signedIn();
        Activity home = launch();
        // The dialog is never shown; only its banner ImageView getting a drawable is checked.
        Dialog dialog = new Dialog(home);
        dialog.setContentView(R.layout.dialog_ads);
        new ImageBannerTask2(home, dialog, "92").execute();
        ImageView banner = dialog.findViewById(R.id.banner);
        waitFor("the zone-92 banner", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return banner.getDrawable() != null;
        });
    }

    @Test
    public void aReviewThatCannotBeStoredSaysSoAndStays() throws Exception {
        Activity program = openProgram(HARBOUR_LIGHTS);
        unreachable("store-hearsay-review");
        Activity write = writeReview(program, 4, new String(new char[160]).replace('\0', 'a'));
        // The failure toast uses the shared failed string, and the write screen stays open so the
        // text is not lost.
        waitFor("the failure", () -> write.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
    }

    @Test
    public void aSessionThatCannotBeRefreshedEndsTheRequest() throws Exception {
        Activity program = openProgram(HARBOUR_LIGHTS);
        View episodeTab = tab(program, 1);
        waitFor("season 2", () -> text(episodeTab, R.id.txt_season).equals("Season 2"));
        // The access token and refresh token are both replaced, so neither one can renew the
        // session.
        prefs().setUSER_TOKEN("token-ana-expired");
        prefs().setREFRESH_TOKEN("refresh-gone");
        episodeTab.findViewById(R.id.txt_season).performClick();
        Activity seasons = next(program);
        // A hidden spinner is taken as the sign that the seasons request ended instead of hanging.
        waitFor("the spinner to stop", () -> seasons.findViewById(R.id.loading).getVisibility() == View.GONE);
    }

    @Test
    public void aLikeAnsweredAfterTheReviewsAreSortedAgainStaysWithItsReview() throws Exception {
        View reviewTab = tab(openProgram(HARBOUR_LIGHTS), 2), list = reviewTab.findViewById(R.id.recyclerview_list_review);
        waitFor("the reviews", () -> row(list, 2) != null);
        CountDownLatch answer = held("like-hearsay-review");
        // The like is sent for the top review, and the list is then re-sorted so that a different
        // review sits at row 0 before countDown() lets the answer through.
        row(list, 0).findViewById(R.id.lyt_liked).performClick();
        waitFor("the like to reach the backend", () -> answer.getCount() == 1);
        sortReviews(reviewTab, 1, "Citra Dewi", "Dimas Pratama");
        int citras = likes(row(list, 0));
        answer.countDown();
        settle();
        // Row 0's count and colour must be unchanged, so the late answer must not be applied by
        // list position.
        assertEquals(citras, likes(row(list, 0)));
        assertEquals(list.getResources().getColor(R.color.txt_not_like_review), ((TextView) row(list, 0).findViewById(R.id.txt_like)).getCurrentTextColor());
    }

    @Test
    public void reviewsPastTheFirstTenComeOnTheNextPage() throws Exception {
        JSONArray reviews = backendData().getJSONArray("reviews");
        int seeded = reviews.length();
        // Eleven more reviews for program 4 are appended while holding the Backend.class lock.
        synchronized (Backend.class) {
            for (int i = 0; i < 11; i++) {
                reviews.put(new JSONObject().put("review_no", 100 + i).put("user", 4).put("program", 4).put("rate", 3)
                        .put("text", "Review " + i).put("date", "2024-05-01").put("likes", new JSONArray()));
            }
        }
        try {
            int all = 0;
            // Counts every program-4 review, both seeded and added, to get the full total the list
            // must reach.
            for (int i = 0; i < reviews.length(); i++) if (reviews.getJSONObject(i).getInt("program") == 4) all++;
            int total = all;
            View list = tab(openProgram(CITY_BEATS), 2).findViewById(R.id.recyclerview_list_review);
            // Row 9, the tenth row, marks the end of the first page; the total then needs the
            // second page.
            waitFor("the end of the first page", () -> row(list, 9) != null);
            waitFor("the second page", () -> rows(list) == total);
            settle();
            // Rechecked after settle() so that a repeated page load, which would add duplicate
            // rows, also fails.
            assertEquals(total, rows(list));
        } finally {
            synchronized (Backend.class) {
                while (reviews.length() > seeded) reviews.remove(seeded);
            }
        }
    }

    @Test
    public void aProgramWithoutGenresShowsItsYearAlone() throws Exception {
        // Programs entry 3 is the City Beats program that openProgram(CITY_BEATS) opens.
        JSONObject cityBeats = backendData().getJSONArray("programs").getJSONObject(3);
        JSONArray genres = cityBeats.getJSONArray("genres");
        synchronized (Backend.class) {
            cityBeats.put("genres", new JSONArray());
        }
        try {
            // With no genres, the year line keeps its separator, giving "2020 | ".
            assertEquals("2020 | ", text(tab(openProgram(CITY_BEATS), 0), R.id.txt_year));
        } finally {
            synchronized (Backend.class) {
                // The original genres array is put back, so later tests see them.
                cityBeats.put("genres", genres);
            }
        }
    }
}
