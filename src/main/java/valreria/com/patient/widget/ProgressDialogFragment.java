package valreria.com.patient.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Modal "loading" dialog. A framework DialogFragment, so that a plain Activity can show it too.
 * Obtained from UiUtils.showProgressDialog.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    /**
     * The message lives in the arguments, so a fragment recreated after a configuration change
     * shows it again.
     */
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString(ARG_MESSAGE));
        dialog.setIndeterminate(true);
        // Touches outside do not close it. The back key still does, since the dialog stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Answers often arrive after the activity has saved its state; a second call does nothing.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
