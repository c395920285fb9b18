package app.talvilix.zulu_android.model.live_Streaming;

import java.io.Serializable;

/**
 * One chat message of a live stream: the sender's name and the text.
 */
public class DataChat implements Serializable {
    private String name, content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
