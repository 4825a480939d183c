/*
 * Turns a list of bookstore shelf records into an ordered list of vlayout DelegateAdapter.Adapter
 * instances for a RecyclerView. createAdapters maps each shelf's sLayoutId to an
 * EnumShelfLayoutType, builds or reuses a body adapter and, for many layouts, a header adapter and
 * sometimes a footer adapter. It emits them in header, body, footer order. Adapters are cached in
 * three maps keyed by shelf id or name, so the same instances can be fed new data on later calls.
 * EnumShelfLayoutType is both the lookup table from layout-id strings to layout kinds and the set
 * of cases the switch handles.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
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
import com.solviro.reader.activity.home.views.adapter.ViewAdapter55;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter57;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter58;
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
 * Holds the adapter caches between calls, so one instance should serve the whole lifetime of a
 * screen for reuse to happen; nothing in this class removes entries from the maps.
 */
public class ViewAdapterCreatorNew {

    /**
     * Body adapters keyed by the shelf key (shelfId, else shelfName); Layout_8 uses its own fixed
     * key instead. Because the cached object is cast to the current layout's adapter class before
     * setData, a key must keep the same layout kind across calls or the cast throws
     * ClassCastException.
     */
    private Map<String, DelegateAdapter.Adapter> adapterMap = new HashMap<>();
    /**
     * Header adapters, keyed the same way as the body map; a separate map lets one shelf key own a
     * body adapter and a header adapter at the same time.
     */
    private Map<String, DelegateAdapter.Adapter> adapterHeaderMap = new HashMap<>();
    /**
     * Footer adapters, written only for Layout_41 and Layout_43 shelves whose recommendType is
     * non-empty.
     */
    private Map<String, DelegateAdapter.Adapter> adapterFooterMap = new HashMap<>();

    /**
     * Passed into every adapter this class constructs.
     */
    private Context context;
    /**
     * Stored by the constructor but not read anywhere in this class.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Handed to nearly every constructed adapter; ViewAdapter8 and ViewAdapter9 are the
     * exceptions.
     */
    private OnShelfViewClickListener onShelfViewClickListener;

