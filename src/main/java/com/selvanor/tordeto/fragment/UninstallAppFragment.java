/*
 * Shows a list of app names built from the strings MySQLiteHelper.getUninstallApp("uninstall")
 * returns, with UninstallAppAdapter. Each time the view is created it also advances a shared
 * interstitial-ad counter.
 */
package com.selvanor.tordeto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.adapter.UninstallAppAdapter;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;

import java.util.ArrayList;

public class UninstallAppFragment extends Fragment {
    MySQLiteHelper db;
    ListView mListView;
    ArrayList<String> arraylist;
    UninstallAppAdapter adapter;
    AdMobUtils ad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.applist_layout, container, false);
        // MyUtils.adcount is static, so all fragments that increment it share one count. Only
        // every Total-th creation since the last reset passes false to setInterestitialVisibleJNI,
        // calls loadInterstitial and resets the count to 0.
        MyUtils.adcount++;
        ad = new AdMobUtils(getActivity());
        if (MyUtils.adcount == MyUtils.Total) {
            ad.setInterestitialVisibleJNI(false);
            ad.loadInterstitial();
            MyUtils.adcount = 0;
        }
        mListView = (ListView) root.findViewById(R.id.applist_listview);
        db = new MySQLiteHelper(getActivity());
        arraylist = db.getUninstallApp("uninstall");
        adapter = new UninstallAppAdapter(getActivity(), arraylist);
        mListView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes true back to setInterestitialVisibleJNI, undoing the false that an ad-triggering
        // creation set.
        ad.setInterestitialVisibleJNI(true);
    }
}
