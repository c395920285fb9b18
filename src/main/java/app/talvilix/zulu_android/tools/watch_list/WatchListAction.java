/*
 * Asks the user to confirm adding an item to the list or removing it, then sends the request and
 * reports the outcome. show builds the dialog. On confirm, send flips the row's state through its
 * WatchListListener before the request, flips it back on failure, and on success reports the new
 * flag and, if a listener is set, posts a banner through the slot's ShowWardingWatchListListener.
 * Instances live in five static slots for the whole process, so a listener set on a slot stays
 * until it is replaced.
 */
package app.talvilix.zulu_android.tools.watch_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.talvilix.zulu_android.helper.rest_api.GetAPI;
import app.talvilix.zulu_android.helper.rest_api.GetAPIListener;
import app.talvilix.zulu_android.interface_zulu.ShowWardingWatchListListener;
import app.talvilix.zulu_android.interface_zulu.WatchListListener;

/**
 * Confirms, then adds an item to or removes it from the user's list. Each screen uses its own
 * instance (getInstance..getInstance5), so the banner listener a screen sets reaches its adapters.
 */
public class WatchListAction {

    /**
     * Slots 0 to 4, reached by getInstance through getInstance5 in that order.
     */
    private static final WatchListAction[] instances = new WatchListAction[5];
    private Context context;
    private ShowWardingWatchListListener showWardingWatchListListener;
    private GetAPI getAPI;

    /**
     * A slot is created on first use. Its context is overwritten on every call, so dialogs and
     * requests use whichever context last asked for that slot, while the banner listener set
     * earlier is kept.
     */
    private static WatchListAction getInstance(int index, Context context) {
        if (instances[index] == null) {
            instances[index] = new WatchListAction();
        }
        instances[index].context = context;
        return instances[index];
    }

    public static WatchListAction getInstance(Context context) {
        return getInstance(0, context);
    }

    public static WatchListAction getInstance2(Context context) {
        return getInstance(1, context);
    }

    public static WatchListAction getInstance3(Context context) {
        return getInstance(2, context);
    }

    public static WatchListAction getInstance4(Context context) {
        return getInstance(3, context);
    }

    public static WatchListAction getInstance5(Context context) {
        return getInstance(4, context);
    }

    public void setShowWardingWatchListListener(ShowWardingWatchListListener showWardingWatchListListener) {
        this.showWardingWatchListListener = showWardingWatchListListener;
    }

    /** watchlist is the item's current flag ("true" = in the list); both_type "video" is sent as CONTENT. */
    public void show(final String title, String watchlist, String both_type, final String id, final WatchListListener watchListListener) {
        // Anything but exactly "true", null included, means add. For example, "false" gives the
        // "Add …?" message and the Add button.
        final boolean add = !"true".equals(watchlist);
        // both_type must not be null. Only "video" maps to CONTENT, and every other value maps to
        // PROGRAM.
        final String type = both_type.equals("video") ? "CONTENT" : "PROGRAM";
        new AlertDialog.Builder(context)
                .setMessage(add ? "Add " + title + " to your list?" : "Remove " + title + " from your list?")
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(add ? "Add" : "Remove", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on the positive button. Cancel has a null listener, so it just
                        // closes the dialog.
                        send(title, add, type, id, watchListListener);
                    }
                })
                .show();
    }

    // The icon flips at once; a failed request flips it back.
    private void send(final String title, final boolean add, String type, String id, final WatchListListener watchListListener) {
        setState(add, watchListListener);
        String action = add ? "store" : "destroy";
        // The path is built from "store" or "destroy", then "-watch-list", the type and the id.
        // For example, removing program 42 ends in destroy-watch-list/PROGRAM/42.
        getAPI = GetAPI.getInstance(context, GetAPI.GET, "https://api.streaming.example/v2_1/" + action + "-watch-list/" + type + "/" + id);
        getAPI.execute(new GetAPIListener() {
            @Override
            public void isSuccess(String s) {
                // Passes "true" after an add and "false" after a removal, the same text form of
                // the flag that show reads.
                watchListListener.doShomeThing(String.valueOf(add));
                if (showWardingWatchListListener != null) {
                    showWardingWatchListListener.showMessage(title + (add ? " has been added to your list" : " has been removed from your list"), add);
                }
            }

            @Override
            public void isFailed(String s) {
                // A failure only restores the earlier icon, and no message is shown.
                setState(!add, watchListListener);
            }

            @Override
            public void isDone() {
            }
        });
    }

    private void setState(boolean inList, WatchListListener watchListListener) {
        if (inList) {
            watchListListener.isTrue();
        } else {
            watchListListener.isFalse();
        }
    }
}
