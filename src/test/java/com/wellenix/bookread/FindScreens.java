package com.wellenix.bookread;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** What the tests of issue 7 share: opening screens, following the screen a tap opens, rows and texts. */
abstract class FindScreens extends AppTest {

    /** Chapters are saved to external storage, as on a phone with it mounted. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, opened as the app opens it. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A follow(Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + next);
        }
        return open(expected, next);
    }

    /** Lays the screen out tall enough for every row to be bound, then runs what that posted. */
    static void layout(Activity a) {
        idleUntil(() -> true);
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 6000);
        idleUntil(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idleUntil(() -> true);
    }

    static BaseQuickAdapter<?, ?> adapter(Activity a, int recyclerId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(recyclerId)).getAdapter();
    }

    @SuppressWarnings("unchecked")
    static <T> List<String> rows(Activity a, int recyclerId, Function<T, String> name) {
        List<String> out = new ArrayList<>();
        BaseQuickAdapter<?, ?> adapter = adapter(a, recyclerId);
        if (adapter != null) {
            for (Object item : adapter.getData()) out.add(name.apply((T) item));
        }
        return out;
    }

    /** The view of the row at this data position (the list laid out first), or null while it has none. */
    static View row(Activity a, int recyclerId, int position) {
        layout(a);
        RecyclerView rv = a.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        int header = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position + header);
        return holder == null ? null : holder.itemView;
    }

    /** The text of the load-more row at the end of the list ("" while it is not shown). */
    static String footer(Activity a, int recyclerId) {
        View last = row(a, recyclerId, adapter(a, recyclerId).getData().size());
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    static MaterialDialog shownDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()) return (MaterialDialog) d;
        }
        return null;
    }
}
