// Stand-in for the Baidu TTS SDK's engine. It takes each text, queues it and reports synthesis,
// speech start, progress (one step a character, at the set speed) and finish to the listener on
// the main thread, as a speaking engine would; it plays no sound.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "spk", PARAM_SPEED = "spd", PARAM_MIX_MODE = "mix_mode",
            PARAM_TTS_TEXT_MODEL_FILE = "text_model", PARAM_TTS_SPEECH_MODEL_FILE = "speech_model",
            PARAM_AUDIO_ENCODE = "aue", PARAM_AUDIO_RATE = "rate", PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
    public static final String MIX_MODE_DEFAULT = "default", AUDIO_ENCODE_AMR = "amr", AUDIO_BITRATE_AMR_18K25 = "18k25";

    private static SpeechSynthesizer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private final ArrayDeque<String[]> queue = new ArrayDeque<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private TtsMode mode;
    private String[] current;
    private int spoken;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (current == null || paused) {
                return;
            }
            String id = current[1];
            spoken = Math.min(spoken + 1, current[0].length());
            listener.onSpeechProgressChanged(id, spoken);
            if (spoken >= current[0].length()) {
                listener.onSpeechFinish(id);
                next();
            } else {
                schedule();
            }
        }
    };

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        params.put("app_id", appId);
    }

    public void setApiKey(String apiKey, String secretKey) {
        params.put("api_key", apiKey);
        params.put("secret_key", secretKey);
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /** 0 when ready; -1 without a context. */
    public int initTts(TtsMode ttsMode) {
        mode = context == null ? null : ttsMode;
        return mode == null ? -1 : 0;
    }

    public int loadModel(String speechModelPath, String textModelPath) {
        params.put(PARAM_TTS_SPEECH_MODEL_FILE, speechModelPath);
        params.put(PARAM_TTS_TEXT_MODEL_FILE, textModelPath);
        return 0;
    }

    public int speak(String text) {
        return speak(text, "0");
    }

    /** Queues the text; 0 when taken, -1 when the engine is not set up. */
    public int speak(String text, String utteranceId) {
        if (mode == null || listener == null || text == null) {
            return -1;
        }
        queue.add(new String[]{text, utteranceId});
        if (current == null) {
            next();
        }
        return 0;
    }

    public boolean isPlaying() {
        return current != null && !paused;
    }

    public int pause() {
        paused = true;
        handler.removeCallbacks(tick);
        return 0;
    }

    public int resume() {
        if (paused) {
            paused = false;
            if (current != null) {
                schedule();
            }
        }
        return 0;
    }

    public int stop() {
        handler.removeCallbacks(tick);
        queue.clear();
        current = null;
        paused = false;
        return 0;
    }

    public void release() {
        stop();
        listener = null;
        mode = null;
    }

    private void next() {
        current = queue.poll();
        spoken = 0;
        if (current == null) {
            return;
        }
        String id = current[1];
        listener.onSynthesizeStart(id);
        listener.onSynthesizeDataArrived(id, new byte[0], current[0].length());
        listener.onSynthesizeFinish(id);
        listener.onSpeechStart(id);
        schedule();
    }

    /** Speed 0..9 (default 5): about 5 characters a second at 5. */
    private void schedule() {
        int speed;
        try {
            speed = Integer.parseInt(params.get(PARAM_SPEED));
        } catch (NumberFormatException e) {
            speed = 5;
        }
        handler.postDelayed(tick, 2000L / (Math.max(0, speed) + 5));
    }
}
