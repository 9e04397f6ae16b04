/*
 * Base for fragments that must restyle their text when reading settings change. onCreate gets the
 * shared MySPEdit and registers a receiver for the font-size action. checkReadMode does nothing
 * here; it runs on every resume and on each matching broadcast, for subclasses to override.
 */
package com.melderen.tangshi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.melderen.tangshi.db.MySPEdit;

public class BaseFragment extends Fragment {
    protected MySPEdit mySPEdit;
    private Receiver receiver;

    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.melderen.change.font.size".equals(intent.getAction())) {
                checkReadMode();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mySPEdit = MySPEdit.getInstance(getActivity());
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melderen.change.font.size");
        // The receiver is registered on the activity, so onDestroy must remove it or the activity
        // keeps holding it.
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed, so teardown still reaches
        // super.onDestroy.
        try {
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkReadMode();
    }

    /**
     * 检查当前阅读模式
     */
    protected void checkReadMode() {

    }
}
