/*
 * Records splash messages in a one-column table keyed by the message text, and checks for them.
 * Each call gets its database from the helper, so no open step is needed.
 */
package keto.weightloss.diet.plan.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The splash messages the user has clicked, so that a splash is not shown again. */
public class DbSqliteOperationsOthers extends SQLiteOpenHelper {

    public DbSqliteOperationsOthers(Context context) {
        super(context, "others.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE splash_messages (message TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean checkSplashMessage(String message) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM splash_messages WHERE message = ?", new String[]{message})) {
            return cursor.moveToFirst();
        }
    }

    public void insertSplashMessage(String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        // CONFLICT_IGNORE makes inserting an already recorded message a no-op instead of an error,
        // so recording the same message again leaves one row.
        getWritableDatabase().insertWithOnConflict("splash_messages", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
