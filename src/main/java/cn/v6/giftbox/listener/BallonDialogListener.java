/*
 * Callbacks for a dialog's confirm, cancel and get-inspiration actions.
 */
package cn.v6.giftbox.listener;

public interface BallonDialogListener {
    void ok();
    void cancel();
    void onGetInspiration();
}
