package br.com.rensalio.taxi.drivermachine.util.tts;

import android.speech.tts.TextToSpeech;

/**
 * Start-up outcomes of TextToSpeechInitializer, delivered from the engine's init callback; each
 * successful or failed start reports through exactly one of these methods.
 */
public interface TextToSpeechStartupListener {

    /**
     * Callback for successful initialisation of
     * the TextToSpeech class.
     *
     * @param tts Fully initialised TextToSpeech object, ready for use.
     */
    void onSuccessfulInit(TextToSpeech tts);

    /**
     * Called if the requested language code is missing data,
     * you need to call installLanguageData(), it may mean
     * that the user is required to install apps. so you
     * may want to ask permission.
     */
    void onRequireLanguageData();

    /**
     * Called when the desired language is not supported.
     */
    void onLanguageNotSupported();

    /**
     * Called on failed init.
     */
    void onFailedToInit();

}
