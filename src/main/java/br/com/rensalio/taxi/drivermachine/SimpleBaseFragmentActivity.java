/*
 * Each screen registers a NetworkStateReceiver for connectivity broadcasts from onCreate to
 * onDestroy, and fetches ConnectivityObj on resume and releases it on pause. Connectivity changes
 * arrive through networkStatusChangeCallback, which shows or hides the no-network header.
 * attachBaseContext wraps the base context in a configuration carrying the saved theme before
 * anything else runs.
 */
package br.com.rensalio.taxi.drivermachine;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import br.com.rensalio.taxi.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConnectivityObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;

/**
 * Base for the screens that work without a logged driver (login, registration, terms). It applies
 * the saved theme like BaseActivity and shows the no-network header when the layout includes it.
 */
public abstract class SimpleBaseFragmentActivity extends FragmentActivity implements INetworkStatusChangeReceiver {

    /**
     * Handler on the main looper, so subclasses can post UI work from any thread.
     */
    protected Handler h;

    private NetworkStateReceiver networkStateReceiver;
    private ConnectivityObj connObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it already exists for anything super.onCreate
        // triggers.
        h = new Handler(Looper.getMainLooper());
        super.onCreate(savedInstanceState);

        networkStateReceiver = new NetworkStateReceiver();
        // Paired with unregisterReceiver in onDestroy; the receiver is registered once per
        // instance.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        connObj = ConnectivityObj.getInstance(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes this screen from ConnectivityObj's listeners while it is paused. onResume
        // fetches the object again.
        if (connObj != null)
            connObj.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        if (networkStateReceiver != null)
            unregisterReceiver(networkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void networkStatusChangeCallback(Boolean connected) {
        View layNoNet = findViewById(R.id.incHeaderNoNet);
        if (layNoNet == null)
            return;
        // Only an explicit FALSE shows the header; TRUE and null both hide it.
        int visibilidade = Boolean.FALSE.equals(connected) ? View.VISIBLE : View.GONE;
        layNoNet.setVisibility(visibilidade);
        // The optional spacer view follows the same visibility as the header.
        View layEmptyView = findViewById(R.id.layEmptyViewHeaderNoNet);
        if (layEmptyView != null)
            layEmptyView.setVisibility(visibilidade);
    }

    @Override
    protected void attachBaseContext(Context base) {
        Resources res = base.getResources();
        // The configuration is copied, so the base resources' own configuration is left unchanged.
        Configuration conf = new Configuration(res.getConfiguration());
        int tema = PreferencesObj.getInstance(base).getTema();
        // The saved theme value replaces the whole uiMode field.
        conf.uiMode = tema;
        Context contextTemas = base.createConfigurationContext(conf);

        // Maps the saved value to AppCompat's default night mode: UNDEFINED follows the system,
        // YES forces night, and any other value forces day.
        if (tema == Configuration.UI_MODE_NIGHT_UNDEFINED)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        else if (tema == Configuration.UI_MODE_NIGHT_YES)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // The themed context becomes the base context, so resources and views resolve with the
        // saved mode.
        super.attachBaseContext(contextTemas);
    }
}
