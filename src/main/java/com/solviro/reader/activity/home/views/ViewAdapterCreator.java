/*
 * Builds the ordered list of vlayout DelegateAdapter.Adapter objects that renders a list of
 * shelves, picking adapter classes from each shelf's numeric layout id. createAdapters turns
 * layoutId into an EnumShelfLayoutType and picks a cache key from shelfId or shelfName. For most
 * layouts it then reuses the body, header and footer adapters cached under that key, refreshing
 * them with setData, or else builds new ones and caches them. The three caches are fields that no
 * method here clears, so repeated calls with the same shelves hand back the same adapter objects.
 * Each shelf adds its optional header, then its body adapter, then its optional footer.
 */
package com.solviro.reader.activity.home.views;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter0;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter1;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter11;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter2;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter3;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter32;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter33;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter34;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter35;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter4;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter40;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter41;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter42;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter43;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter44;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter5;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter511;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter52;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter53;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter54;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter6;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter7;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter8;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter9;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the context and click listener handed to the adapters it builds, plus the per-key adapter
 * caches declared at the end of the class.
 */
public class ViewAdapterCreator {

    private Context context;
    /**
     * Passed to most adapters built here, including the ViewAdapter40 footers; ViewAdapter8 and
     * ViewAdapter9 are built without it.
     */
    private OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapterCreator(Context context, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    /**
     * Returns a new LinkedList on every call, so callers may modify it freely; a null shelf list
     * yields an empty list. The add flag only changes the isFirst value given to header-style
     * adapters for the first two shelves. Adapters come from the caches whenever the key was seen
     * before, so the same object can appear in the results of successive calls.
     */
    public List<DelegateAdapter.Adapter> createAdapters(List<BaseShelf> shelfs, boolean add) {
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (shelfs != null) {

            for (int i = 0; i < shelfs.size(); i++) {
                BaseShelf shelf = shelfs.get(i);

                DelegateAdapter.Adapter adapter = null;
                DelegateAdapter.Adapter header = null;
                DelegateAdapter.Adapter footer = null;

                // getEnum returns null for ids no constant carries; such shelves are drawn as
                // Layout_1. For example, layoutId 5111 gives Layout_511, while layoutId 511
                // matches nothing and falls back to Layout_1.
                EnumShelfLayoutType layoutType = EnumShelfLayoutType.getEnum(shelf.layoutId);
                if (layoutType == null) {
                    layoutType = EnumShelfLayoutType.Layout_1;
                }

                // The key used in all three caches. Shelves that end up with the same key share
                // one set of adapters, so the later shelf's setData overwrites the earlier one's
                // data.
                String id = StringUtil.strNotNull(shelf.shelfId) ? shelf.shelfId : shelf.shelfName;

                // isFirst is true for every shelf except index 0. With add set, indices 0 and 1
                // are both false: three shelves give false, true, true when add is false and
                // false, false, true when add is true.
                boolean isFirst = (i != 0);

                // isFirst only reaches the ViewAdapter32, ViewAdapter0 and ViewAdapter33
                // constructors, so a cached header keeps the value it was built with, because
                // setData does not take it.
                if (add && i < 2) {
                    isFirst = false;
                }

                // Each branch casts the cached adapter to the class that branch builds. This
                // assumes a key keeps the same layout across calls; a cached adapter of another
                // class under that key would make the cast throw ClassCastException.
                switch (layoutType) {
                    // Builds a body adapter only; this layout adds no header.
                    case Layout_32:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter32(context, shelf, onShelfViewClickListener, isFirst);
                        } else {
                            ((ViewAdapter32) adapter).setData(shelf);
                        }
                        break;
                    case Layout_42:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter42(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter42) adapter).setData(shelf);
                        }

                        // The header for a key lives in adapterHeaderMap, separate from the body
                        // in adapterMap, so both can be cached under the same key.
                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter0) header).setData(shelf);
                        }
                        break;
                    case Layout_43:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter43(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter43) adapter).setData(shelf);
                        }

                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter0) header).setData(shelf);
                        }

                        // A footer is added only when recommendType is non-empty. If a later call
                        // sees it empty, the cached footer stays in adapterFooterMap but is left
                        // out of the list.
                        if (!TextUtils.isEmpty(shelf.recommendType)) {
                            footer = adapterFooterMap.get(id);
                            if (footer == null) {
                                // Layout_43 builds its ViewAdapter40 footer with the argument 2,
                                // and Layout_41 below uses 1. setData on a reused footer resets
                                // that same number.
                                footer = new ViewAdapter40(2, context, onShelfViewClickListener);
                                adapterFooterMap.put(id, footer);
                            } else {
                                ((ViewAdapter40) footer).setData(2);
                            }
                        }
                        break;
                    case Layout_41:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter41(shelf, onShelfViewClickListener, context);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter41) adapter).setData(shelf);
                        }

                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter0) header).setData(shelf);
                        }

                        // Same footer rule as Layout_43, but built and refreshed with 1.
                        if (!TextUtils.isEmpty(shelf.recommendType)) {
                            footer = adapterFooterMap.get(id);

                            if (footer == null) {
                                footer = new ViewAdapter40(1, context, onShelfViewClickListener);
                                adapterFooterMap.put(id, footer);
                            } else {
                                ((ViewAdapter40) footer).setData(1);
                            }
                        }

                        break;
                    case Layout_1:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter1(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter1) adapter).setData(shelf);
                        }

                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter0) header).setData(shelf);
                        }
                        break;
                    case Layout_2:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter2(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter2) adapter).setData(shelf);
                        }

                        // In this branch the header is stored by the put after the if/else, so it
                        // is cached whether it was just built or reused.
                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter0) header).setData(shelf);
                        }
                        adapterHeaderMap.put(id, header);
                        break;
                    case Layout_3:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter3(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter3) adapter).setData(shelf);
                        }

                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter0) header).setData(shelf);
                        }
                        break;
                    // Layout_4, Layout_5 and Layout_6 each add a body adapter only, with no header
                    // or footer.
                    case Layout_4:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter4(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter4) adapter).setData(shelf);
                        }
                        break;
                    case Layout_5:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter5(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter5) adapter).setData(shelf);
                        }
                        break;
                    case Layout_6:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter6(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter6) adapter).setData(shelf);
                        }
                        break;
                    // Uses the same body class as Layout_3 (ViewAdapter3) but a ViewAdapter7
                    // header, which takes no isFirst.
                    case Layout_7:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter3(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter3) adapter).setData(shelf);
                        }

                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter7(context, shelf, onShelfViewClickListener);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter7) header).setData(shelf);
                        }
                        break;
                    // Keyed by a fixed string rather than the shelf key, so every Layout_8 shelf
                    // in every call gets the one ViewAdapter8. It is built from the context alone
                    // and never receives shelf data.
                    case Layout_8:
                        adapter = adapterMap.get("monthly_intro");

                        if (adapter == null) {
                            adapter = new ViewAdapter8(context);
                            adapterMap.put("monthly_intro", adapter);
                        }
                        break;
                    // No setData branch here or in Layout_11: a cached adapter keeps the shelf it
                    // was first built with, and newer content under the same key does not reach
                    // it.
                    case Layout_9:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter9(context, shelf);
                            adapterMap.put(id, adapter);
                        }
                        break;
                    case Layout_11:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter11(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        }
                        break;
                    case Layout_34:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter34(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter34) adapter).setData(shelf);
                        }

                        // Layout_34 and Layout_35 use ViewAdapter33 headers instead of
                        // ViewAdapter0.
                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter33(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter33) header).setData(shelf);
                        }
                        break;
                    case Layout_35:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter35(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter35) adapter).setData(shelf);
                        }

                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter33(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter33) header).setData(shelf);
                        }
                        break;
                    // Layout_44, Layout_511 and Layout_52 add a body adapter only.
                    case Layout_44:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter44(shelf, onShelfViewClickListener, context);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter44) adapter).setData(shelf);
                        }

                        break;
                    case Layout_511:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter511(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter511) adapter).setData(shelf);
                        }
                        break;
                    case Layout_52:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter52(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter52) adapter).setData(shelf);
                        }
                        break;
                    case Layout_53:
                        adapter = adapterMap.get(id);
                        if (adapter == null) {
                            adapter = new ViewAdapter53(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter53) adapter).setData(shelf);
                        }

                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter0) header).setData(shelf);
                        }
                        break;
                    case Layout_54:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter54(context, shelf, onShelfViewClickListener);
                            adapterMap.put(id, adapter);
                        } else {
                            ((ViewAdapter54) adapter).setData(shelf);
                        }

                        header = adapterHeaderMap.get(id);

                        if (header == null) {
                            header = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                            adapterHeaderMap.put(id, header);
                        } else {
                            ((ViewAdapter0) header).setData(shelf);
                        }
                        break;
                    // The title adapter ViewAdapter0 acts as the body itself here, so no separate
                    // header is added.
                    case Layout_0:
                        adapter = adapterMap.get(id);

                        if (adapter == null) {
                            adapter = new ViewAdapter0(context, shelf, onShelfViewClickListener, isFirst);
                        } else {
                            ((ViewAdapter0) adapter).setData(shelf);
                        }
                        break;
                    // Reached by constants that getEnum does return but that have no case here:
                    // Layout_26 and Layout_55 through Layout_59. A fresh ViewAdapter1 is built on
                    // each call without caching, and no header is added, unlike the Layout_1 case.
                    default:
                        adapter = new ViewAdapter1(context, shelf, onShelfViewClickListener);
                        break;
                }

                // The order header, body, footer sets the on-screen order of a shelf's sections in
                // the DelegateAdapter.
                if (header != null) {
                    adapters.add(header);
                }
                adapters.add(adapter);
                if (footer != null) {
                    adapters.add(footer);
                }
            }
        }

        return adapters;
    }

    /**
     * Maps the integer stored in BaseShelf.layoutId to a layout constant. Each constant's number
     * is distinct, so an id matches at most one constant. Layout_511 carries 5111, not 511.
     */
    public enum EnumShelfLayoutType {

        Layout_0(0,
                "书架标题"),
        Layout_1(
                1,
                "每行一本，带封面、书名、作者和简介"),
        Layout_2(
                2,
                "第一本带封面、书名、作者和简介，剩下的分类和简介  (若初的是带查看更多   黑岩不带)"),
        Layout_3(
                3,
                "每行四本，带封面和书名"),
        Layout_4(
                4,
                "黑岩用，轮播模式，首页顶部"),
        Layout_5(
                5,
                "轮播模式，每页一本大封面书"),
        Layout_6(
                6,
                "新黑岩用，轮播模式，首页顶部"),
        Layout_7(
                7,
                "限免打折专用头部"),
        Layout_8(
                8,
                "包月头部说明"),
        Layout_9(
                9,
                "精选页——滚动通知"),
        Layout_11(
                11,
                "精选—阅读历史"),
        Layout_26(
                26,
                "漫画今日更新"),
        Layout_32(
                32,
                "本地添加 搜索-分类布局"),
        Layout_34( 34,
                "完本横着布局"),
        Layout_35(
                35,
                "完本竖着布局"),
        Layout_41(41,
                "若初顶部一本   一行2本  右侧封面底部简介  带查看更多"),
        Layout_42(42,
                "若初 主编力荐横滑，一行4本横滑  1行"),
        Layout_43(43,
                "若初 短篇全本横滑，一行4本横滑  2行 带查看更多"),
        Layout_44(44,
                "若初 底部固定4个分类"),
        Layout_511(5111,
                "若初 六个按钮"),
        Layout_52(52,
                "若初 banner"),
        Layout_53(53, "若初 一行 + 6本横滑"),
        Layout_54(54, "若初 一行 + 4本横滑"),
        Layout_55(55,
                "若初 一列4本横滑"),
        Layout_56(56,
                "若初 专题"),
        Layout_57(57,
                "若初 44横滑"),
        Layout_58(58,
                "若初 3竖4横  横滑"),
        Layout_59(59,
                "若初 列表");

        /**
         * The id compared by getEnum against BaseShelf.layoutId.
         */
        private int value;
        /**
         * A text label returned by getDes; createAdapters never reads it.
         */
        private String des;

        private EnumShelfLayoutType(int value, String des) {
            this.value = value;
            this.des = des;
        }

        /**
         * Linear scan over values() that returns the constant whose value equals the argument. It
         * returns null when none matches, and createAdapters then falls back to Layout_1.
         */
        public static EnumShelfLayoutType getEnum(int value) {
            for (EnumShelfLayoutType type : EnumShelfLayoutType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }

        public int getValue() {
            return value;
        }

        public String getDes() {
            return des;
        }
    }

    /**
     * Body adapters keyed by the shelf key, plus the single ViewAdapter8 under "monthly_intro".
     * These fields are initialised before the constructor body runs, so the maps are ready for the
     * first createAdapters call.
     */
    private Map<String, DelegateAdapter.Adapter> adapterMap = new HashMap<>();
    /**
     * Header adapters (ViewAdapter0, ViewAdapter7 or ViewAdapter33) keyed by the same shelf key as
     * their body.
     */
    private Map<String, DelegateAdapter.Adapter> adapterHeaderMap = new HashMap<>();
    /**
     * ViewAdapter40 footers for Layout_41 and Layout_43 shelves, keyed by shelf key and created
     * only once a shelf has a non-empty recommendType.
     */
    private Map<String, DelegateAdapter.Adapter> adapterFooterMap = new HashMap<>();
}
