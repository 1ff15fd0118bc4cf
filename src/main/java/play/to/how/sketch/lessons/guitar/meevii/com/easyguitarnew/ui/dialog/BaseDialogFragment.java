/*
 * Gives dialog fragments a shared base: an optional close button that dismisses, clicks forwarded
 * to one ClickListener, and a DismissListener that fires on each dismissal unless
 * dismissWithoutCallback turned it off. The dismissHandled flag is shared between
 * dismissWithoutCallback and onDismiss, and onDismiss resets it, so turning the callback off lasts
 * for one dismissal only. show removes this instance before adding it again under the given tag.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import real.guitar.learn.chords.tuner.play.songs.tiles.pocket.rhythm.game.R;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    private ClickListener clickListener;
    private DismissListener dismissListener;
    /**
     * True by default; only dismissWithoutCallback clears it, and onDismiss sets it back after the
     * next dismissal.
     */
    private boolean dismissHandled = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layouts without a view whose id is close are allowed; the lookup then returns null and
        // nothing is wired.
        View closeBtn = view.findViewById(R.id.close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(this::onCloseClick);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, showsDialog is turned off before the super call, so the framework
        // handles the view as a plain fragment instead of placing it in a dialog that does not
        // exist.
        if (getDialog() == null && getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(this, view);
        }
    }

    public void dismissWithoutCallback() {
        dismissHandled = false;
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null && dismissHandled) {
            dismissListener.onDismiss(this);
        }
        dismissHandled = true;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removal runs as its own transaction before the add, so showing an instance that is
            // already added does not add it twice; any exception from either step is printed and
            // swallowed.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ClickListener {
        void onClick(BaseDialogFragment dialog, View view);
    }

    public interface DismissListener {
        void onDismiss(BaseDialogFragment dialog);
    }
}