    /**
     * Only stores the three collaborators; no adapters are built until createAdapters runs.
     */
    public ViewAdapterCreatorNew(Context context, OnShelfViewClickListener onShelfViewClickListener, RecyclerView.RecycledViewPool viewPool) {
        this.context = context;
        this.viewPool = viewPool;
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    /**
     * Walks the shelves in order and appends zero to three adapters per shelf, always in the order
     * header, body, footer. For example, a Layout_41 shelf with a recommendType yields
     * [ViewAdapter0, ViewAdapter41, ViewAdapter40]. A Layout_5 shelf yields just [ViewAdapter5]. A
     * fresh list is built on every call, but the adapters in it come from the caches when a key
     * was seen before.
     */
    public List<DelegateAdapter.Adapter> createAdapters(List<BaseShelf> baseShelfs) {
        // A new list on each call, so callers can replace their DelegateAdapter's adapters
        // wholesale; it comes back empty for null input.
        List<DelegateAdapter.Adapter> adaptersTemp = new LinkedList<>();
        if (baseShelfs != null) {
            int size = baseShelfs.size();
            for (int index = 0; index < size; index++) {
                BaseShelf baseShelf = baseShelfs.get(index);
                DelegateAdapter.Adapter adapter = null, headerAdapter = null, footerAdapter = null;
                // An sLayoutId with no matching enum value, including null, makes getEnum return
                // null. Such shelves are skipped, contributing nothing to the result.
                EnumShelfLayoutType enumShelfLayoutType = EnumShelfLayoutType.getEnum(baseShelf.sLayoutId);
                if (enumShelfLayoutType == null) {
                    continue;
                }
                // The gap flag is false only for the shelf at position 0 of the input list.
                // Skipped shelves still advance index. So if shelf 0 has an unknown layout, shelf
                // 1 still receives true.
                boolean shelGapLine = index != 0;
                String mapKey;
                // Falls back to the shelf name when the id is not accepted by
                // StringUtil.strNotNull. Two shelves resolving to the same key share one cached
                // adapter: within one call the later shelf's setData runs on the same instance,
                // and that instance is added to the list twice.
                if (StringUtil.strNotNull(baseShelf.shelfId)) {
                    mapKey = baseShelf.shelfId;
                } else {
                    mapKey = baseShelf.shelfName;
                }
                // Every case follows one pattern: look up the cached adapter by key, construct and
                // cache it if absent, otherwise push the new shelf into it with setData. Layout_26
                // is the only enum value with no case of its own, so it is the one that reaches
                // default.
                switch (enumShelfLayoutType) {
                    // The shelf title is the body adapter itself here, so no separate header is
                    // produced for this layout.
                    case Layout_0://书架标题
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                        } else {
                            ((ViewAdapter0) adapter).setData(baseShelf);
                        }
                        break;
                    // A ViewAdapter3 body with a ViewAdapter0 title header above it; the header
                    // receives the gap flag, the body does not.
                    case Layout_3:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter3(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter3) adapter).setData(baseShelf);
                        }
                        // The header is cached in its own map under the same key, so a body and
                        // its header are refreshed together on later calls.
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // A single ViewAdapter32 body that takes the gap flag directly, with no
                    // header.
                    case Layout_32://本地添加
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter32(context, baseShelf, onShelfViewClickListener, shelGapLine);
                        } else {
                            ((ViewAdapter32) adapter).setData(baseShelf);
                        }
                        break;
                    // A ViewAdapter34 body with a ViewAdapter33 header, not the ViewAdapter0
                    // header most layouts use.
                    case Layout_34://完本横着布局
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter34(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter34) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter33(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter33) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // Same header arrangement as Layout_34, with ViewAdapter35 as the body.
                    case Layout_35://完本竖着布局
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter35(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter35) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter33(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter33) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // Both layout ids share one ViewAdapter52 body with no header, so they are
                    // told apart only by the shelf data passed in.
                    case Layout_52://若初 banner
                    case Layout_56://若初 专题
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter52(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter52) adapter).setData(baseShelf);
                        }
                        break;
                    // Built exactly like Layout_1: a ViewAdapter1 body under a ViewAdapter0
                    // header.
                    case Layout_59://若初-列表
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter1(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter1) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // ViewAdapter41 takes its arguments in a different order, with context last.
                    case Layout_41://若初
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter41(baseShelf, onShelfViewClickListener, context);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter41) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        // The footer exists only when recommendType is neither null nor empty, as
                        // checked by TextUtils.isEmpty. If it later becomes empty, the cached
                        // footer stays in the map but is left out of the returned list.
                        if (!TextUtils.isEmpty(baseShelf.recommendType)) {
                            footerAdapter = adapterFooterMap.get(mapKey);
                            if (footerAdapter == null) {
                                // Built with the integer 1, where the Layout_43 footer uses 2. The
                                // same value is reapplied through setData when the footer is
                                // reused, and no shelf data is passed to it.
                                footerAdapter = new ViewAdapter40(1, context, onShelfViewClickListener);
                                adapterFooterMap.put(mapKey, footerAdapter);
                            } else {
                                ((ViewAdapter40) footerAdapter).setData(1);
                            }
                        }
                        break;
                    // A ViewAdapter42 body under a ViewAdapter0 header, with no footer.
                    case Layout_42://若初
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter42(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter42) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // Follows the Layout_41 structure: a header, a ViewAdapter43 body, and an
                    // optional ViewAdapter40 footer built with 2.
                    case Layout_43://若初
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter43(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter43) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        if (!TextUtils.isEmpty(baseShelf.recommendType)) {
                            footerAdapter = adapterFooterMap.get(mapKey);
                            if (footerAdapter == null) {
                                footerAdapter = new ViewAdapter40(2, context, onShelfViewClickListener);
                                adapterFooterMap.put(mapKey, footerAdapter);
                            } else {
                                ((ViewAdapter40) footerAdapter).setData(2);
                            }
                        }
                        break;
                    // A single body adapter with no header. Like ViewAdapter41, its constructor
                    // takes context last.
                    case Layout_44://若初
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter44(baseShelf, onShelfViewClickListener, context);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter44) adapter).setData(baseShelf);
                        }
                        break;
                    // Layouts 4, 5 and 6 each produce a single body adapter of their own class,
                    // with no header.
                    case Layout_4://黑岩 轮播模式 首页顶部
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter4(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter4) adapter).setData(baseShelf);
                        }
                        break;
                    case Layout_5://轮播模式
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter5(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter5) adapter).setData(baseShelf);
                        }
                        break;
                    case Layout_6://新黑岩
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter6(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter6) adapter).setData(baseShelf);
                        }
                        break;
                    // Layouts 53, 54, 55, 57 and 58 share one shape: a body adapter of the
                    // matching class under a ViewAdapter0 header that carries the gap flag.
                    case Layout_53:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter53(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter53) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    case Layout_54:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter54(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter54) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    case Layout_55:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter55(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter55) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // The enum maps this case to the id string "local_2", not "511", so shelves
                    // must carry that string to reach it.
                    case Layout_511:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter511(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter511) adapter).setData(baseShelf);
                        }
                        break;
                    case Layout_57:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter57(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter57) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    case Layout_58:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter58(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter58) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // A ViewAdapter1 body under a ViewAdapter0 header; Layout_59 builds the same
                    // pair.
                    case Layout_1:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter1(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter1) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // Reuses the ViewAdapter3 body of Layout_3 but swaps in a ViewAdapter7 header,
                    // which takes no gap flag.
                    case Layout_7://精选-限免打折
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter3(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter3) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter7(context, baseShelf, onShelfViewClickListener);
                            adapterHeaderMap.put(mapKey, headerAdapter);
                        } else {
                            ((ViewAdapter7) headerAdapter).setData(baseShelf);
                        }
                        break;
                    // Unlike the other cases, the header is written to adapterHeaderMap after the
                    // if/else. It is therefore stored whether it was just created or taken from
                    // the cache.
                    case Layout_2:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter2(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter2) adapter).setData(baseShelf);
                        }
                        headerAdapter = adapterHeaderMap.get(mapKey);
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter0(context, baseShelf, onShelfViewClickListener, shelGapLine);
                            adapterMap.put(mapKey, adapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(baseShelf);
                        }
                        adapterHeaderMap.put(mapKey, headerAdapter);
                        break;
                    // When an adapter is already cached for this key it is returned unchanged; no
                    // setData call passes it the new shelf.
                    case Layout_9://精选页----滚动通知
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            // The only constructor here that takes no click listener.
                            adapter = new ViewAdapter9(context, baseShelf);
                            adapterMap.put(mapKey, adapter);
                        }
                        break;
                    // As with Layout_9, a cached adapter is reused without being given the new
                    // shelf.
                    case Layout_11:
                        adapter = adapterMap.get(mapKey);
                        if (adapter == null) {
                            adapter = new ViewAdapter11(context, baseShelf, onShelfViewClickListener);
                            adapterMap.put(mapKey, adapter);
                        }
                        break;
                    // Keyed by a fixed string instead of the shelf key, so every Layout_8 shelf,
                    // in this call and later ones, gets the same single ViewAdapter8.
                    case Layout_8://包月头部说明
                        adapter = adapterMap.get("monthly_intro");
                        if (adapter == null) {
                            // Built from the context alone; the shelf's data is not passed to it.
                            adapter = new ViewAdapter8(context);
                            adapterMap.put("monthly_intro", adapter);
                        }
                        break;
                    // Reached only by Layout_26. A new ViewAdapter1 is made on every call and is
                    // not cached, so nothing is reused for these shelves.
                    default:
                        adapter = new ViewAdapter1(context, baseShelf, onShelfViewClickListener);
                        break;
                }

                // The header and footer are appended only around a non-null body, which keeps each
                // header directly above its body and each footer directly below.
                if (adapter != null) {
                    if (headerAdapter != null) {
                        adaptersTemp.add(headerAdapter);
                    }
                    adaptersTemp.add(adapter);
                    if (footerAdapter != null) {
                        adaptersTemp.add(footerAdapter);
                    }
                }
            }
        }
        // The result may be empty, for example for null input or when every shelf has an
        // unrecognised layout id.
        return adaptersTemp;
    }

    /**
     * Each constant pairs the layout-id string from shelf data with a description. The id strings
     * are distinct, so getEnum resolves each id to at most one constant.
     */
    public enum EnumShelfLayoutType {
        Layout_0("0", "书架标题"),
        Layout_1("1", "每行一本，带封面、书名、作者和简介"),
        Layout_2("2", "第一本带封面、书名、作者和简介，剩下的分类和简介  (若初的是带查看更多   黑岩不带)"),
        Layout_3("3", "每行四本，带封面和书名"),
        Layout_4("4", "黑岩用，轮播模式，首页顶部"),
        Layout_5("5", "轮播模式，每页一本大封面书"),
        Layout_6("6", "新黑岩用，轮播模式，首页顶部"),
        Layout_7("7", "限免打折专用头部"),
        Layout_8("8", "包月头部说明"),
        Layout_9("9", "精选页——滚动通知"),
        Layout_11("11", "精选—阅读历史"),
        Layout_26("26", "漫画今日更新"),
        Layout_32("32", "本地添加 搜索-分类布局"),
        Layout_34("34", "完本横着布局"),
        Layout_35("35", "完本竖着布局"),
        Layout_41("41", "若初顶部一本   一行2本  右侧封面底部简介  带查看更多"),
        Layout_42("42", "若初 主编力荐横滑，一行4本横滑  1行"),
        Layout_43("43", "若初 短篇全本横滑，一行4本横滑  2行 带查看更多"),
        Layout_44("44", "若初 底部固定4个分类"),
        /**
         * The layout id string here is "local_2", not the number in the constant's name.
         */
        Layout_511("local_2", "若初 自定义 六个按钮"),
        Layout_52("52", "若初 banner"),
        Layout_53("53", "若初 一行 + 6本横滑"),
        Layout_54("54", "若初 一行 + 4本横滑"),
        Layout_55("55", "若初 一列4本横滑"),
        Layout_56("56", "若初 专题"),
        Layout_57("57", "若初 44横滑"),
        Layout_58("58", "若初 3竖4横  横滑"),
        Layout_59("59", "若初 列表");

        /**
         * Compared with BaseShelf.sLayoutId by exact, case-sensitive string equality in getEnum.
         */
        private String layoutId;
        /**
         * Exposed through getDes; nothing in this class reads it.
         */
        private String des;

        EnumShelfLayoutType(String layoutId, String des) {
            this.layoutId = layoutId;
            this.des = des;
        }

        /**
         * Linear search over all constants that returns the first whose id equals value. A null or
         * unmatched value returns null instead of throwing, which is what lets createAdapters skip
         * unknown shelves.
         */
        public static EnumShelfLayoutType getEnum(String value) {
            EnumShelfLayoutType[] enumShelfLayoutTypes = values();
            for (EnumShelfLayoutType enumShelfLayoutType : enumShelfLayoutTypes) {
                // The call is made on the constant's non-null id, so a null value simply fails to
                // match instead of raising NullPointerException.
                if (enumShelfLayoutType.getValue().equals(value)) {
                    return enumShelfLayoutType;
                }
            }
            return null;
        }

        /**
         * Returns the layout-id string the constant was declared with, the same value getEnum
         * matches against.
         */
        public String getValue() {
            return layoutId;
        }

        /**
         * Returns the constant's human-readable description.
         */
        public String getDes() {
            return des;
        }
    }
}
