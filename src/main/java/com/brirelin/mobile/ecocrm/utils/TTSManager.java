/*
 * Wraps one TextToSpeech engine created with this object as its init listener. The engine starts
 * asynchronously, and onInit switches it to French only when start-up succeeded; otherwise it
 * keeps its default language.
 */
package com.brirelin.mobile.ecocrm.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

/**
 * Lecture à voix haute en français.
 */
public class TTSManager implements TextToSpeech.OnInitListener {

    private final TextToSpeech tts;

    public TTSManager(Context context) {
        tts = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.FRENCH);
        }
    }

    public void addQueue(String texte) {
        // QUEUE_ADD appends the text after whatever is already queued instead of cutting it off.
        tts.speak(texte, TextToSpeech.QUEUE_ADD, null);
    }

    public void playSilence(long duree, int queueMode, HashMap<String, String> params) {
        tts.playSilence(duree, queueMode, params);
    }
}
