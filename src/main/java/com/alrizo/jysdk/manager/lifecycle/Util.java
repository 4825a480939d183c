package com.alrizo.jysdk.manager.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class Util {

    /**
     * 复制一份再遍历，回调里增删监听器不影响本次分发
     */
    static <T> List<T> getSnapshot(Collection<T> other) {
        return new ArrayList<>(other);
    }
}
