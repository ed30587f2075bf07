/*
 * Shows in-call menu entries as icon-and-name rows in a RecyclerView. updateMenuList copies the
 * entries and rebinds every row. Tapping an icon toggles a highlight for menu ids 0, 2 and 4. The
 * on/off state is kept as a view tag on the icon, keyed by a resource id looked up through
 * getIdKey. The listener and the analytics helper are then told of the click. bind reads the same
 * tag back, so a row's color is rebuilt from the tag whenever it is rebound.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.InCallMenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InCallMenuAdapter extends RecyclerView.Adapter<InCallMenuAdapter.MenuViewHolder> {

    private Context mContext;
    private List<InCallMenuBean> mMenuList = new ArrayList<>();
    private OnMenuClickListener listener;
    /**
     * Maps menu ids 0 to 9 to view id resources, because View.setTag(int, Object) needs an
     * application resource id as its key.
     */
    private HashMap<Integer, Integer> idMap;

    public void setOnMenuClickedListener(OnMenuClickListener listener){
        this.listener = listener;
    }

    public InCallMenuAdapter(Context context) {
        mContext = context;
        idMap = new HashMap<>();
        idMap.put(0, R.id.key_zero);
        idMap.put(1, R.id.key_one);
        idMap.put(2, R.id.key_two);
        idMap.put(3, R.id.key_three);
        idMap.put(4, R.id.key_four);
        idMap.put(5, R.id.key_five);
        idMap.put(6, R.id.key_six);
        idMap.put(7, R.id.key_seven);
        idMap.put(8, R.id.key_eight);
        idMap.put(9, R.id.key_nine);
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the row take the parent's layout params while
        // RecyclerView does the attaching itself.
        return new MenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_incal_menu, parent, false));
    }

    public void updateMenuList(List<InCallMenuBean> list){
        mMenuList.clear();
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list are not shown until the next update.
        mMenuList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        holder.bind(mMenuList.get(position));
    }

    public Integer getIdKey(Integer id){
        // Returns null both for a null id and for any id outside 0 to 9, since idMap holds no
        // other keys.
        return id == null ? null : idMap.get(id);
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }


    public interface OnMenuClickListener{
         /**
          * Called after any color toggle, so the passed icon view already carries the new tag
          * state.
          */
         void onMenuClicked(InCallMenuBean menu, View v);
    }
    class MenuViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        /**
         * Set by bind, so a click in a recycled holder acts on the entry currently shown, not the
         * one first bound.
         */
        private InCallMenuBean menuItem;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.incallIconIv);
            nameView = itemView.findViewById(R.id.incallNameTv);
            iconView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Only ids 0, 2 and 4 toggle; every other id skips straight to the listener
                    // and analytics calls.
                    switch (menuItem.getId()){
                        case 0:
                            // A missing tag counts as off. The first tap goes from null to true
                            // and applies the highlight color; the next tap sees true, stores
                            // false and goes back to opaque white.
                            if(iconView.getTag(getIdKey(menuItem.getId())) == null || !(boolean)iconView.getTag(getIdKey(menuItem.getId()))){
                                iconView.setTag(getIdKey(menuItem.getId()), true);

                                iconView.setColorFilter(0xffca57ff);
                                nameView.setTextColor(0xffca57ff);
                            } else {
                                iconView.setTag(getIdKey(menuItem.getId()), false);

                                iconView.setColorFilter(0xffFFFFFF);
                                nameView.setTextColor(0xffFFFFFF);
                            }
                            break;
                        case 2:
                            // Same toggle as id 0, kept under id 2's own tag key.
                            if(iconView.getTag(getIdKey(menuItem.getId())) == null || !(boolean)iconView.getTag(getIdKey(menuItem.getId()))){
                                iconView.setTag(getIdKey(menuItem.getId()), true);

                                iconView.setColorFilter(0xffca57ff);
                                nameView.setTextColor(0xffca57ff);
                            } else {
                                iconView.setTag(getIdKey(menuItem.getId()), false);

                                iconView.setColorFilter(0xffFFFFFF);
                                nameView.setTextColor(0xffFFFFFF);
                            }
                            break;
                        case 4:
                            // Same toggle as id 0, kept under id 4's own tag key.
                            if(iconView.getTag(getIdKey(menuItem.getId())) == null || !(boolean)iconView.getTag(getIdKey(menuItem.getId()))){
                                iconView.setTag(getIdKey(menuItem.getId()), true);

                                iconView.setColorFilter(0xffca57ff);
                                nameView.setTextColor(0xffca57ff);
                            } else {
                                iconView.setTag(getIdKey(menuItem.getId()), false);

                                iconView.setColorFilter(0xffFFFFFF);
                                nameView.setTextColor(0xffFFFFFF);
                            }
                            break;
                        default:
                            break;
                    }

                    // The listener runs after the tag and colors change, so it can read the new
                    // state from the icon view.
                    if(listener != null){
                        listener.onMenuClicked(menuItem, iconView);
                    }
                    // Reports the click to the Sensors Data analytics SDK; this runs whether or
                    // not a listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        /**
         * Toggle state is stored on the icon view, not on the item, so it follows the recycled
         * view. Ids 3 and 5 are drawn gray; other ids take the color of their stored toggle state.
         */
        public void bind(InCallMenuBean menu) {
            this.menuItem = menu;

            iconView.setImageResource(menu.getIconRes());
            nameView.setText(menu.getName());
            if(menu.getId() == 3 || menu.getId() == 5){
                iconView.setColorFilter(mContext.getResources().getColor(R.color.qmui_config_color_gray_4));
                nameView.setTextColor(mContext.getResources().getColor(R.color.qmui_config_color_gray_4));
            } else {
                // Ids without a map entry get a null key and are drawn white.
                Integer key = getIdKey(menu.getId());
                // Boolean.TRUE.equals treats a missing tag as off, so a never-tapped row binds
                // white without a cast on null.
                int color = key != null && Boolean.TRUE.equals(iconView.getTag(key)) ? 0xffca57ff : 0xffFFFFFF;
                iconView.setColorFilter(color);
                nameView.setTextColor(color);
            }
        }

    }
}
