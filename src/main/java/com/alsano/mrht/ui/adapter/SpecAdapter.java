/*
 * Drives one dimension of a product's specification picker and works with sibling adapters for the
 * other dimensions through a shared map of adapters keyed by spec id and a shared, ordered list of
 * spec ids. Each adapter keeps its own selected value id and the value ids the caller has enabled.
 * A goods entry is found by joining one selected value id per dimension, in spec-id order, each
 * followed by a comma. A click updates this adapter, clears conflicting choices in the others,
 * redraws every dimension and reports the matched entry, or null, to the listener.
 */
package com.alsano.mrht.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.GoodsInfo;
import com.alsano.mrht.net.bean.GoodsSpec;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 规格适配器
 */

public class SpecAdapter extends BaseListAdapter<GoodsSpec.SpecValue> {

    private GoodsSpec spec;
    /**
     * Keyed by the joined value ids; for example, spec ids [1, 2] with values 11 and 21 give the
     * key "11,21,".
     */
    private HashMap<String, GoodsInfo> goodsInfoMap;
    /**
     * Shared with every sibling, and it must hold an adapter for each id in specIds, since lookups
     * call methods on the result without a null check.
     */
    private HashMap<Long, SpecAdapter> adaptersBySpecId;
    /**
     * The order of this list fixes the order of ids in every lookup key.
     */
    private ArrayList<Long> specIds;
    /**
     * Only ids in this list can show as enabled or be tried when findGoodsInfo fills a missing
     * dimension.
     */
    private ArrayList<Long> enabledIds = new ArrayList<Long>();
    /**
     * A null value, or any value not above zero, means nothing is selected in this dimension.
     */
    private Long selectedId = -1L;
    private OnSpecSelectedListener listener;


    public SpecAdapter(BaseActivity context, GoodsSpec spec, HashMap<String, GoodsInfo> goodsInfoMap,
                       HashMap<Long, SpecAdapter> adaptersBySpecId, ArrayList<Long> specIds,
                       OnSpecSelectedListener listener) {
        super(context, spec.specValueList);
        this.spec = spec;
        this.goodsInfoMap = goodsInfoMap;
        this.adaptersBySpecId = adaptersBySpecId;
        this.specIds = specIds;
        this.listener = listener;
    }

