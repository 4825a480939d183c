/*
 * Maps bracketed emoticon codes in text to drawable images and sorts the emoticons into groups for
 * a picker. Each constant holds its code, a drawable id and a group number. A static block runs
 * once after the constants exist and fills the group lists. textToEmotion and hasEmoji share one
 * regex scan that passes each bracketed token to getEnum, so only the exact codes listed here are
 * recognized.
 */
package com.solviro.reader.dic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.solviro.reader.R;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum EnumEmoticon {
    LOVE("[爱你]",R.drawable.d_aini,0),
    BAIBAI("[拜拜]",R.drawable.d_baibai,0),
    BEISHANG("[悲伤]",R.drawable.d_beishang,0),
    BISHI("[鄙视]",R.drawable.d_bishi,0),
    BIZUI("[闭嘴]",R.drawable.d_bizui,0),
    CHANZUI("[馋嘴]",R.drawable.d_chanzui,0),
    CHIJING("[吃惊]",R.drawable.d_chijing,0),
    DAHAQIAN("[打哈欠]",R.drawable.d_dahaqi,0),
    DALIAN("[打脸]",R.drawable.d_dalian,0),
    DING("[顶]",R.drawable.d_ding,0),
    DOGE("[狗]",R.drawable.d_doge,0),
    FANGDUMIANJU("[防毒面具]",R.drawable.d_fangdumianju,0),
    GANMAO("[感冒]",R.drawable.d_ganmao,0),
    GUZHANG("[鼓掌]",R.drawable.d_guzhang,0),
    HAHA("[哈哈]",R.drawable.d_haha,0),
    HAIXIU("[害羞]",R.drawable.d_haixiu,0),
    HAN("[汗]",R.drawable.d_han,0),
    HEHE("[呵呵]",R.drawable.d_hehe,0),
    HEIXIAN("[黑线]",R.drawable.d_heixian,0),
    HENG("[哼]",R.drawable.d_heng,0),
    HUAXIN("[花心]",R.drawable.d_huaxin,0),
    JIYAN("[挤眼]",R.drawable.d_jiyan,0),
    KEAI("[可爱]",R.drawable.d_keai,0),
    KELIAN("[可怜]",R.drawable.d_kelian,0),
    KU("[酷]",R.drawable.d_ku,0),
    KUN("[困]",R.drawable.d_kun,0),
    LANDELINI("[懒得理你]",R.drawable.d_landelini,0),
    LEI("[累]",R.drawable.d_lei,0),
    MIAO("[喵]",R.drawable.d_miao,0),
    BOY("[男孩]",R.drawable.d_nanhaier,0),
    GIRL("[女孩]",R.drawable.d_nvhaier,0),
    NU("[怒]",R.drawable.d_nu,0),
    NUMA("[怒骂]",R.drawable.d_numa,0),
    QIAN("[钱]",R.drawable.d_qian,0),
    QINQIN("[亲亲]",R.drawable.d_qinqin,0),
    SHAYAN("[傻眼]",R.drawable.d_shayan,0),
    SHENGBING("[生病]",R.drawable.d_shengbing,0),
    SHIWANG("[失望]",R.drawable.d_shiwang,0),
    SHUAI("[衰]",R.drawable.d_shuai,0),
    SLEEP("[睡觉]",R.drawable.d_shuijiao,0),
    THINK("[思考]",R.drawable.d_sikao,0),
    TAIKAIXIN("[太开心]",R.drawable.d_taikaixin,0),
    TOUXIAO("[偷笑]",R.drawable.d_touxiao,0),
    TRAVEL("[热气球]",R.drawable.d_travel,0),
    TU("[吐]",R.drawable.d_tu,0),
    TUZI("[兔子]",R.drawable.d_tuzi,0),
    WABISHI("[挖鼻屎]",R.drawable.d_wabishi,0),
    WEIQU("[委屈]",R.drawable.d_weiqu,0),
    XIAOKU("[笑哭]",R.drawable.d_xiaoku,0),
    XIONGMAO("[熊猫]",R.drawable.d_xiongmao,0),
    XIXI("[嘻嘻]",R.drawable.d_xixi,0),
    XU("[嘘]",R.drawable.d_xu,0),
    YINXIAN("[阴险]",R.drawable.d_yinxian,0),
    YIWEN("[疑问]",R.drawable.d_yiwen,0),
    YOUHENGHENG("[右哼哼]",R.drawable.d_youhengheng,0),
    ZUOHENGHENG("[左哼哼]",R.drawable.d_zuohengheng,0),
    YUN("[晕]",R.drawable.d_yun,0),
    ZHUAKUANG("[抓狂]",R.drawable.d_zhuakuang,0),
    ZHUTOU("[猪头]",R.drawable.d_zhutou,0),
    /**
     * The only constant in group 2, so the static block leaves it out of both group lists. It
     * still resolves through getEnum and counts as a match in hasEmoji.
     */
    DELETE("[delete]",R.drawable.delete_expression,2);

    private String desc;
    private int resId;
    private int group;

    public enum EmoticonType{
        NORMAL,BIG,BIGGER
    }

    EnumEmoticon(String desc, int resId, int group) {
        this.desc = desc;
        this.resId = resId;
        this.group = group;
    }

    public String getDesc() {
        return desc;
    }

    public int getResId() {
        return resId;
    }

    public int getGroup() {
        return group;
    }




    /**
     * Holds emotionGroup_0 and then emotionGroup_1, each added once in the static block.
     */
    private static List<List<EnumEmoticon>> emotionGroups=new ArrayList<>();


    /**
     * With the constants shown, group 0 receives every emoticon except DELETE, and group 1 stays
     * empty.
     */
    private static List<EnumEmoticon> emotionGroup_0=new ArrayList<>();
    private static List<EnumEmoticon> emotionGroup_1=new ArrayList<>();


    public static List<List<EnumEmoticon>> getEmotionGroups() {
        return emotionGroups;
    }

    public static List<EnumEmoticon> getEmotionGroup_0() {
        return emotionGroup_0;
    }

    /**
     * Replaces only this field. emotionGroups still holds the list built at class load, so
     * getEmotionGroups does not see the new list.
     */
    public static void setEmotionGroup_0(List<EnumEmoticon> emotionGroup_0) {
        EnumEmoticon.emotionGroup_0 = emotionGroup_0;
    }

    public static List<EnumEmoticon> getEmotionGroup_1() {
        return emotionGroup_1;
    }

    public static void setEmotionGroup_1(List<EnumEmoticon> emotionGroup_1) {
        EnumEmoticon.emotionGroup_1 = emotionGroup_1;
    }

    static {
        // Enum constants are initialised before later static blocks, so values() is complete here.
        // A group other than 0 or 1 lands in neither list.
        EnumEmoticon[] enumAry = EnumEmoticon.values();
        for (EnumEmoticon enumEmoticon : enumAry) {
            if(enumEmoticon.getGroup() == 0){
                emotionGroup_0.add(enumEmoticon);
            }else if(enumEmoticon.getGroup() == 1){
                emotionGroup_1.add(enumEmoticon);
            }
        }
        emotionGroups.add(emotionGroup_0);
        emotionGroups.add(emotionGroup_1);
    }

    /**
     * Exact, case-sensitive match against the full code including brackets. A null or unknown
     * string yields null.
     */
    public static EnumEmoticon getEnum(String str) {
        EnumEmoticon[] enumAry = EnumEmoticon.values();
        for (EnumEmoticon enumEmoticon : enumAry) {
            if (enumEmoticon.getDesc().equals(str))
                return enumEmoticon;
        }
        return null;
    }

    /**
     * values() returns a new array on each call, so callers may change it without affecting the
     * enum.
     */
    public static EnumEmoticon[] getAllEnum(){
        EnumEmoticon[] enumAry = EnumEmoticon.values();
        return enumAry;
    }

    /**
     * Returns a builder over the original text with ImageSpans laid over known codes. Null text
     * becomes empty, and no spans are added when StringUtil.strIsNull(text) holds or context is
     * null.
     */
    public static SpannableStringBuilder textToEmotion(String text,Context context) {
        if(text == null){
            text="";
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if(StringUtil.strIsNull(text) || context==null) return ssb;
        // The reluctant match takes the shortest run from a '[' to the next ']'. In "hi[哈哈]x[foo]"
        // it finds [哈哈] at 2 to 6 and then [foo], and only the first gets a span. "[a[哈哈]" matches
        // as one token and gets no span. '.' does not cross line breaks.
        String reg = "\\[.*?\\]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(text);
        while (m.find()) {
            String tmptext = m.group(0);
            EnumEmoticon emotion = getEnum(tmptext);
            if (emotion != null) {

                    // Matcher offsets apply directly because the builder was made from the same
                    // text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
                    // the image.
                    ssb.setSpan(
                            new ImageSpan(context, emotion.getResId()),
                            m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return ssb;
    }


    /**
     * Keeps scanning after a hit, returning true if any token is a known code. Returns false when
     * StringUtil.strIsNull(text) holds.
     */
    public static boolean hasEmoji(String text){
        if(StringUtil.strIsNull(text)) return false;
        String reg = "\\[.*?\\]";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(text);
        boolean tag = false;
        while (m.find()) {
            String tmptext = m.group(0);
            EnumEmoticon emotion = getEnum(tmptext);
            if (emotion != null) {
                tag = true;
            }
        }
        return tag;
    }


}
