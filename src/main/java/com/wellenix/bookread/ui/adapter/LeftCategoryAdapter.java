package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.ui.BaseBean;
import com.wellenix.bookread.presenter.callback.ItemClickListener;

import java.util.List;

/**
 * Left-hand column of the category screen: each LeftBean becomes an item_left row showing its
 * title, and exactly one row, the one at selectedPosition, is drawn as selected. Layout inflation,
 * holder creation and click handling come from BaseListAdapter, with this class supplying the
 * layout id and the holder. Calling setSelectedPosition moves the highlight by rebinding every
 * row.
 */
public class LeftCategoryAdapter extends BaseListAdapter<BaseBean.LeftBean> {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;
    private Context context;

    public LeftCategoryAdapter(Context context,List<BaseBean.LeftBean> items, ItemClickListener itemClickListener) {
        super(context, items, itemClickListener);
        this.context=context;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_left;
    }

    @Override
    protected BaseViewHolder createHolder(View view, int viewType) {
        // clickListener is the listener handed to the superclass constructor; each holder receives
        // it so row taps are reported through it.
        return new LeftViewHolder(view, viewType, clickListener);
    }

    private class LeftViewHolder extends BaseViewHolder<BaseBean.LeftBean> {

        private View itemView;
        private TextView titleView;
        private View lineView;

        public LeftViewHolder(View itemView, int viewType, ItemClickListener itemClickListener) {
            super(itemView, viewType, itemClickListener);
            this.itemView = itemView;
            this.titleView = (TextView) this.itemView.findViewById(R.id.tv_title);
            this.lineView = this.itemView.findViewById(R.id.line);
        }

        @RequiresApi(api = 23)
        @Override
        public void bindData(BaseBean.LeftBean object, int position) {
            Log.i(">>>>>>","click"+selectedPosition);
            // Every branch sets background, line visibility and title color, so a recycled row
            // never keeps the previous row's highlight. INVISIBLE, not GONE, keeps the line's
            // space so rows do not shift when the selection moves.
            if (position == selectedPosition) {
                this.itemView.setBackgroundResource(R.color.white_A30);
                lineView.setVisibility(View.VISIBLE);
                titleView.setTextColor(context.getResources().getColor(R.color.top_bg));
            } else {
                this.itemView.setBackgroundResource(R.color.white);
                lineView.setVisibility(View.INVISIBLE);
                titleView.setTextColor(context.getResources().getColor(R.color.color_light));
            }
            this.titleView.setText(object.title);
        }
    }

    /**
     * 选中
     *
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition) {
        // notifyDataSetChanged rebinds all rows, which both draws the new selection and clears the
        // old one.
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

}
