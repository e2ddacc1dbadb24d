package com.wellenix.bookread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.wellenix.bookread.presenter.ReadState;
import com.wellenix.bookread.ui.activity.NovelDetailsActivity;
import com.wellenix.bookread.ui.activity.ReadActivity;
import com.wellenix.bookread.utils.PageFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class ReadActivityTest extends AppTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Opens a book's first chapter as a reader does: details page, then 免费试读. */
    static ActivityController<ReadActivity> openFromDetails(String bookNo) {
        NovelDetailsActivity details = Robolectric.buildActivity(NovelDetailsActivity.class,
                new Intent().putExtra("book_no", bookNo)).setup().get();
        idleUntil(() -> ((TextView) details.findViewById(R.id.novel_det_name)).getText().length() > 0
                && ReflectionHelpers.getField(details, "chapters") != null);
        details.findViewById(R.id.free_trials).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(details).getNextStartedActivity()) != null);
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, started[0]).setup();
        idleUntil(() -> ReadActivity.chapterList.size() > 0);
        return reader;
    }

    @Test
    public void opensOnTheChaptersFirstPage() {
        ReadActivity reader = openFromDetails("1001").get();
        assertEquals(1, PageFactory.chapterListIndex);
        assertTrue(PageFactory.pageContent, PageFactory.pageContent.startsWith("补给船"));
        assertEquals("第1章 最后一班补给船", ReadState.chapterName);
    }
}
