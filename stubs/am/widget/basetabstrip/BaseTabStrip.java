// Stand-in for am.widget.basetabstrip.BaseTabStrip (the AM widget tab strips): a View of
// equal-width tabs, one per page of a bound ViewPager, that follows the pager and reports taps.
package am.widget.basetabstrip;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class BaseTabStrip extends View {

    private ViewPager viewPager;
    private OnItemClickListener clickListener;
    private int currentPosition;
    private float currentOffset;
    private int lastTapPosition = -1;
    private long lastTapTime;

    public interface OnItemClickListener {
        /** A tab other than the selected one was tapped; the pager has been moved to it. */
        void onItemClick(int position);

        /** The selected tab was tapped. */
        void onSelectedClick(int position);

        /** The selected tab was tapped again soon after onSelectedClick (instead of a second one). */
        void onDoubleClick(int position);
    }

    public BaseTabStrip(Context context) {
        this(context, null);
    }

    public BaseTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes its tabs from the pager's adapter (count and page titles) and follows its scrolling. */
    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        currentPosition = viewPager.getCurrentItem();
        currentOffset = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                if (currentOffset == 0) {
                    currentPosition = position;
                    invalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && BaseTabStrip.this.viewPager != null) {
                    currentPosition = BaseTabStrip.this.viewPager.getCurrentItem();
                    currentOffset = 0;
                    invalidate();
                }
            }
        });
        requestLayout();
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    /** Acts as a tap on that tab. */
    public void performClick(int position) {
        if (viewPager == null || position < 0 || position >= getItemCount()) {
            return;
        }
        if (position == viewPager.getCurrentItem()) {
            if (clickListener != null) {
                clickListener.onSelectedClick(position);
            }
        } else {
            viewPager.setCurrentItem(position, false);
            currentPosition = position;
            currentOffset = 0;
            invalidate();
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int position = pointToPosition(event.getX());
                if (position >= 0) {
                    // A second tap on the selected tab soon after a first one is a double tap.
                    long now = event.getEventTime();
                    boolean selected = viewPager != null && position == viewPager.getCurrentItem();
                    if (selected && position == lastTapPosition
                            && now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapPosition = -1;
                        if (clickListener != null) {
                            clickListener.onDoubleClick(position);
                        }
                    } else {
                        lastTapPosition = selected ? position : -1;
                        lastTapTime = now;
                        performClick(position);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int pointToPosition(float x) {
        int count = getItemCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (count == 0 || width <= 0) {
            return -1;
        }
        int position = (int) ((x - getPaddingLeft()) * count / width);
        return position >= 0 && position < count ? position : -1;
    }

    /** Number of tabs: the bound pager's page count. */
    protected int getItemCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Title of a tab: the page title from the pager's adapter. */
    protected CharSequence getItemText(int position) {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? null : adapter.getPageTitle(position);
    }

    /**
     * How much a tab shows as selected, from 0 to 1: the current page's tab fades out and the
     * next one fades in while the pager scrolls.
     */
    protected float getSelectedFraction(int position) {
        if (position == currentPosition) {
            return 1 - currentOffset;
        }
        if (position == currentPosition + 1) {
            return currentOffset;
        }
        return 0;
    }
}
