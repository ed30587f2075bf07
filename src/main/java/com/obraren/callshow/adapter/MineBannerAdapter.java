/*
 * Binds the mine page's banner entries into MineOptionView rows. Redirect types 1000 to 1003 get
 * fixed local icons plus the entry's title, with a label tag for every type except 1000. Every
 * other type is drawn as an ad row whose icon is one URL picked at random from the entry's picture
 * list.
 */
package com.obraren.callshow.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.view.MineOptionView;

import java.util.List;
import java.util.Random;

public class MineBannerAdapter extends BaseQuickAdapter<BannerData.BannerInfo, BaseViewHolder> {

    public MineBannerAdapter(int layoutResId, @Nullable List<BannerData.BannerInfo> data) {
        // The data list may be null, as the annotation allows.
        super(layoutResId, data);
    }

    public static MineBannerAdapter newInstance(List<BannerData.BannerInfo> data) {
        return new MineBannerAdapter(R.layout.mine_banner, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BannerData.BannerInfo item) {
        // The type alone picks the path, so a new local entry type must be added in both switches.
        switch (item.getRedirectType()) {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
                convertNormal(helper, item);
                break;
            default:
                convertAd(helper, item);
                break;
        }
    }

    private void convertNormal(BaseViewHolder helper, BannerData.BannerInfo item) {
        MineOptionView optionView = helper.getView(R.id.option_view);
        switch (item.getRedirectType()) {
            case 1000:
                // Type 1000 sets icon and name only; it does not touch the option view's tag.
                optionView.updateIcon(R.mipmap.ic_mine_fix_tools);
                optionView.updateName(item.getTitle());
                break;
            case 1001:
                optionView.updateIcon(R.mipmap.ic_mine_quession);
                optionView.updateName(item.getTitle());
                optionView.updateTag(item.getLabelText());
                break;
            case 1002:
                optionView.updateIcon(R.mipmap.ic_mine_feedback);
                optionView.updateName(item.getTitle());
                optionView.updateTag(item.getLabelText());
                break;
            case 1003:
                optionView.updateIcon(R.mipmap.ic_mine_setting);
                optionView.updateName(item.getTitle());
                optionView.updateTag(item.getLabelText());
                break;
            default:
                break;
        }
    }

    private void convertAd(BaseViewHolder helper, BannerData.BannerInfo item) {
        MineOptionView optionView = helper.getView(R.id.option_view);
        optionView.updateName(item.getTitle());
        List<String> list = item.getPicUrlList();
        // With a null or empty list, no icon call is made for this row.
        if (list != null && !list.isEmpty()) {
            // 随机位置展示一个
            optionView.updateIcon(list.get(new Random().nextInt(list.size())));
        }
        optionView.updateTag(item.getLabelText());
    }
}
