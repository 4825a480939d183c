/*
 * Home list fragment for the discount page, with the search layout enabled and URL "/26/template".
 */
package com.solviro.reader.activity.home.finished;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

public class FinishedFragment extends BaseHomeListFragmentNew {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchLayout(true);
        setUrl("/26/template");
    }
}
