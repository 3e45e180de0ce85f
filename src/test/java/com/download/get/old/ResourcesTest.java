package com.download.get.old;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The packaged resources keep the first commit's numbers, which the code uses as literals. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void firstCommitIdsResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("com.download.get.old:layout/activity_dialog", res.getResourceName(2130903040));
        assertEquals("id", res.getResourceTypeName(2131558400));
        assertEquals("string", res.getResourceTypeName(2131362116));
        assertEquals("xml", res.getResourceTypeName(2131034112));
        assertEquals(4, R.styleable.ListShadow_listShadowTop);
    }
}
