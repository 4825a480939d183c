package com.solviro.reader.activity.home.monthly;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

//包月书库
public class MonthlyFragmentNew extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setUrl("/monthly/template");
    }
}
