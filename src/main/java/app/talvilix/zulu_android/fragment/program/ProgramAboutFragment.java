/*
 * Shows the About tab of a program. It fetches the program by the id stored in PreferencesUtil,
 * reports a screen view to Google Analytics, and then fills the image, title, rating, year, genres
 * and description. The image, title and rating text are also saved in PreferencesUtil, where
 * ProgramClipsFragment reads them for its own header. The stored image is cleared before each
 * fetch. The Facebook and Twitter icons log an analytics event and then open the program's link,
 * or a fixed fallback page when the link is empty.
 */
package app.talvilix.zulu_android.fragment.program;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.ZuluAplication;
import app.talvilix.zulu_android.activity.program.ProgramActivity;
import app.talvilix.zulu_android.helper.GoogleAnalyticsHelper;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.program.Program;
import app.talvilix.zulu_android.utils.PreferencesUtil;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

public class ProgramAboutFragment extends Fragment{

    private GetAPI getAPI;
    private ImageView img_content, link_fb, link_tw;
    private TextView txt_title, txt_rating, txt_description, txt_year, txt_more, txt_exclusive;
    private ProgressBar loading;

    /**
     * Null until the first response arrives; initData and both click handlers read it.
     */
    private Program program;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_program_about, container, false);
        // Cleared before the request, so any reader sees an empty image until this program's image
        // is saved in initData. ProgramClipsFragment then loads its fixed address instead of an
        // image left from an earlier program.
        PreferencesUtil.getInstance(getActivity()).setPROGRAM_IMAGE("");
        initLayout(view);
        getProgram();
        return view;
    }

    private void initLayout(View v) {
        img_content = (ImageView) v.findViewById(R.id.img_content);
        txt_title = (TextView) v.findViewById(R.id.txt_title);
        txt_year = (TextView) v.findViewById(R.id.txt_year);
        txt_description = (TextView) v.findViewById(R.id.txt_description);
        txt_more = (TextView) v.findViewById(R.id.txt_more);
        txt_rating = (TextView) v.findViewById(R.id.txt_rating);
        loading = (ProgressBar) v.findViewById(R.id.loading);
        link_fb = (ImageView) v.findViewById(R.id.link_fb);
        link_tw = (ImageView) v.findViewById(R.id.link_tw);
        txt_exclusive = (TextView) v.findViewById(R.id.txt_exclusive);
    }


    public void getProgram() {
        // The program id comes from the stored preferences, and the first page is always
        // requested.
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.video-app.example/v2_1/program/" + PreferencesUtil.getInstance(getActivity()).getProgramId() + "?page=1");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                program = Program.getProgramFromJson(result);

                // The screen name is the parent program title followed by "/About".
                ZuluAplication.getInstance().getDefaultTracker().setScreenName(program.getParent_program_title() + "/About");
                ZuluAplication.getInstance().getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

                // The spinner is hidden before the views are filled; isDone hides it again.
                loading.setVisibility(View.GONE);
                initData();
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW for it.
     */
    private void openLink(String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    private void initData() {

        // Saves the exclusive flag for other screens, and the badge below is shown only when the
        // flag is set.
        PreferencesUtil.getInstance(getActivity()).setIS_EXCLUSIVE(program.isExclusive());

        if (program.isExclusive()) {
            txt_exclusive.setVisibility(View.VISIBLE);
        } else {
            txt_exclusive.setVisibility(View.GONE);
        }

        link_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event records the program title, the tab and the button before the link is
                // opened.
                GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(getActivity(),
                        program.getTitle(), "Tab_About", "button_fb_icon");

                // An empty link, or the text "null", falls back to the fixed Facebook page.
                if (program.getFacebook().isEmpty() || program.getFacebook().equals("null")) {
                    openLink("https://www.facebook.com/profile.php?id=100000000000000");
                } else {
                    openLink(program.getFacebook());
                }
            }
        });

        link_tw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHelper.getInstance(getActivity()).SendEventGoogleAnalytics(getActivity(),
                        program.getTitle(), "Tab_About", "button_twitter_icon");

                // An empty link, or the text "null", falls back to the fixed Twitter account.
                if (program.getTwitter().isEmpty() || program.getTwitter().equals("null")) {
                    openLink("https://twitter.com/example_account");
                } else {
                    openLink(program.getTwitter());
                }
            }
        });

        // Picasso shows the default image while loading and when the load fails.
        Picasso.with(ZuluAplication.getInstance()).load(program.getImage_support())
                .placeholder(R.mipmap.default1)
                .error(R.mipmap.default1)
                .into(img_content);
        PreferencesUtil.getInstance(getActivity()).setPROGRAM_IMAGE(program.getImage_support());

        txt_title.setText(program.getParent_program_title());
        PreferencesUtil.getInstance(getActivity()).setPROGRAM_TITLE(program.getParent_program_title());

        // For example, a rate of 4.5 with 12 votes gives "4.5 (12 rating)", and the same text is
        // saved for other screens.
        txt_rating.setText(program.getRating().getRate() + " (" + program.getRating().getCount() + " rating)");
        PreferencesUtil.getInstance(getActivity()).setPROGRAM_RATING(txt_rating.getText().toString());

        // Builds e.g. "2016 | Drama, Comedy": every genre except the last is followed by ", ".
        // A program without genres shows the year alone, e.g. "2016 | ".
        String data = program.getRelease_year() + " | ";
        // i is declared outside the loop, so afterwards it points at the last genre. With three
        // genres the loop stops at i = 2; with one genre it does not run and i stays 0.
        int i;
        for (i = 0; i < program.getGenres().size() - 1; i++) {
            data = data + program.getGenres().get(i) + ", ";
        }
        if (!program.getGenres().isEmpty()) {
            data += program.getGenres().get(i);
        }

        txt_year.setText(data);
        // The description is HTML and is shown as formatted text.
        txt_description.setText(Html.fromHtml(program.getDescription()));

        // getActivity returns null once the fragment is detached, and the header refresh is then
        // skipped.
        ProgramActivity activity = (ProgramActivity) getActivity();
        if (activity != null) {
            activity.refreshLayoutHeaderProgramEpisode();
        }
    }


}
