/*
 * Shows the limited-time free list by pointing the shared home list fragment at the
 * "/xianmian/template" path.
 */
package com.solviro.reader.activity.home.free;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

//限时免费
public class LimitFreeFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUrl("/xianmian/template");
    }
}
