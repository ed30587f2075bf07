// Stand-in for MagicIndicator (not served): wraps a title and lays a badge view over it, placed by an
// x and a y BadgeRule; with autoCancelBadge the badge goes once the title is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {

    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;
    private boolean autoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
        setClipChildren(false);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        if (this.innerPagerTitleView instanceof View) {
            removeView((View) this.innerPagerTitleView);
        }
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView == badgeView) {
            return;
        }
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(innerPagerTitleView instanceof View) || badgeView == null) {
            return;
        }
        View inner = (View) innerPagerTitleView;
        if (xBadgeRule != null) {
            // Any x anchor other than RIGHT counts from the inner title's left edge, and the
            // library's content and centre anchors are not in this stub's BadgeAnchor.
            int x = (xBadgeRule.getAnchor() == BadgeAnchor.RIGHT ? inner.getRight() : inner.getLeft()) + xBadgeRule.getOffset();
            badgeView.offsetLeftAndRight(x - badgeView.getLeft());
        }
        if (yBadgeRule != null) {
            // Any y anchor other than BOTTOM counts from the inner title's top edge, a narrower
            // choice than the library's anchors allow.
            int y = (yBadgeRule.getAnchor() == BadgeAnchor.BOTTOM ? inner.getBottom() : inner.getTop()) + yBadgeRule.getOffset();
            badgeView.offsetTopAndBottom(y - badgeView.getTop());
        }
    }
}
