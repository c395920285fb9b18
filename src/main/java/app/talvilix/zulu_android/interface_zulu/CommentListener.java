/*
 * Callbacks for replying to, or showing the replies of, a Comment at a list position.
 */
package app.talvilix.zulu_android.interface_zulu;

import app.talvilix.zulu_android.model.comment.Comment;

public interface CommentListener {
    void reply(int pos, Comment comment);
    void showReply(int pos, Comment comment);
}
