package com.download.get.old;

import android.database.sqlite.SQLiteOpenHelper;

import com.dv.get.old.download.BookStore;
import com.dv.get.old.download.HostDb;
import com.dv.get.old.download.LinkDatabase;

import java.lang.reflect.Field;

import org.robolectric.util.ReflectionHelpers;

/** Each test is a new start of the program: the statics bound to the last test's application are dropped. */
final class FreshProcess {
    static void start() {
        AppUtils.appContext = null;
        AppUtils.notificationManager = null;
        // The stores open this test's databases.
        for (Class<?> store : new Class<?>[] {LinkDatabase.class, HostDb.class, BookStore.class})
            for (Field f : store.getDeclaredFields())
                if (SQLiteOpenHelper.class.isAssignableFrom(f.getType())) ReflectionHelpers.setStaticField(store, f.getName(), null);
    }
}
