/*
 * Fetches the stream list each time the view is created and, when the reply arrives, gives the
 * list an adapter built from the parsed streams. If the request fails, the list gets no adapter
 * and stays empty.
 */
package app.talvilix.zulu_android.fragment.live_tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.talvilix.zulu_android.R;
import app.talvilix.zulu_android.adapter.more.LiveTvAdapter;
import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.model.livetv.Stream;

/**
 * Live TV page 0: the channel list (first page of the stream endpoint); a tap opens its player.
 */
public class LiveTvFragment extends Fragment {
    private GetAPI getAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_tv, container, false);
        // Final so that the callback can set the adapter when the reply arrives, after this method
        // has returned.
        final RecyclerView recyclerview_live_tv = (RecyclerView) view.findViewById(R.id.recyclerview_live_tv);
        recyclerview_live_tv.setLayoutManager(new LinearLayoutManager(getActivity()));
        getAPI = GetAPI.getInstance(getActivity(), GetAPI.GET, "https://api.streaming.example/v2_1/stream");
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String result) {
                recyclerview_live_tv.setAdapter(new LiveTvAdapter(getActivity(), Stream.getStreamFromJson(result)));
            }

            @Override
            public void isFailed(String reason) {

            }

            @Override
            public void isDone() {

            }
        });
        return view;
    }
}
