package com.solviro.reader.activity.setting.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.dic.EnumBookGroupType;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.model.service.ConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 阅读基因的一页（参数 isMale 选男生或女生的分类）：分类标签可多选，
 * 起初选中已存的偏好（"phone_preference"，形如 "[1, 4, 7]"）里属于本页的分类
 */
public class PreferenceFragment extends Fragment {

    private UserPreferenceAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        boolean isMale = getArguments() == null || getArguments().getBoolean("isMale", true);
        List<EnumBookSortType> sortTypes = Arrays.asList(EnumBookSortType.getAllObjs(isMale ? EnumBookGroupType.MALE : EnumBookGroupType.FEMALE));
        List<EnumBookSortType> selected = new ArrayList<>();
        String saved = ConfigService.getStringValue("phone_preference");
        if (saved != null) {
            for (String value : saved.replace("[", "").replace("]", "").replace(" ", "").split(",")) {
                if (value.matches("\\d+")) {
                    EnumBookSortType type = EnumBookSortType.getEnum(Integer.parseInt(value));
                    if (sortTypes.contains(type)) {
                        selected.add(type);
                    }
                }
            }
        }
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new UserPreferenceAdapter(getContext(), sortTypes, selected);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * 本页选中的分类；页面还没建好时为 null
     */
    public List<EnumBookSortType> getSelectedSortTypes() {
        return adapter == null ? null : adapter.getSelectedSortTypes();
    }
}
