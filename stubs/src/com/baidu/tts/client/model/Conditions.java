// Stand-in for the Baidu TTS SDK: which voice models to list (by language).
package com.baidu.tts.client.model;

import java.util.HashSet;
import java.util.Set;

public class Conditions {
    final Set<String> languages = new HashSet<>();

    public void appendLanguage(String language) {
        languages.add(language);
    }
}
