// Stand-in for the Baidu TTS SDK: how the engine speaks (MIX: offline models with online help).
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
