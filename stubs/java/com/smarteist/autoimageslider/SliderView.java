// Stand-in for the image-slider library's slider: a ViewPager with a dot indicator at the
// bottom centre and optional automatic paging on the main thread.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

public class SliderView extends FrameLayout {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final ViewPager pager;
    private final PageIndicatorView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycleStep = this::cycleStep;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            syncIndicator();
        }
    };

    private SliderViewAdapter<?> adapter;
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private int scrollTimeInSec = 2;
    private boolean autoCycle;
    private boolean goingBack;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new PageIndicatorView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (12 * getResources().getDisplayMetrics().density);
        addView(indicator, params);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelection(position);
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        pager.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.registerDataSetObserver(observer);
        }
        syncIndicator();
    }

    public SliderViewAdapter<?> getSliderAdapter() {
        return adapter;
    }

    private void syncIndicator() {
        indicator.setCount(adapter == null ? 0 : adapter.getCount());
        indicator.setSelection(pager.getCurrentItem());
    }

    public int getCurrentPagePosition() {
        return pager.getCurrentItem();
    }

    public PageIndicatorView getPagerIndicator() {
        return indicator;
    }

    /** The stand-in draws no indicator animation. */
    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    /** The stand-in pages without a transform. */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = Math.max(1, seconds);
    }

    /** Turning auto-cycle off stops it; turning it on takes effect with startAutoCycle(). */
    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            stopAutoCycle();
        }
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeCallbacks(cycleStep);
        handler.postDelayed(cycleStep, scrollTimeInSec * 1000L);
    }

    public void stopAutoCycle() {
        handler.removeCallbacks(cycleStep);
    }

    private void cycleStep() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int current = pager.getCurrentItem();
            int next;
            if (autoCycleDirection == AUTO_CYCLE_DIRECTION_LEFT) {
                next = current == 0 ? count - 1 : current - 1;
            } else if (autoCycleDirection == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
                if (current >= count - 1) {
                    goingBack = true;
                } else if (current <= 0) {
                    goingBack = false;
                }
                next = goingBack ? current - 1 : current + 1;
            } else {
                next = (current + 1) % count;
            }
            pager.setCurrentItem(next, true);
        }
        handler.postDelayed(cycleStep, scrollTimeInSec * 1000L);
    }

    public void setIndicatorSelectedColor(int color) {
        indicator.setSelectedColor(color);
    }

    public void setIndicatorUnselectedColor(int color) {
        indicator.setUnselectedColor(color);
    }

    public void setOnIndicatorClickListener(PageIndicatorView.ClickListener listener) {
        indicator.setClickListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoCycle();
        super.onDetachedFromWindow();
    }
}
