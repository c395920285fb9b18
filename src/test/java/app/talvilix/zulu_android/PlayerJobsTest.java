/*
 * Robolectric tests that drive the player, share, rating and comment screens and check each
 * screen's outcome against what the backend reports through api(). Most tests sign in, launch the
 * home screen, tap a list row, and use next() to step into the activity that tap started. The
 * comment helpers find rows by scrolling the RecyclerView one position at a time so that a view
 * holder exists for each row. Tests that post or change data read counts from the backend before
 * and after. Main-looper time is advanced explicitly with play(), so the player's timed work only
 * runs for as long as a test allows.
 */
package app.talvilix.zulu_android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dailymotion.websdk.DMWebVideoView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import app.talvilix.zulu_android.activity.comment.CommentActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageActivity;
import app.talvilix.zulu_android.activity.detail.DetailPageYouTubeActivity;
import app.talvilix.zulu_android.model.comment.Data2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerJobsTest extends AppTestBase {

    /** What the backend answers the signed-in user ana. */
    private static JSONObject api(String path) throws Exception {
        // The request URL is the fixed v2_1 base with path appended. The Access-Token header
        // always carries the same user's token, so api() reads that user's view whichever user a
        // test signed in as.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.streaming.example/v2_1/" + path).openConnection();
        c.setRequestProperty("Access-Token", "token-ana");
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token, which is then
            // parsed as a single JSON object. An error status makes getInputStream throw an
            // IOException, and an empty body makes next() throw.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    private static void play(Duration time) {
        // Moves the main looper's clock forward by time and runs the tasks that fall due in that
        // span. This is how a test lets the player run for a given number of seconds.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Clicks view id {@code id} in row {@code position} of the list once it has rows. */
    private static void clickRow(Activity activity, int list, int position, int id) throws Exception {
        RecyclerView rv = activity.findViewById(list);
        // The row has to exist in the adapter before it can be scrolled to, so position 0 needs a
        // count of at least 1.
        waitFor("rows in the list", () -> rv.getAdapter().getItemCount() > position);
        // scrollToPosition only requests a layout. Idling the main looper lets that layout run, so
        // findViewHolderForAdapterPosition returns a holder instead of null for a row that was off
        // screen.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the child view id inside the row's item view, not to the row itself.
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    /** Signed in as {@code user}, the app opens must-see row {@code position} in the player. */
    private static Activity playMustSee(String user, int position) throws Exception {
        signedIn();
        // The token pair follows the "token-"/"refresh-" plus user pattern; user "ana" gives
        // token-ana, the same token api() sends. These values are written after signedIn(), so
        // they are the ones in place when launch() runs.
        prefs().setUSER_TOKEN("token-" + user);
        prefs().setREFRESH_TOKEN("refresh-" + user);
        Activity home = launch();
        // Taps the content image of the chosen must-see row; next(home) then returns the activity
        // that this tap started.
        clickRow(home, R.id.recyclerview_must_see, position, R.id.img_content);
        return next(home);
    }

    private static String text(Activity activity, int id) {
        // Searches from the decor view, so ids anywhere in the window are found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerview_comment);
    }

    private static int mainComments() throws Exception {
        // Only total_main_comment is used from this answer for content 1002; the comments in the
        // answer are ignored.
        return api("get-hearsay-main-comment/1002/desc/2/1").getJSONObject("data").getInt("total_main_comment");
    }

    private static int replies(String comment) throws Exception {
        // The comment id goes into the path between fixed segments, including an empty one, and
        // only total_reply_comment is read back.
        return api("get-hearsay-reply-comment/1002/" + comment + "//asc/all").getJSONObject("data").getInt("total_reply_comment");
    }

    /** The comment screen the player opens for content 1002, with all its comments. */
    private static Activity openComments() throws Exception {
        // Opens the player as the same user whose token api() sends, so the counts read through
        // api() match what this screen shows.
        Activity player = playMustSee("ana", 0);
        player.findViewById(R.id.img_comment).performClick();
        Activity comments = next(player);
        int total = mainComments();
        // Waits until the adapter holds exactly the backend's total, so later lookups by text can
        // reach every main comment.
        waitFor("all the comments", () -> list(comments).getAdapter().getItemCount() == total);
        return comments;
    }

    private static View rowWith(Activity activity, String comment) {
        RecyclerView rv = list(activity);
        // This is a linear search by text. Each position is scrolled to and the looper idled so
        // that its holder exists; when two rows share a text, the first one wins.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (text(row, R.id.txt_comment).equals(comment)) return row;
        }
        // Failing here makes any lookup also act as an assertion that the comment is shown.
        throw new AssertionError("no row " + comment);
    }

    /** The comment field beside the send button (the rows have their own txt_comment). */
    private static TextView input(Activity activity) {
        // findViewById returns the first match in a depth-first search, so starting from the send
        // button's parent keeps the lookup inside the input bar.
        return ((View) activity.findViewById(R.id.btn_comment).getParent()).findViewById(R.id.txt_comment);
    }

    private static String text(View view, int id) {
        // A missing id causes a NullPointerException, and a view that is not a TextView causes a
        // ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int lastTime(String contentId) throws Exception {
        // Only the first continue-watching entry is read. The assertion fails if that entry
        // belongs to a different content, so the watched content has to be at the head of the
        // list.
        JSONObject w = api("get-continue-watching/2").getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals(contentId, w.getString("content_id"));
        return w.getInt("last_time");
    }

    @Test
    public void watchFromContinueWatchingResumesAndStoresProgress() throws Exception {
        signedIn();
        // The view total is read before launch, so the later check can require exactly one more
        // view from opening the player.
        int views = api("log-activity").getJSONObject("data").getInt("total");
        Activity home = launch();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(2);
        // The continue-watching list sits on page index 2 of the home ViewPager, selected just
        // before.
        clickRow(home, R.id.recyclerview_continue_watching, 0, R.id.img_content);
        // peekNextStartedActivity reads the intent without consuming it, so next(home) can still
        // open that same activity. The seek value defaults to 0 when the extra is absent.
        Intent row = shadowOf(home).peekNextStartedActivity();
        String content = row.getStringExtra("content_id");
        long seek = row.getLongExtra("seek", 0);
        Activity player = next(home);
        assertTrue(player instanceof DetailPageActivity);
        assertEquals(row.getStringExtra("title"), text(player, R.id.txt_sub_title));
        waitFor("the view stored", () -> api("log-activity").getJSONObject("data").getInt("total") == views + 1);

        play(Duration.ofSeconds(1));
        // One second in, the stored last_time equals the resume offset. Five seconds later it must
        // equal seek + 5; for example, a seek of 120 gives 120 and then 125.
        waitFor("the resume mark stored", () -> lastTime(content) == seek);
        play(Duration.ofSeconds(5));
        waitFor("5 s later", () -> lastTime(content) == seek + 5);
    }

    @Test
    public void videoEndShowsTheNextEpisodeWhichOpensOnClick() throws Exception {
        Activity player = playMustSee("dimas", 0);
        // The next-episode panel is filled before playback ends, so its title and episode label
        // can be checked right away.
        waitFor("the next episode", () -> text(player, R.id.txt_next_title).equals("Low Tide"));
        assertEquals("Episode 2", text(player, R.id.txt_next_episode));
        play(Duration.ofSeconds(1));
        ((DMWebVideoView) player.findViewById(R.id.dmWebVideoView)).seek(1795);
        play(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, player.findViewById(R.id.lyt_next_episode).getVisibility());

        player.findViewById(R.id.img_next).performClick();
        // Tapping next finishes the current player, so the new episode replaces it instead of
        // stacking on top.
        assertTrue(player.isFinishing());
        Activity nextEpisode = next(player);
        assertEquals("Low Tide", text(nextEpisode, R.id.txt_sub_title));
    }

    @Test
    public void shareSendsTheVideoLinkToTheChosenApp() throws Exception {
        Activity player = playMustSee("ana", 0);
        // Robolectric's package manager resolves nothing on its own. Registering one handler for
        // ACTION_SEND with text/plain gives the share chooser exactly one entry, at index 0.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "Composer";
        twitter.nonLocalizedLabel = "Twitter";
        shadowOf(player.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        player.findViewById(R.id.img_share).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // getNextStartedActivity consumes the intent the chosen item started, which should target
        // the registered package.
        Intent shared = shadowOf(player).getNextStartedActivity();
        assertEquals("com.twitter.android", shared.getPackage());
        // The expected link embeds content id 1002 and lowercase hyphenated forms of the program
        // and episode titles.
        assertEquals("http://video-portal.example/program/1-102-1002/harbour-lights/the-return", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void youTubeContentOpensTheYouTubePlayer() throws Exception {
        signedIn();
        Activity home = launch();
        home.findViewById(R.id.img_search).performClick();
        Activity search = next(home);
        ((TextView) search.findViewById(R.id.txt_search)).setText("Kitchen Wars trailer");
        clickRow(search, R.id.recyclerview_search, 0, R.id.img_content);
        Activity player = next(search);
        assertTrue(player instanceof DetailPageYouTubeActivity);
        // The embed URL loaded into the WebView has to ask for autoplay from second 0.
        assertEquals("https://www.youtube.com/embed/kitchenwars1?autoplay=1&start=0",
                shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void rateVideo() throws Exception {
        Activity player = playMustSee("ana", 0);
        player.findViewById(R.id.img_rate).performClick();
        Activity rate = next(player);
        // The rating line uses the format average followed by the count in parentheses, as in "4.5
        // (2 rating)".
        waitFor("the rating", () -> text(rate, R.id.txt_rating).equals("4.5 (2 rating)"));
        rate.findViewById(R.id.rate_4).performClick();
        rate.findViewById(R.id.btn_rate).performClick();
        waitFor("the thanks", () -> ShadowToast.getTextOfLatestToast().trim().equals("Thanks for rating"));
        // check-rating returns the stored star value as the integer in data, so a 4-star tap must
        // store 4.
        assertEquals(4, api("check-rating/1002").getInt("data"));
    }

    @Test
    public void rateWithoutAStarAsksForOne() throws Exception {
        // Must-see row 2 opens content that has no ratings, as the "0 (0 rating)" wait shows.
        Activity player = playMustSee("ana", 2);
        player.findViewById(R.id.img_rate).performClick();
        Activity rate = next(player);
        waitFor("the rating", () -> text(rate, R.id.txt_rating).equals("0 (0 rating)"));
        rate.findViewById(R.id.btn_rate).performClick();
        // This is asserted without waiting, so the refusal has to happen on the click itself,
        // before any request is sent.
        assertEquals("Opss.. Please give your rate", ShadowToast.getTextOfLatestToast().trim());
    }

    @Test
    public void backFromCommentsPlaysTheVideoAgain() throws Exception {
        Activity player = playMustSee("ana", 0);
        DMWebVideoView video = player.findViewById(R.id.dmWebVideoView);
        play(Duration.ofSeconds(1));
        player.findViewById(R.id.img_comment).performClick();
        // The pause is checked before next(), so opening comments has to pause the video on the
        // click itself.
        assertTrue(video.paused);
        Activity comments = next(player);
        comments.onBackPressed();
        // Robolectric does not deliver activity results by itself. receiveResult passes the
        // comment screen's result code and intent to the player, as returning would.
        shadowOf(player).receiveResult(comments.getIntent(), shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        play(Duration.ofSeconds(1));
        assertFalse(video.paused);
    }

    @Test
    public void commentsShowTheirCountsAndThreads() throws Exception {
        Activity comments = openComments();
        // The title is the backend's main-comment total followed by " Comments".
        assertEquals(mainComments() + " Comments", text(comments, R.id.txt_title));
        View sari = rowWith(comments, "Sari is back! Finally.");
        // This comment has two likes and replies, so both its child-comment area and its view-all
        // link show.
        assertEquals("2", text(sari, R.id.txt_count_like));
        assertEquals(View.VISIBLE, sari.findViewById(R.id.lyt_Child_Comment).getVisibility());
        assertEquals(View.VISIBLE, sari.findViewById(R.id.txt_view_all).getVisibility());
    }

    @Test
    public void postComment() throws Exception {
        Activity comments = openComments();
        // The total is read before posting, so the waits below can require exactly one more
        // comment.
        int total = mainComments();
        input(comments).setText("Best episode so far");
        comments.findViewById(R.id.btn_comment).performClick();
        waitFor("the new count", () -> text(comments, R.id.txt_title).equals((total + 1) + " Comments"));
        waitFor("every comment", () -> list(comments).getAdapter().getItemCount() == total + 1);
        // The new comment is expected at position 0, which means the newest comment is shown
        // first.
        assertEquals("Best episode so far", text(list(comments).findViewHolderForAdapterPosition(0).itemView, R.id.txt_comment));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        Activity comments = openComments();
        int total = mainComments();
        comments.findViewById(R.id.btn_comment).performClick();
        // A visible send button is used as the sign that the click has been handled.
        waitFor("the answer", () -> comments.findViewById(R.id.btn_comment).getVisibility() == View.VISIBLE);
        // The backend count is unchanged, so the empty text was never stored.
        assertEquals(total, mainComments());
        assertEquals(total + " Comments", text(comments, R.id.txt_title));
    }

    @Test
    public void likeThenDislikeAComment() throws Exception {
        View row = rowWith(openComments(), "That letter has to be from her father.");
        row.findViewById(R.id.lyt_like).performClick();
        // The like goes from 0 to 1 while the dislike stays at 1. Disliking then moves the dislike
        // to 2 and the like back to 0, so switching the vote removes the earlier one.
        waitFor("the like", () -> text(row, R.id.txt_count_like).equals("1"));
        assertEquals("1", text(row, R.id.txt_count_dislike));
        row.findViewById(R.id.lyt_dislike).performClick();
        waitFor("the dislike", () -> text(row, R.id.txt_count_dislike).equals("2"));
        assertEquals("0", text(row, R.id.txt_count_like));
    }

    @Test
    public void reportAComment() throws Exception {
        rowWith(openComments(), "Who else noticed the boat name?").findViewById(R.id.txt_report).performClick();
        // The report dialog is cast to the support-library AlertDialog, so it is fetched through
        // ShadowDialog.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Spam", dialog.getListView().getItemAtPosition(1));
        // Item 1 ("Spam") has to be selected before the positive button, which sends the report.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the answer", () -> "Thank you, the comment has been reported.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void replyToAComment() throws Exception {
        Activity comments = openComments();
        rowWith(comments, "Sari is back! Finally.").findViewById(R.id.txt_view_all).performClick();
        Activity replies = next(comments);
        int total = replies("1");
        // The replies list has one row more than the reply total. The new reply is later checked
        // at position 1, so position 0 is not a reply.
        waitFor("all the replies", () -> list(replies).getAdapter().getItemCount() == total + 1);
        assertEquals(total + " - ALL Replies", text(replies, R.id.txt_title));
        input(replies).setText("Me too");
        replies.findViewById(R.id.btn_comment).performClick();
        // The title follows the "N - ALL Replies" format, and posting must raise N by one.
        waitFor("the new count", () -> text(replies, R.id.txt_title).equals((total + 1) + " - ALL Replies"));
        assertEquals("Me too", text(list(replies).findViewHolderForAdapterPosition(1).itemView, R.id.txt_comment));
    }

    @Test
    public void threadedCommentsOpenWithTheirExtras() throws Exception {
        signedIn();
        // CommentActivity is built directly with only a CONTENT_ID extra, skipping the player.
        Activity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("CONTENT_ID", "1002")).setup().get();
        int total = mainComments(), replies = replies("1");
        waitFor("all the comments", () -> list(comments).getAdapter().getItemCount() == total);
        // This screen's count label uses a lowercase "comments", unlike the title on the player's
        // comment screen.
        assertEquals(total + " comments", text(comments, R.id.txt_count_comment));
        rowWith(comments, "Sari is back! Finally.").findViewById(R.id.lyt_reply).performClick();
        // Expanding a thread inserts its replies inline, so the list grows from total to total +
        // replies.
        waitFor("the thread", () -> list(comments).getAdapter().getItemCount() == total + replies);
        rowWith(comments, "Sari is back! Finally.").findViewById(R.id.txt_reply).performClick();
        // Tapping reply names the author of the comment being answered in txt_reply_To.
        assertEquals("Replying to Citra Dewi", text(comments, R.id.txt_reply_To));
        input(comments).setText("Threaded hello");
        comments.findViewById(R.id.btn_comment).performClick();
        waitFor("the reply", () -> list(comments).getAdapter().getItemCount() == total + replies + 1);
        // rowWith throws when the text is absent, so this line asserts that the reply is shown.
        rowWith(comments, "Threaded hello");
    }

    @Test
    public void playerWithoutAVideoStillClosesAndStopsItsTimer() throws Exception {
        signedIn();
        // Built with no intent extras, so the player has no video to load.
        ActivityController<DetailPageActivity> controller = Robolectric.buildActivity(DetailPageActivity.class).setup();
        DetailPageActivity player = controller.get();
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // The lifecycle is run through to destroy after finishing, as the system would do.
        controller.pause().stop().destroy();
        View overlay = player.findViewById(R.id.lyt_on_touch);
        overlay.setVisibility(View.VISIBLE);
        // The overlay is forced visible and 6 s are played. If a timer still ran after destroy and
        // hid the overlay, the assertion would fail.
        play(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void commentsThatCannotBeSentKeepTheirText() throws Exception {
        Activity comments = openComments();
        rowWith(comments, "Sari is back! Finally.").findViewById(R.id.txt_view_all).performClick();
        Activity replies = next(comments);
        // More than one row means at least one reply is loaded beyond the first row.
        waitFor("the replies", () -> list(replies).getAdapter().getItemCount() > 1);
        unreachable("store-hearsay-comment");
        for (Activity screen : new Activity[]{comments, replies}) {
            // The toast record is cleared on each pass, so a toast from the earlier screen cannot
            // satisfy the wait.
            ShadowToast.reset();
            input(screen).setText("Lost in the tunnel");
            screen.findViewById(R.id.btn_comment).performClick();
            waitFor("the failure", () -> screen.getString(R.string.failed).equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the field must still hold the typed text on both screens.
            assertEquals("Lost in the tunnel", input(screen).getText().toString());
        }
    }

    @Test
    public void aPostRightAfterShowingRepliesIsATopLevelComment() throws Exception {
        signedIn();
        Activity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("CONTENT_ID", "1002")).setup().get();
        int total = mainComments();
        waitFor("all the comments", () -> list(comments).getAdapter().getItemCount() == total);
        // The thread is expanded, but no reply target is picked with txt_reply, so the post must
        // count as a new main comment.
        rowWith(comments, "Sari is back! Finally.").findViewById(R.id.lyt_reply).performClick();
        input(comments).setText("A word for everyone");
        comments.findViewById(R.id.btn_comment).performClick();
        waitFor("one more main comment", () -> mainComments() == total + 1);
    }

    @Test
    public void theLastPageOfMainCommentsKeepsItsCount() {
        // The last page has a null next_page_url and an empty comment array, yet its total of 3 is
        // still parsed.
        Data2 last = Data2.getDataFromJson("{\"data\":{\"next_page_url\":null,\"total_main_comment\":3,\"comment\":[]}}");
        assertEquals(3, last.getTotal_main_comment());
        assertEquals(0, last.getComments().size());
    }
}