    /**
     * Tells whether choosing specDetailId in dimension specId can still lead to a goods entry,
     * given the current choices in all dimensions. With no choice anywhere, every value is
     * selectable. Otherwise the candidate replaces this dimension's entry, and findGoodsInfo fills
     * any unselected dimension from its enabled ids.
     */
    private boolean canSelect(Long specId, Long specDetailId) {
        boolean res = true;

        HashMap<Long, Long> selectedMap = new HashMap<Long, Long>();
        for (Long sId : specIds) {
            SpecAdapter adapter = adaptersBySpecId.get(sId);
            Long internalSelectedId = adapter.getSelectedId();
            if (internalSelectedId != null && internalSelectedId > 0) {
                selectedMap.put(sId, internalSelectedId);
            }
        }

        if (selectedMap.isEmpty()) {
            res = true;
        } else {
            selectedMap.put(specId, specDetailId);
            GoodsInfo goodsInfo = findGoodsInfo(selectedMap);
            res = null != goodsInfo;
        }
        return res;
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.ui_spec_list_item, null);
        }
        TextView itemText = (TextView) ViewFinder.findView(convertView, R.id.spec_item_text);

        // All three states are cleared first because the row view may be recycled from another
        // value.
        itemText.setEnabled(false);
        itemText.setSelected(false);
        itemText.setActivated(false);


        GoodsSpec.SpecValue specBean = getItem(position);
        if (null != specBean) {
            // Enabled means the value is offered at all, activated means it still combines with
            // the current choices, and selected means it is this dimension's choice.
            if (enabledIds.contains(specBean.specDetailId)) {
                itemText.setEnabled(true);
                if (canSelect(spec.specId, specBean.specDetailId)) {
                    itemText.setActivated(true);
                }
                if (null != selectedId && selectedId.equals(specBean.specDetailId)) {
                    itemText.setSelected(true);
                }
            }
            itemText.setText(specBean.specValueRemark);
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsSpec.SpecValue innerSpec = getItem(position);
                    // Clicking the value that is already selected deselects it and leaves the
                    // other dimensions untouched.
                    if (null != selectedId && selectedId.equals(innerSpec.specDetailId)) {
                        selectedId = -1l;
                    } else {
                        selectedId = innerSpec.specDetailId;
                        // Each other dimension loses its choice when no goods entry can be
                        // completed from this value paired with that choice; for example, picking
                        // red clears size L when no red-L entry exists.
                        for (Long sId : specIds) {
                            if (!sId.equals(spec.specId)) {
                                SpecAdapter otherAdapter = adaptersBySpecId.get(sId);
                                Long otherSelectedId = otherAdapter.getSelectedId();
                                HashMap<Long, Long> selectedMap;
                                if (null != selectedId && selectedId > 0) {
                                    selectedMap = new HashMap<Long, Long>();
                                    selectedMap.put(spec.specId, selectedId);
                                    selectedMap.put(sId, otherSelectedId);
                                    GoodsInfo goodsInfo = findGoodsInfo(selectedMap);
                                    if (null == goodsInfo) {
                                        otherAdapter.setSelectedId(-1L);
                                    }
                                }
                            }
                        }
                    }
                    // This runs on both branches, so all sibling lists redraw and the listener
                    // hears the new result.
                    notifySelectionChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * Fills each dimension missing from selectedMap by trying its enabled ids in order, recursing
     * on a copy and stopping at the first hit for that dimension; the map passed in is changed.
     * For example, with specIds [1, 2], {1: 11} and enabled ids [21, 22] in dimension 2, it tries
     * the key "11,21," and then "11,22,". When any dimension was missing, the result is that of
     * the last recursive attempt, or null if none ran. Only a complete map gets a direct key
     * lookup.
     */
    public GoodsInfo findGoodsInfo(HashMap<Long, Long> selectedMap) {

        GoodsInfo res = null;
        boolean insufficientConditions = false;
        for (Long sId : specIds) {
            if (!selectedMap.containsKey(sId)) {
                insufficientConditions = true;
                SpecAdapter specAdapter = adaptersBySpecId.get(sId);

                for (Long sVId : specAdapter.getEnabledIds()) {
                    selectedMap.put(sId, sVId);
                    // Passing a copy keeps the fills made by deeper calls out of this level's map.
                    res = findGoodsInfo((HashMap<Long, Long>) selectedMap.clone());
                    if (res != null) {
                        break;
                    }
                }
            }
        }

        if (!insufficientConditions) {
            String key = "";
            for (Long sId : specIds) {
                key += String.valueOf(selectedMap.get(sId)) + ",";
            }
            res = goodsInfoMap.get(key);
        }

        return res;
    }

    /**
     * Redraws every dimension's list, this one included, and builds the key from the choices in
     * spec-id order, stopping at the first dimension with no choice. The listener gets the entry
     * for a full key, which is null if the map lacks that combination, or null when any dimension
     * is unselected.
     */
    public void notifySelectionChanged() {
        String key = "";
        boolean canSelect = true;
        for (Long sId : specIds) {
            SpecAdapter adapter = adaptersBySpecId.get(sId);
            adapter.notifyDataSetChanged();
            Long internalSelectId = adapter.getSelectedId();
            if (canSelect) {
                if (null == internalSelectId || internalSelectId <= 0) {
                    canSelect = false;
                } else {
                    key += internalSelectId + ",";
                }
            }
        }
        if (null != listener) {
            if (canSelect) {
                listener.onSpecSelected(goodsInfoMap.get(key));
            } else {
                listener.onSpecSelected(null);
            }
        }
    }

    public void setSelectedId(Long selectedId) {
        this.selectedId = selectedId;
    }

    public Long getSelectedId() {
        return selectedId;
    }

    /**
     * Ids already present are ignored, so repeated calls add no duplicates.
     */
    public void addEnabledId(Long id) {
        if (!enabledIds.contains(id)) {
            enabledIds.add(id);
        }
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes alter what this adapter
     * enables.
     */
    public ArrayList<Long> getEnabledIds() {
        return enabledIds;
    }

    /**
     * 已选规格，通知其他规格进展
     */
    public interface OnSpecSelectedListener {
        /**
         * Receives null whenever the selection is incomplete or matches no goods entry.
         */
        public void onSpecSelected(GoodsInfo goodsInfo);
    }
}
