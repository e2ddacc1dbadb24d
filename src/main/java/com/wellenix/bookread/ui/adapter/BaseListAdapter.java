/*
 * Base for a RecyclerView adapter over a list of T with one click listener per row. Subclasses
 * supply a layout id and a BaseViewHolder; onCreateViewHolder inflates that layout and passes it
 * to createHolder. onBindViewHolder calls bindData and then stores the position as the row view's
 * tag, which the holder's click handler reads back to report the position.
 */
package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellenix.bookread.presenter.callback.ItemClickListener;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    private Context context;
    protected ItemClickListener clickListener;
    protected List<T> items;

    public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        protected ItemClickListener clickListener;

        public BaseViewHolder(View itemView, int viewType, ItemClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the Integer tag that bindHolder sets, so it is the
                    // position the view was last bound to.
                    BaseViewHolder.this.clickListener.onItemClick(v, ((Integer) v.getTag()).intValue());
                }
            });
        }

        public abstract void bindData(T item, int position);
    }

    protected abstract BaseViewHolder createHolder(View view, int viewType);

    protected abstract int getLayoutId(int viewType);

    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false), viewType);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        holder.bindData(this.items.get(position), position);
        // The tag is set on every bind, so a recycled view reports its new position when clicked.
        holder.itemView.setTag(Integer.valueOf(position));
    }

    public BaseListAdapter(Context context, List<T> items, ItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets view type 0, so getLayoutId and createHolder always receive 0 unless a
        // subclass overrides this.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }
}
