/*
 * Callbacks for actions on a Comment2 at a list position. like and dislike also receive both count
 * TextViews, so an implementer can update the like and dislike counts together.
 */
package app.talvilix.zulu_android.interface_zulu;

import android.widget.TextView;

import app.talvilix.zulu_android.model.comment.Comment2;

public interface Comment2Listener {
    void like(int pos, Comment2 comment2, TextView tvLike, TextView tvDislike);
    void dislike(int pos, Comment2 comment2, TextView tvLike, TextView tvDislike);
    void report(int pos, Comment2 comment2);
    void reply(int pos, Comment2 comment2);
    void showReply(int pos, Comment2 comment2);
}
