/*
 * Single callback that hands the implementer a liveStreamingApi string to act on.
 */
package app.talvilix.zulu_android.interface_zulu;

public interface LiveSreamingListener {
    void liveStreaming(String liveStreamingApi);
}
