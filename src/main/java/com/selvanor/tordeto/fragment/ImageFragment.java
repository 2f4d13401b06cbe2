/*
 * Shows the image folder from FilePath.IMG as a grid and lets the user add subfolders.
 * onCreateView advances the shared ad counter, builds a FileManager at that root and an
 * ImageFolder that owns the grid adapter, and wires the floating button to a folder-name dialog.
 * The manager and handler are kept in static fields so the static dialog fragment can create the
 * folder and refresh the grid. onResume reloads the current directory into the grid.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.filemanager.FileManager;
import com.selvanor.tordeto.filemanager.FilePath;
import com.selvanor.tordeto.filemanager.ImageFolder;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;
import com.gc.materialdesign.views.ButtonFloat;

public class ImageFragment extends Fragment {
	/**
	 * Static so MyAlertDialogFragment, a static nested class, can reach the same manager and
	 * handler; each onCreateView replaces them.
	 */
	private static String root = null;
	public static FileManager mFileMgr = null;
	static ImageFolder mHandler;
	GridView grid_main ;
	ButtonFloat addbtn;
	private ImageFolder.GridIconAdapter gridadapter;
	FilePath filepath;
	AdMobUtils ad;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.file_image_layout, container, false);
		// Loads an interstitial only when the shared counter reaches MyUtils.Total, then restarts
		// it at 0.
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if(MyUtils.adcount==MyUtils.Total){
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount=0;
		}
		 grid_main = (GridView) view.findViewById(R.id.GridView01);
		 getActivity().getIntent().getIntExtra("BACKGROUND", Color.BLACK);
		 addbtn  = (ButtonFloat) view.findViewById(R.id.buttonFloat);
		 // Shows the folder dialog through the activity's support FragmentManager under the tag
		 // "fragment_edit_name".
		 addbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				FragmentManager fm = getActivity().getSupportFragmentManager();
			     MyAlertDialogFragment dialog = MyAlertDialogFragment. newInstance("Create Folder");
			     dialog.show(fm, "fragment_edit_name");
			}
		});
		 

	        filepath = new FilePath();
			root =filepath.IMG.getPath();
			mFileMgr = new FileManager(root,getActivity());

			// The adapter is an inner instance of this ImageFolder, so it must be created from
			// mHandler and registered with it before updateGrid is called.
			mHandler = new ImageFolder(getActivity() , mFileMgr, root);
			gridadapter = mHandler.new GridIconAdapter();
			mHandler.setGridAdapter(gridadapter);
		
			

			grid_main.setAdapter(gridadapter);
			

			grid_main.setVisibility(View.VISIBLE);
		return view;
	}
	
	@Override
	public void onResume() {
		
		 super.onResume();
		    // Refreshes the listing of the folder currently open in mFileMgr each time the screen
		    // returns.
		    mHandler.updateGrid(mFileMgr.getNextDir(mFileMgr.getCurrentDir(), true));
	}
	
	
	/**
	 * Static with a no-argument constructor and a Bundle for its title, so the framework can
	 * recreate it.
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
		
		EditText mEditText;
		
	    public static MyAlertDialogFragment newInstance(String title) {
	    	MyAlertDialogFragment frag = new MyAlertDialogFragment();
	        Bundle args = new Bundle();
	        args.putString("title", title);
	        frag.setArguments(args);
	        return frag;
	    }

	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
	                .setTitle("Enter Folder Name")
	                .setPositiveButton("Create", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                        
	                    	  // Creates the typed name under the current directory, then redraws
	                    	  // the grid so the new folder appears.
	                    	  mFileMgr.createDir(mFileMgr.getCurrentDir() + "/", mEditText.getText().toString());
	                    	  getDialog().dismiss();
	                    	  mHandler.updateGrid(mFileMgr.getNextDir(mFileMgr.getCurrentDir(), true));
	                    	 
	                       	           }
	                    
	                })
	                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                        dialog.dismiss();
	                    }
	                });
	        
	         LayoutInflater factory = getActivity().getLayoutInflater();
		        // Inflated with no parent because the AlertDialog supplies the container through
		        // setView.
		        final View view = factory.inflate( R.layout.create_folder_dialog, null);
		        
		       // Assigned before the dialog is returned so the Create button's handler can read
		       // the typed name.
		       mEditText = (EditText)view.findViewById( R.id.txt_your_name);
 
 
		       mEditText.requestFocus();
		       b.setView(view);

	        return b.create();
	    }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Restores interstitial visibility whether or not this screen loaded one.
		ad.setInterestitialVisibleJNI(true);
	}
	
	
}
