/*
 * Groups a list of EnumEmoticon values under an icon, with a name and a type that are set
 * afterwards.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumEmoticon;

import java.util.List;

public class EmoticonGroup {
    private int icon;
    private String name;
    private List<EnumEmoticon> emotionList;
    private EnumEmoticon.EmoticonType type;

    /**
     * Keeps the caller's list reference as given; name and type stay null until their setters run.
     */
    public EmoticonGroup( int icon,List<EnumEmoticon> list) {
        this.icon = icon;
        this.emotionList = list;
    }

    public EnumEmoticon.EmoticonType getType() {
        return type;
    }

    public void setType(EnumEmoticon.EmoticonType type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Returns the same list object as getEmotionList.
     */
    public List<EnumEmoticon> getEmoticonList() {
        return emotionList;
    }

    public String getName() {
        return name;
    }

    public List<EnumEmoticon> getEmotionList() {
        return emotionList;
    }

    public int getIcon() {
        return icon;
    }
}
