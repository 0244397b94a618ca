/*
 * Base activity that records its own destruction and, before any view is built, rebuilds its
 * context with the day/night theme saved in preferences, also setting AppCompat's process-wide
 * default night mode to match.
 */
package br.com.rensalio.taxi.drivermachine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;

@SuppressLint("RegisterActivity")
public class BaseActivity extends Activity {
    private boolean isDestroyed = false;

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return this.isDestroyed;
    }

    @Override
    protected void attachBaseContext(Context ctx) {
        Resources resources = ctx.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        PreferencesObj preferencesObj = PreferencesObj.getInstance(ctx);
        int tema = preferencesObj.getTema();
        // The stored value replaces the whole uiMode, so the type bits come only from what
        // PreferencesObj returns.
        configuration.uiMode = tema;
        Context context = ctx.createConfigurationContext(configuration);
        // UNDEFINED follows the system setting, YES forces night, and any other value, including
        // NO, forces day.
        if(tema == Configuration.UI_MODE_NIGHT_UNDEFINED)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        else if(tema == Configuration.UI_MODE_NIGHT_YES)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(context);
    }
}
