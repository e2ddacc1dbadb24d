/*
 * Butter Knife view binding for BookrackFragment: the constructor looks up each annotated view in
 * the inflated layout by id, casts it to the field's type and stores it on the fragment, and wires
 * the header card's click to onViewClicked. unbind reverses this by nulling every field and
 * removing the listener; it may be called only once, and the fragment's views must not be used
 * afterwards.
 */
package com.wellenix.bookread.ui.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellenix.bookread.R;
import com.wellenix.bookread.ui.view.AutoVerticalScrollTextView;
import com.wellenix.bookread.ui.view.DragGridView;
import com.wellenix.bookread.ui.view.XCRoundRectImageView;

public class BookrackFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value is how a second unbind is detected.
     */
    private BookrackFragment target;
    /**
     * Kept only so unbind can remove the click listener from the card.
     */
    private View relatBookrackView;

    @UiThread
    public BookrackFragment_ViewBinding(final BookrackFragment target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException when the id is absent from the layout,
        // naming the field in the message.
        target.bookShelf = Utils.findRequiredViewAsType(source, R.id.bookShelf, "field 'bookShelf'", DragGridView.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
        target.complete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'complete'", TextView.class);

        target.bookImage = Utils.findRequiredViewAsType(source, R.id.book_image, "field 'bookImage'", TextView.class);
        target.bookMessage = Utils.findRequiredViewAsType(source, R.id.book_message, "field 'bookMessage'", LinearLayout.class);
        target.autoVerticalScrollTextView = Utils.findRequiredViewAsType(source, R.id.autoVerticalScrollTextView, "field 'autoVerticalScrollTextView'", AutoVerticalScrollTextView.class);

        target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
        target.bookAuthor = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'bookAuthor'", TextView.class);
        target.bookSchedule = Utils.findRequiredViewAsType(source, R.id.book_schedule, "field 'bookSchedule'", TextView.class);
        // One lookup serves both the field and the click binding, which is why the message names
        // both.
        View view = Utils.findRequiredView(source, R.id.relat_bookrack, "field 'relatBookrack' and method 'onViewClicked'");
        target.relatBookrack = Utils.castView(view, R.id.relat_bookrack, "field 'relatBookrack'", RelativeLayout.class);
        this.relatBookrackView = view;
        // The debouncing listener ignores further clicks until a re-enable step posted after the
        // first click has run on the main thread, which filters double taps on the card.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.bookRackImage = Utils.findRequiredViewAsType(source, R.id.book_rack_image, "field 'bookRackImage'", XCRoundRectImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BookrackFragment target = this.target;
        // A second call fails with an exception instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookShelf = null;
        target.fab = null;

        target.headTitle = null;
        target.complete = null;
        target.bookImage = null;

        target.bookMessage = null;
        target.autoVerticalScrollTextView = null;

        target.bookName = null;
        target.bookAuthor = null;
        target.bookSchedule = null;

        target.relatBookrack = null;
        target.bookRackImage = null;


        // Removing the listener drops the view's reference back to the fragment.
        relatBookrackView.setOnClickListener(null);
        relatBookrackView = null;


    }
}
