/*
 * Builds a dialog titled "Changelog" that shows a ChangeLogRecyclerView inflated from a layout,
 * with an OK button that dismisses it.
 */
package com.obmeno.freeappsnow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import com.smallsmart.purefreeapk.R;

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;

public class ChangelogDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog supplies the container. The layout's
        // root must be a ChangeLogRecyclerView or the cast throws, and getActivity() must be
        // non-null, as it is while the fragment is attached.
        ChangeLogRecyclerView chgList = (ChangeLogRecyclerView) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.changelog_fragment_dialogmaterial, null);

        // Built with the activity from getActivity() and the app's dialog style; the list sets its own
        // content from the layout.
        return new AlertDialog.Builder(getActivity(),R.style.AlertDialogStyle)
                .setTitle("Changelog")
                .setView(chgList)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

    }
}
