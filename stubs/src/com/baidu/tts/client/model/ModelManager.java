// Stand-in for the Baidu TTS SDK: the voice models downloaded to the device. Nothing is downloaded
// here, so the models are the files named "<id>_<language>.dat" in the app's "tts_models" folder.
package com.baidu.tts.client.model;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public class ModelManager {
    private final File dir;

    public ModelManager(Context context) {
        dir = new File(context.getFilesDir(), "tts_models");
    }

    public AtomicReference<ModelBags> getLocalModels(Conditions conditions) {
        ModelBags bags = new ModelBags();
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                String[] parts = name.replace(".dat", "").split("_");
                if (parts.length == 2 && (conditions.languages.isEmpty() || conditions.languages.contains(parts[1]))) {
                    bags.models.add(parts);
                }
            }
        }
        return new AtomicReference<>(bags);
    }
}
