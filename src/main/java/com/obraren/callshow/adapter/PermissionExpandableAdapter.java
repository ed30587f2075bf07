/*
 * Feeds an ExpandableListView with permission groups, each a title with a list of
 * PermissionItemInfo rows, and passes taps on a row's action views to a PermissionClickListener.
 * updateData replaces both parallel lists together, so group i's title and its rows share index i.
 * getGroupView picks one of two layouts by comparing the title with a fixed string. For the other
 * layout it records the header's measured height after layout, and getHeaderHeight reports that
 * height or a 70dp default. Child rows show the granted or the not-granted action view by
 * isGranted, and the ok view also clears a stored permission flag.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.imusic.ringshow.accessibilitysuper.util.PreferenceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.FixToolActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.bean.PermissionItemInfo;
import com.obraren.callshow.util.AnalyticsTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Held weakly so the adapter does not keep an Activity alive; each inflation path checks get()
     * first.
     */
    private WeakReference<Context> contextRef;
    private List<String> groupTitles = new ArrayList<>();
    /**
     * Parallel to groupTitles: entry i holds the rows of group i. An entry may be null, which
     * getChildrenCount and getChild treat as empty.
     */
    private List<List<PermissionItemInfo>> childItems = new ArrayList<>();
    private PermissionClickListener listener;
    /**
     * Measured pixel height of the last unopened group header laid out, written from a posted
     * runnable; it stays 0 until such a header has been measured.
     */
    private int headerHeight;

    public PermissionExpandableAdapter(Context context) {
        this.contextRef = new WeakReference<>(context);
    }
    public void setListener(PermissionClickListener l) {
        this.listener = l;
    }

    /**
     * Copies the given lists into the adapter's own lists instead of keeping the caller's, then
     * asks for a refresh. Both arguments must be non-null, since addAll rejects null. items needs
     * an entry for every title index, because getGroupView reads the rows of each title.
     */
    public void updateData(List<String> titles, List<List<PermissionItemInfo>> items){
        groupTitles.clear();
        childItems.clear();
        groupTitles.addAll(titles);
        childItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupTitles == null ? 0 : groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: for items [[a, b], null], group 0 has 2 children and group 1 has 0.
        return childItems == null ? 0 : childItems.get(groupPosition) == null ? 0 : childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles == null ? null : groupTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems == null ? null : childItems.get(groupPosition) == null ? null : childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused; convertView is
        // returned unchanged only when the context has been collected.
        if(contextRef.get() != null) {
            View itemView;
            // An exact title match selects the open-group layout; any other title gets the
            // unopened layout with a tips line and height tracking.
            if ("已开启".equals(groupTitles.get(groupPosition))) {
                itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.fix_tool_item_group_open, parent, false);
            } else {
                final View v = itemView = LayoutInflater.from(contextRef.get()).inflate(R.layout.fix_tool_item_group_unopen, parent, false);
                // The height is read through post, after the view's next layout pass, because it
                // is still 0 right after inflation.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        headerHeight = v.getHeight();
                    }
                });
                TextView tips = (TextView) itemView.findViewById(R.id.tv_tips);
                // The tips text follows the static FixToolActivity.shouldShowOneKey flag at the
                // moment of binding.
                tips.setText(FixToolActivity.shouldShowOneKey ? "部分待开启权限需手动操作" : "部分权限一键修复失败，需手动开启");
            }
            TextView num = (TextView) itemView.findViewById(R.id.tv_num);
            // The count badge shows the size of this group's row list, which must be non-null
            // here.
            num.setText(String.valueOf(childItems.get(groupPosition).size()));
            return itemView;
        }
        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A row view is inflated only when there is nothing to recycle and the context still
        // exists; otherwise the holder stored in the recycled view's tag is reused.
        if (convertView == null && contextRef.get() != null) {
            convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.fix_tool_item_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final PermissionItemInfo info = childItems.get(groupPosition).get(childPosition);
        if (info != null) {
            holder.icon.setImageResource(info.getResId());
            holder.title.setText(info.getName());
            // Listeners are reattached on every bind, so a recycled row acts on the item it now
            // shows, not the one it was created for.
            holder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    AnalyticsTracker.trackAppClick("", "", "");
                    if (listener != null) {
                        listener.onPermissionClick(info);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.okView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    AnalyticsTracker.trackAppClick("", "", "");
                    // The ok view acts only when a listener is set and the context is alive. It
                    // forwards the item first, then resets a stored flag.
                    if (listener != null && contextRef.get() != null) {
                        listener.onPermissionClick(info);
                        // Each of the five handled permission ids sets its own preference key to
                        // false; any other id touches no preference.
                        if (info.getPermissionId() == 1) {
                            PreferenceHelper.getInstance(contextRef.get()).putBoolean("float_window_permission", false);
                        } else if (info.getPermissionId() == 3) {
                            PreferenceHelper.getInstance(contextRef.get()).putBoolean("cm_permission_auto_start", false);
                        } else if (info.getPermissionId() == 31) {
                            PreferenceHelper.getInstance(contextRef.get()).putBoolean("write_system_setting", false);
                        } else if (info.getPermissionId() == 32) {
                            PreferenceHelper.getInstance(contextRef.get()).putBoolean("screen_lock_display", false);
                        } else if (info.getPermissionId() == 100) {
                            PreferenceHelper.getInstance(contextRef.get()).putBoolean("start_bg_activity", false);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Exactly one of the two action views is visible: ok when granted, the open button
            // otherwise.
            if(info.isGranted()){
                holder.okView.setVisibility(View.VISIBLE);
                holder.openButton.setVisibility(View.GONE);
            }else{
                holder.okView.setVisibility(View.GONE);
                holder.openButton.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by the row lists alone, so a null entry in childItems still counts
        // as content.
        return childItems == null || childItems.isEmpty();
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    public interface PermissionClickListener {
        void onPermissionClick(PermissionItemInfo info);
    }

    static class ChildViewHolder {
        View itemView;
        ImageView icon;
        TextView title;
        TextView openButton;
        TextView okView;

        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            icon = (ImageView) this.itemView.findViewById(R.id.iv_icon);
            title = (TextView) this.itemView.findViewById(R.id.tv_title);
            openButton = (TextView) this.itemView.findViewById(R.id.tv_open);
            okView = (TextView) this.itemView.findViewById(R.id.iv_ok);
        }
    }

    static class GroupViewHolder {
        View itemView;
        TextView stateText;
        TextView numText;

        public GroupViewHolder(View itemView) {
            this.itemView = itemView;
            stateText = (TextView) this.itemView.findViewById(R.id.tv_open_state);
            numText = (TextView) this.itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * While no unopened header has been measured, this returns 70dp converted to pixels. Otherwise
     * it adds 12, with no density conversion, to the measured pixel height; for example, a
     * measured 180 returns 192.
     */
    public int getHeaderHeight() {
        if(headerHeight == 0){
            return DensityUtils.dp2px(CallShowApplication.getContext(), 70);
        }
        return headerHeight + 12;
    }


}
