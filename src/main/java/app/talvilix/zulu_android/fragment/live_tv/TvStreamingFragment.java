/*
 * Runs the live streaming page. onCreateView looks up the views and requests the stream. The reply
 * sets the title, fills the camera list and starts a player URL when there are cameras, and, if
 * comments are on, starts a repeating timer that fetches new chat on the UI thread. The chat
 * list's size is the offset asked of the server. The host switches full screen through
 * setFullScreenYotube and stops polling with cancelTimer.
 */
package app.talvilix.zulu_android.fragment.live_tv;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.adapter.live_tv.child.CameraAdapter;
import app.talvilix.zulu_android.adapter.live_tv.child.ChatAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.LiveSreamingListener;
import app.talvilix.zulu_android.model.live_Streaming.DataChat;
import app.talvilix.zulu_android.model.live_Streaming.LiveStriming;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.google.android.gms.analytics.HitBuilders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Live streaming page: a web player for the chosen camera, the camera grid, and, when the stream
 * allows comments, a chat polled every CHAT_PERIOD ms with a field to post.
 */
public class TvStreamingFragment extends Fragment {
    /**
     * Base of the stream, chat-list and chat-post endpoints.
     */
    private final String URL_API = "https://api.streaming.example/v2_1/";
    /**
     * Gap in ms between chat polls; the first poll runs at once.
     */
    private final long CHAT_PERIOD = 5000;

