// Stand-in for ConvenientBanner 2.1.x (not served): a tap on the banner page at this data position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
