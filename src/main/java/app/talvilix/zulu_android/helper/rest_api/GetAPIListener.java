/*
 * Receives a GetAPI request's outcome text and its completion signal.
 */
package app.talvilix.zulu_android.helper.rest_api;

public interface GetAPIListener {
    public void isSuccess(String s);
    public void isFailed(String s);
    public void isDone();
}
