/*
 * Sends ride and sign-up events to Firebase Analytics. Each public ride method passes an event
 * name and an optional fare to logRideEvent. logRideEvent attaches fare parameters only when a
 * fare is present. Accept, decline and ignored pass fares of zero or less as null. Start and
 * cancel read the fare from the stored ride setup instead of taking it as an argument.
 */
package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;
import android.os.Bundle;

import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Util para registro de eventos no Google Firebase Analytics
 */
public class AnalyticsUtil {
    private static final boolean ALLOW_MACHINE_ANALYTICS = false;

    private static final String PARAM_FARE_AMOUNT           = "fare_amount";

    private static final String EVENT_RIDE_ACCEPT           = "ride_accept";
    private static final String EVENT_RIDE_DECLINE          = "ride_decline";
    private static final String EVENT_RIDE_IGNORED          = "ride_ignored";
    private static final String EVENT_RIDE_START            = "ride_start";
    private static final String EVENT_RIDE_COMPLETE         = "ride_complete";
    private static final String EVENT_RIDE_CANCEL           = "ride_cancel";
    private static final String EVENT_FIRST_TRIP            = "first_trip";

    private static final String EVENT_SIGN_UP               = "sign_up"; // FirebaseAnalytics.Event.SIGN_UP

    public static void logRideAcceptEvent(Context context, double fareAmount) {
        // A fare of zero or less is passed as null, not as a number, so it is treated as an absent
        // fare.
        logRideEvent(context, EVENT_RIDE_ACCEPT, fareAmount > 0 ? fareAmount : null);
    }

    public static void logRideDeclineEvent(Context context, double fareAmount) {
        logRideEvent(context, EVENT_RIDE_DECLINE, fareAmount > 0 ? fareAmount : null);
    }

    public static void logRideIgnoredEvent(Context context, double fareAmount) {
        logRideEvent(context, EVENT_RIDE_IGNORED, fareAmount > 0 ? fareAmount : null);
    }

    public static void logRideStartEvent(Context context) {
        SolicitacaoSetupObj solicitacaoSetup = SolicitacaoSetupObj.carregar(context);
        // The fare comes from SolicitacaoSetupObj loaded from storage, converted with
        // Util.getSafeDouble.
        logRideEvent(context, EVENT_RIDE_START, Util.getSafeDouble(solicitacaoSetup.getValor_corrida()));
    }

    public static void logRideCompleteEvent(Context context, double fareAmount) {
        // Unlike accept, decline and ignored, the fare is passed unchanged, with no filter for
        // values above zero.
        logRideEvent(context, EVENT_RIDE_COMPLETE, fareAmount);
    }

    public static void logRideCancelEvent(Context context) {
        SolicitacaoSetupObj solicitacaoSetup = SolicitacaoSetupObj.carregar(context);
        logRideEvent(context, EVENT_RIDE_CANCEL, Util.getSafeDouble(solicitacaoSetup.getValor_corrida()));
    }

    public static void logFirstTripEvent(Context context, double fareAmount) {
        logRideEvent(context, EVENT_FIRST_TRIP, fareAmount);
    }

    private static void logRideEvent(Context context, String rideEvent, Double fareAmount) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // params stays null when Util.ehVazio reports the fare as empty, so the event is logged
        // with no parameters.
        Bundle params = null;
        if (!Util.ehVazio(fareAmount)) {
            params = new Bundle();
            // The same amount goes under the custom fare_amount key and under Firebase's standard
            // VALUE key.
            params.putDouble(PARAM_FARE_AMOUNT, fareAmount);

            // chaves padrão do Firebase para valor e moeda
            params.putDouble(FirebaseAnalytics.Param.VALUE, fareAmount);
            // The currency is always the literal BRL and is not taken from stored settings.
            params.putString(FirebaseAnalytics.Param.CURRENCY, "BRL");
        }

        mFirebaseAnalytics.logEvent(rideEvent, params);
    }

    public static void logFAEvent(FirebaseAnalytics mFirebaseAnalytics, String category, String action, String label, Integer value) {
    }

    public static void logSignUpEvent(Context context) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // sign_up is logged with no parameters.
        mFirebaseAnalytics.logEvent(EVENT_SIGN_UP, null);
    }
}
