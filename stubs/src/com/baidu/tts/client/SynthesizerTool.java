// Stand-in for the Baidu TTS SDK: facts about the engine and its model files.
package com.baidu.tts.client;

import java.io.File;

public final class SynthesizerTool {
    private SynthesizerTool() {
    }

    public static String getEngineVersion() {
        return "stand-in";
    }

    public static String getEngineInfo() {
        return "silent stand-in engine: reports speech on a timer, plays no sound";
    }

    /** The model file's name and size, or null when it is missing. */
    public static String getModelInfo(String path) {
        File f = new File(path);
        return f.isFile() ? f.getName() + " " + f.length() + " bytes" : null;
    }
}
