/*
 * Creates the recipes table on first open and reads single recipes by code. openReadable() must
 * run before selectRecipe, which uses the database it stores.
 */
package keto.weightloss.diet.plan.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import keto.weightloss.diet.plan.ModelClasses.Recipe;

/** The recipes database: one row per recipe, looked up by its code. */
public class DbSqliteOperations extends SQLiteOpenHelper {
    private SQLiteDatabase database;

    public DbSqliteOperations(Context context) {
        super(context, "recipes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE recipes (code TEXT PRIMARY KEY, title TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openReadable() {
        database = getReadableDatabase();
    }

    public Recipe selectRecipe(String code) {
        // The code is bound as a parameter. A code with no row gives null, and try-with-resources
        // closes the cursor either way.
        try (Cursor cursor = database.rawQuery("SELECT code, title, image FROM recipes WHERE code = ?", new String[]{code})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Recipe recipe = new Recipe();
            // Columns are read by position, in the SELECT order.
            recipe.code = cursor.getString(0);
            recipe.title = cursor.getString(1);
            recipe.image = cursor.getString(2);
            return recipe;
        }
    }
}
