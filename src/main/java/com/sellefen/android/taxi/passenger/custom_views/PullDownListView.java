/*
 * Wraps a ListView with a pull header and a load-more footer, and takes over downward drags that
 * start at the top of the list. dispatchTouchEvent tracks the drag and grows the header through
 * moveBy. On release it either starts a refresh or animates back through PullDownScrollRunner. The
 * owner ends a refresh with onRefreshComplete and a load with onLoadMoreComplete. Long-press
 * detection runs on posted runnables, which a pull removes.
 */
package com.sellefen.android.taxi.passenger.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh list. The inner ListView (listView, also named innerListView) has exactly one
 * header, the pull header, so item positions start at 1, and one footer, the "more" row. Pulling
 * the header past its full height and letting go calls PullDownCallback.onRefresh(); reaching the
 * bottom (autoLoadMore) or tapping the footer calls onLoadMore().
 */
public class PullDownListView extends LinearLayout {

    /** state: -1 idle, 0 pulling, 1 refreshing, 2 animating back */
    int state = -1;
    boolean atBottom;
    /**
     * Set by setMore; when false the footer is hidden.
     */
    boolean canLoadMore = true;
    boolean autoLoadMore;
    /**
     * Reset on every down; while true, moves never start a pull.
     */
    boolean longPressed;
    /**
     * A copy taken on each down, used to measure the total drag from the press point.
     */
    MotionEvent downEvent;
    Runnable longPressRunnable = new PullDownLongPressDispatcher(this);

    public ListView listView;
    public ListView innerListView;

    private final TextView headerView;
    private final TextView footerView;
    private final PullDownScrollRunner scrollRunner;
    private final Runnable longClickChecker = new PullDownLongClickChecker(this);
    /**
     * 60 dp in pixels, e.g. 120 px at density 2.0. The header must reach this height for a release
     * to refresh.
     */
    private final int refreshHeight;
    /**
     * Minimum travel from the press point before a downward drag counts as a pull.
     */
    private final int touchSlop;
    private PullDownCallback callback;
    /**
     * Stops repeated onLoadMore calls until onLoadMoreComplete clears it.
     */
    private boolean loadingMore;
    /**
     * Y of the previous event; each move uses the difference from it.
     */
    private float lastY;

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollRunner = new PullDownScrollRunner(this);

        listView = new ListView(context);
        innerListView = listView;
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it stays invisible until a pull grows it.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Not selectable, and as the only header it shifts adapter positions by one.
        listView.addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        // A quarter of the refresh height above and below, e.g. 30 px each at density 2.0.
        footerView.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footerView.setText("更多");
        footerView.setOnClickListener(new PullDownClickListener(this));
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new PullDownScrollListener(this));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Without a callback a pull still animates but never refreshes, and loadMore does nothing.
     */
    public void setRefreshListioner(PullDownCallback callback) {
        this.callback = callback;
    }

    /**
     * Swaps both the scroll listener and the footer click listener set in the constructor, so this
     * call is what changes either behaviour.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
        listView.setOnScrollListener(autoLoadMore ? new PullDownAutoLoadScrollListener(this)
                : new PullDownScrollListener(this));
        footerView.setOnClickListener(autoLoadMore ? new PullDownLoadMoreClickListener(this)
                : new PullDownClickListener(this));
    }

    public void setMore(boolean more) {
        canLoadMore = more;
        footerView.setVisibility(more ? VISIBLE : GONE);
    }

    void loadMore() {
        // A second request while one is pending, or with no callback, returns without touching the
        // footer.
        if (loadingMore || callback == null)
            return;
        loadingMore = true;
        footerView.setText("正在加载…");
        callback.onLoadMore();
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        footerView.setText("更多");
    }

    public void onRefreshComplete() {
        // Animates the header from its current height down to 0. While state is 2,
        // dispatchTouchEvent ignores drags.
        state = 2;
        scrollRunner.smoothScrollBy(-headerHeight(), 300);
    }

    private int headerHeight() {
        return headerView.getLayoutParams().height;
    }

    /**
     * Grows or shrinks the pull header by dy pixels (never below 0) and updates its text.
     */
    void moveBy(int dy, boolean animating) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
        // Clamped at 0, so an upward move can shrink the header but never give it a negative
        // height.
        params.height = Math.max(0, params.height + dy);
        headerView.setLayoutParams(params);
        // Refreshing text wins. Otherwise, with refreshHeight 120, a height of 130 shows
        // release-to-refresh and 80 shows pull-to-refresh.
        if (state == 1)
            headerView.setText("正在刷新…");
        else if (params.height >= refreshHeight)
            headerView.setText("松开刷新");
        else
            headerView.setText("下拉刷新");
    }

    /**
     * Sends a cancel to the list, so it drops the press of a gesture that this view takes over.
     */
    void dispatchCancelEvent(MotionEvent event) {
        // Calls the LinearLayout dispatch directly, bypassing this class's override, so the cancel
        // doesn't re-enter the pull logic.
        super.dispatchTouchEvent(event);
    }

    private boolean listAtTop() {
        // At the top when the first position, the header, is visible and its top is not above the
        // list, or when the list has no children.
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    private void stopLongPressCheck() {
        removeCallbacks(longClickChecker);
        removeCallbacks(longPressRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Copied because the framework may recycle the original event after dispatch.
            downEvent = MotionEvent.obtain(event);
            lastY = event.getY();
            longPressed = false;
            // Armed on every down and removed on up, on cancel, or when a pull starts.
            postDelayed(longClickChecker, ViewConfiguration.getLongPressTimeout());
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = event.getY() - lastY;
            lastY = event.getY();
            // No pull starts while a long press has fired or an animation state is set, and the
            // event still goes to the list.
            if (longPressed || state == 1 || state == 2)
                break;
            // A pull starts only on a downward move at the list top after more than touchSlop of
            // total travel, e.g. 20 px against a 16 px slop.
            if (state != 0 && dy > 0 && listAtTop() && event.getY() - downEvent.getY() > touchSlop) {
                // 开始下拉，列表不再处理此次手势
                state = 0;
                stopLongPressCheck();
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                dispatchCancelEvent(cancel);
                cancel.recycle();
            }
            if (state == 0) {
                // The header grows by half the finger travel: a 40 px drag adds 20 px, so 120 px
                // of header takes 240 px of drag.
                moveBy((int) (dy / 2), false);
                // Consumed, so the list never sees pull moves.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            stopLongPressCheck();
            if (state == 0) {
                // At or past the refresh height with a callback, the header settles to exactly
                // refreshHeight and the refresh starts; e.g. a height of 150 scrolls by -30.
                if (headerHeight() >= refreshHeight && callback != null) {
                    state = 1;
                    scrollRunner.smoothScrollBy(refreshHeight - headerHeight(), 300);
                    headerView.setText("正在刷新…");
                    callback.onRefresh();
                } else {
                    // Too short, or no callback: the whole header animates away.
                    state = 2;
                    scrollRunner.smoothScrollBy(-headerHeight(), 300);
                }
                // The release of a pull is consumed too, so the list gets no up event for it.
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(event);
    }
}
