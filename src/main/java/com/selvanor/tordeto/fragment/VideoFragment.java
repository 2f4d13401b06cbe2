/*
 * Browses the video folder from FilePath.VIDEO as a grid, with a floating button that creates
 * subfolders and menu items that delete or export the ticked videos. onCreateView builds one
 * FileManager rooted at that folder and one VdoEvent handler that wraps it. Both are kept in
 * static fields so the nested dialog fragment can reach them. The handler owns the grid's adapter,
 * and updateVdos, given the listing from getNextDir on the current directory, refreshes the grid.
 * That refresh runs after a folder is created and on every resume. The menu listeners hand delete
 * and export straight to the handler.
 */
package com.selvanor.tordeto.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.filemanager.FileManager;
import com.selvanor.tordeto.filemanager.FilePath;
import com.selvanor.tordeto.filemanager.VdoEvent;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;
import com.gc.materialdesign.views.ButtonFloat;

public class VideoFragment extends Fragment {
    /**
     * Root path of the video folder, read from FilePath.VIDEO each time the view is created.
     */
    private static String root;
    GridView grid_main;
    /**
     * Static so MyAlertDialogFragment, a static nested class with no reference to this fragment,
     * can refresh the grid. It is replaced whenever a new view is created.
     */
    static VdoEvent mHandler;
    /**
     * Holds the current directory that both the grid and the create-folder dialog work in. It must
     * be set by onCreateView before the dialog's Create button is pressed.
     */
    public static FileManager mFileMgr;
    FilePath filepath;
    private VdoEvent.VideoAdapter gridadapter;
    ButtonFloat addbtn;
    AdMobUtils ad;
    /**
     * Asks for a folder name and creates that folder inside the file manager's current directory.
     * The title put in the arguments is never read; the dialog sets its own fixed title.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
        public static MyAlertDialogFragment newInstance(String title) {
            MyAlertDialogFragment frag = new MyAlertDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            frag.setArguments(args);
            return frag;
        }

        EditText mEditText;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
                    .setTitle("Enter Folder Name")
                    .setPositiveButton("Create",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // Appends "/" to the current directory and passes the typed
                                    // text as the new folder's name. An empty name is passed on
                                    // unchanged.
                                    mFileMgr.createDir(mFileMgr.getCurrentDir()
                                            + "/", mEditText.getText()
                                            .toString());

                                    // Dismisses first, then lists the current directory again so
                                    // the new folder shows in the grid.
                                    getDialog().dismiss();
                                    mHandler.updateVdos(mFileMgr.getNextDir(
                                            mFileMgr.getCurrentDir(), true));
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                }
                            });

            // Inflated with a null parent because the AlertDialog builder, not a view group, takes
            // ownership of this layout through setView.
            View view = getActivity().getLayoutInflater().inflate(
                    R.layout.create_folder_dialog, null);

            mEditText = (EditText) view.findViewById(R.id.txt_your_name);
            mEditText.requestFocus();
            b.setView(view);
            return b.create();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.file_image_layout, container,
                false);
        // Same shared counter as the other fragments: only every Total-th view creation loads an
        // interstitial and resets adcount to 0.
        MyUtils.adcount++;
        ad = new AdMobUtils(getActivity());
        if (MyUtils.adcount == MyUtils.Total) {
            ad.setInterestitialVisibleJNI(false);
            ad.loadInterstitial();
            MyUtils.adcount = 0;
        }
        grid_main = (GridView) view.findViewById(R.id.GridView01);
        getActivity().getIntent().getIntExtra("BACKGROUND", Color.BLACK);
        addbtn = (ButtonFloat) view.findViewById(R.id.buttonFloat);
        // Opens the create-folder dialog through the activity's support FragmentManager under the
        // tag "fragment_edit_name".
        addbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                MyAlertDialogFragment.newInstance("Create Folder").show(fm, "fragment_edit_name");
            }
        });


        // The order matters: the FileManager must exist before VdoEvent takes it, and the handler
        // must exist before its inner adapter can be made.
        filepath = new FilePath();
        root = filepath.VIDEO.getPath();
        mFileMgr = new FileManager(root, getActivity());
        mHandler = new VdoEvent(getActivity(), mFileMgr, root);

        // The adapter is an inner class of the handler, so it is bound to this VdoEvent
        // instance.
        gridadapter = mHandler.new VideoAdapter();
        mHandler.setvdoAdapter(gridadapter);
        grid_main.setAdapter(gridadapter);
        // Without this flag the framework never calls onCreateOptionsMenu, so the Delete and
        // Export items would not appear.
        setHasOptionsMenu(true);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-lists the current directory on every resume with the same getNextDir(getCurrentDir(),
        // true) call the Create button uses.
        mHandler.updateVdos(mFileMgr.getNextDir(mFileMgr.getCurrentDir(), true));

    }

    /**
     * Delete and export of the ticked videos. They answer through click listeners, which run
     * before MainActivity's onOptionsItemSelected takes every item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem.OnMenuItemClickListener click = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Item id 1 is "Delete". Any other id goes to export, and the only other item
                // added is id 2, "Export".
                if (item.getItemId() == 1)
                    mHandler.DeleteVdoList();
                else
                    mHandler.exportVdoFile();
                return true;
            }
        };
        menu.add(0, 1, 0, "Delete").setOnMenuItemClickListener(click);
        menu.add(0, 2, 0, "Export").setOnMenuItemClickListener(click);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes true back to setInterestitialVisibleJNI after a possible false set during view
        // creation.
        ad.setInterestitialVisibleJNI(true);
    }
}