    private FrameLayout lyt_player;
    private WebView web_view;
    private LinearLayout lyt_content, lyt_chat;
    private TextView txt_title;
    private RecyclerView recyclerview_camera, recyclerview_chat;
    private EditText txt_comment;
    private ChatAdapter chatAdapter;
    /**
     * Passed to ChatAdapter; getChat sends its size as the count of messages already held.
     */
    private final ArrayList<DataChat> dataChats = new ArrayList<>();
    /**
     * Scheduled only when comments are on; cancelTimer is safe either way.
     */
    private final Timer timer = new Timer();
    /**
     * The current mode; the full-screen button uses it to pick the next orientation and mode.
     */
    private boolean fullScreen = false;
    /**
     * The height from the layout, saved before any change so that leaving full screen can restore
     * it.
     */
    private int playerHeight;
    private GetAPI getAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_streaming, container, false);
        initLayout(view);
        getLiveStreaming();
        return view;
    }

    private void initLayout(View v) {
        lyt_player = (FrameLayout) v.findViewById(R.id.lyt_player);
        playerHeight = lyt_player.getLayoutParams().height;
        web_view = (WebView) v.findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient());
        lyt_content = (LinearLayout) v.findViewById(R.id.lyt_content);
        lyt_chat = (LinearLayout) v.findViewById(R.id.lyt_chat);
        txt_title = (TextView) v.findViewById(R.id.txt_title);
        recyclerview_camera = (RecyclerView) v.findViewById(R.id.recyclerview_camera);
        recyclerview_camera.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview_chat = (RecyclerView) v.findViewById(R.id.recyclerview_chat);
        recyclerview_chat.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Attached while still empty, so polled messages can be applied as soon as polling starts.
        chatAdapter = new ChatAdapter(getActivity(), dataChats);
        recyclerview_chat.setAdapter(chatAdapter);
        txt_comment = (EditText) v.findViewById(R.id.txt_comment);

        ImageView img_full_screen = (ImageView) v.findViewById(R.id.img_full_screen);
        img_full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the orientation for the mode being entered: landscape when entering full
                // screen, portrait when leaving.
                getActivity().setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setFullScreenYotube(!fullScreen);
            }
        });
        ImageView btn_comment = (ImageView) v.findViewById(R.id.btn_comment);
        btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postChat();
            }
        });
    }

    private void getLiveStreaming() {
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, URL_API + "live-streaming");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // After cancelTimer (screen closing) the timer cannot be scheduled any more.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Parsed before any view is touched; getDatas() holds the cameras.
                LiveStriming liveStriming = LiveStriming.getLiveStrimingFromJson(result);
                txt_title.setText(liveStriming.getTitle());
                // CameraAdapter reads the first camera at once, so it needs at least one.
                if (!liveStriming.getDatas().isEmpty()) {
                    CameraAdapter cameraAdapter = new CameraAdapter(getActivity(), liveStriming);
                    cameraAdapter.setLiveSreamingListener(new LiveSreamingListener() {
                        @Override
                        public void liveStreaming(String liveStreamingApi) {
                            // Each camera tap loads that camera's URL into the same player.
                            web_view.loadUrl(liveStreamingApi);
                        }
                    });
                    recyclerview_camera.setAdapter(cameraAdapter);
                    // The camera picked last (CameraAdapter stores it) plays first, else camera 1.
                    String source = PreferencesUtil.getInstance(getActivity()).getID_VIDEO();
                    web_view.loadUrl(source.isEmpty() ? liveStriming.getDatas().get(0).getSource() : source);
                }
                if (liveStriming.isComment()) {
                    lyt_chat.setVisibility(View.VISIBLE);
                    recyclerview_chat.setVisibility(View.VISIBLE);
                    // Delay 0 and period CHAT_PERIOD: the first poll runs at once, then one every
                    // 5000 ms on the Timer's own thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Timer tasks run on a background thread, so the post moves getChat
                            // and its adapter updates onto the main thread.
                            recyclerview_chat.post(new Runnable() {
                                @Override
                                public void run() {
                                    getChat();
                                }
                            });
                        }
                    }, 0, CHAT_PERIOD);
                }
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    /**
     * Asks only for the messages after the ones already shown: {"data":[{name, content}…]}.
     */
    private void getChat() {
        // The path ends with the number of messages held, so with 12 held it asks for
        // .../live-streaming-chat/12.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, URL_API + "live-streaming-chat/" + dataChats.size());
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                try {
                    // If the data array is missing, or any entry lacks name or content, an
                    // exception is thrown and the whole batch is dropped.
                    JSONArray array = new JSONObject(result).getJSONArray("data");
                    ArrayList<DataChat> news = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        DataChat dataChat = new DataChat();
                        dataChat.setName(array.getJSONObject(i).getString("name"));
                        dataChat.setContent(array.getJSONObject(i).getString("content"));
                        news.add(dataChat);
                    }
                    // An empty batch changes nothing, so a quiet chat does not scroll the list.
                    if (!news.isEmpty()) {
                        chatAdapter.updateAll(news);
                        // Scrolls to the last index of dataChats, for example position 2 when 3
                        // messages are held.
                        recyclerview_chat.scrollToPosition(dataChats.size() - 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    /**
     * The posted message comes back with the next poll.
     */
    private void postChat() {
        // Trimmed, so input that is only whitespace sends nothing.
        String content = txt_comment.getText().toString().trim();
        if (content.isEmpty())
            return;
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.POST, URL_API + "store-live-streaming-chat");
        // The server gets the signed-in user's id along with the text.
        getAPI.addPair("user_id", PreferencesUtil.getInstance(getActivity()).getUserId());
        getAPI.addPair("content", content);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                // The field is cleared only on success, so after a failed post the text is still
                // there to try again.
                txt_comment.setText("");
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
    }

    /**
     * Reports the mode last set by setFullScreenYotube.
     */
    public boolean getFullScreen() {
        return fullScreen;
    }

    /**
     * Full screen leaves only the player; the caller sets the orientation.
     */
    public void setFullScreenYotube(boolean fullScreen) {
        this.fullScreen = fullScreen;
        lyt_content.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        // MATCH_PARENT fills the screen in full-screen mode; otherwise the saved height comes
        // back.
        lyt_player.getLayoutParams().height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : playerHeight;
        // Needed because changing the LayoutParams field in place does not start a new layout pass
        // by itself.
        lyt_player.requestLayout();
    }

    public void cancelTimer() {
        // Cancels the chat polling and ends the timer's thread; a poll already posted to the list
        // may still run once.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume logs a screen view under this fixed path.
        ZuluAplication.getInstance().getDefaultTracker().setScreenName("Live TV/Live Streaming");
        ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
    }
}
