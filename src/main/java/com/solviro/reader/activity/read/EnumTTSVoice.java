package com.solviro.reader.activity.read;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 朗读的发音人：id 存在配置 config_tts_voice 里，voiceId 交给语音合成的 PARAM_SPEAKER，
 * voiceIdOffLine 与本地语音库的 id 对照
 */
public enum EnumTTSVoice {
    VOICE_0(0, "0", "0", "标准女声"),
    VOICE_1(1, "1", "1", "标准男声"),
    VOICE_3(3, "3", "3", "情感男声"),
    VOICE_4(4, "4", "4", "情感童声");

    private int id;
    private String voiceId;
    private String voiceIdOffLine;
    private String name;

    EnumTTSVoice(int id, String voiceId, String voiceIdOffLine, String name) {
        this.id = id;
        this.voiceId = voiceId;
        this.voiceIdOffLine = voiceIdOffLine;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceIdOffLine() {
        return voiceIdOffLine;
    }

    public String getName() {
        return name;
    }

    /**
     * 未知的 id 用默认的 VOICE_0
     */
    public static EnumTTSVoice getEnum(int id) {
        for (EnumTTSVoice voice : values()) {
            if (voice.id == id) {
                return voice;
            }
        }
        return VOICE_0;
    }

    public static List<EnumTTSVoice> getOnlineVoice() {
        return new ArrayList<>(Arrays.asList(values()));
    }
}
