/*
 * Lists book sources by website name and highlights one selected row. convert colors the name
 * top_bg when the row's adapter position equals selectedIndex and nb_text_common_h2 otherwise.
 * setSelectedIndex rebinds every row so the old highlight is cleared.
 */
package com.wellenix.bookread.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellenix.bookread.R;
import com.wellenix.bookread.entity.bean.Source;

import java.util.List;

public class SourceAdapter extends BaseQuickAdapter<Source.DataBean, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so no row is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    private Context context;

    public SourceAdapter(Context context, List<Source.DataBean> data) {
        super(R.layout.novel_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Source.DataBean item) {
        // The download view of this layout is hidden for source rows.
        helper.getView(R.id.download).setVisibility(View.GONE);
        helper.setText(R.id.novel_list_chapter, item.getFrom_web_name());
        ((TextView) helper.getView(R.id.novel_list_chapter)).setTextColor(context.getResources().getColor(
                helper.getAdapterPosition() == selectedIndex ? R.color.top_bg : R.color.nb_text_common_h2));
    }

    public void setSelectedIndex(int ind) {
        this.selectedIndex = ind;
        this.notifyDataSetChanged();
    }
}
