package br.com.rensalio.taxi.drivermachine.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Acompanha o ciclo de vida das telas para saber qual está em primeiro plano.
 */
public class CustomActivityManager implements Application.ActivityLifecycleCallbacks {

    private Activity activeActivity;

    public CustomActivityManager(Application application) {
        // Registering in the constructor means one instance tracks every activity of the
        // application.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * A tela retomada, ou null quando nenhuma está em primeiro plano.
     */
    public Activity getActiveActivity() {
        return activeActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Holds only the last resumed screen.
        activeActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if the paused screen is still the one held, so a screen resumed later is
        // not forgotten.
        if (activeActivity == activity) activeActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
