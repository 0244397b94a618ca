package br.com.rensalio.taxi.drivermachine.util.tts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Wraps one TextToSpeech engine for a single locale and reports the outcome of its start-up
 * through the listener; a second locale needs a second instance.
 */
public class TextToSpeechInitializer {

    private TextToSpeechStartupListener callback;
    private TextToSpeech tts;
    private Handler handler = null;
    private Context context;


    /**
     * Construct the TextToSpeechInitializer, this
     * initialises the underlying TTS.
     *
     * If you require TTS on another Locale, you will need to
     * instantiate another one of these.
     *
     * @param context Context to be used for creating TTS.
     * @param loc The Locale that the TTS will read your text back in.
     * @param pack The TTS package to use.
     * @param callback A callback interface to give you feedback.
     */
    public TextToSpeechInitializer(Context context, final Locale loc, final String pack, TextToSpeechStartupListener callback) {

        this.callback = callback;
        this.context = context;

        createTextToSpeech(loc, pack);
    }

    /**
     * Both branches install the same init listener; they differ only in whether a specific engine
     * package is requested, and a null package leaves the choice to the platform.
     */
    private void createTextToSpeech(final Locale locale, final String ttsPackageName) {
        if (ttsPackageName != null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // onInit runs asynchronously after construction, so tts is already assigned
                    // when setTextToSpeechSettings reads it.
                    if (status == TextToSpeech.SUCCESS) {
                        setTextToSpeechSettings(locale);
                    } else {
                        callback.onFailedToInit();
                    }
                }
            }, ttsPackageName);
        } else {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        setTextToSpeechSettings(locale);
                    } else {
                        callback.onFailedToInit();
                    }
                }
            });
        }
    }

    /**
     * Exactly one callback fires for each of the three handled availability results; any other
     * value returned by isLanguageAvailable falls through and notifies nobody.
     */
    private void setTextToSpeechSettings(final Locale locale) {
        Locale languageToLoad = locale;
        // A null locale falls back to the device default rather than failing.
        if (languageToLoad == null)
            languageToLoad = Locale.getDefault();

        switch (tts.isLanguageAvailable(languageToLoad)) {
            case TextToSpeech.LANG_MISSING_DATA:
            {
                callback.onRequireLanguageData();
                break;
            }
            case TextToSpeech.LANG_NOT_SUPPORTED:
            {
                callback.onLanguageNotSupported();
                break;
            }

            case TextToSpeech.LANG_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_AVAILABLE:
            case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
            {
                // The language is set before onSuccessfulInit so the listener receives an engine
                // that is ready to speak in that locale.
                tts.setLanguage(languageToLoad);
                callback.onSuccessfulInit(tts);
                break;
            }
        }

    }

    /**
     * Set the OnUtteranceCompletedListener for when speech has finished.
     *
     * @param whenDoneSpeaking OnUtteranceCompletedListener to be called when speech has finished.
     */
    public void setOnUtteranceCompleted(TextToSpeech.OnUtteranceCompletedListener whenDoneSpeaking) {
        // Uses the tts created in the constructor; it can be called before onInit has run.
        this.tts.setOnUtteranceCompletedListener(whenDoneSpeaking);
    }

    /**
     * Call this to install the language data,
     * you may let the user initialise this because it may cause
     * the user to install apps.
     */
    public void installLanguageData() {
        Intent installIntent = new Intent();
        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        // Started from the stored context, so that context must be able to start activities.
        context.startActivity(installIntent);
    }

}
