/*
 * Stores favourites in a local SQLite table, one row per newsId and newsType pair, with the model
 * kept as JSON. Each public method records an operation code and the key pair, then runs through
 * BaseAction on a worker thread. Every run opens and closes the database. getData returns a list
 * for findAll and a Boolean for the other three, and getDoType tells the listener which operation
 * finished.
 */
package net.dravator.temp.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.data.GsonTools;

/**
 * 收藏（本地 SQLite）。doType：1 全部，2 删除，3 保存，4 是否已收藏。
 */
public class CollectionNewsAction extends BaseAction {

    private static final String WHERE = "newsId=? AND newsType=?";

    private int doType;
    private String[] args;
    private CollectionNewsModel model;

    public CollectionNewsAction(Context context) {
        super(context);
    }

    public void findAll() {
        start(1, null, null, null);
    }

    /**
     * modilarTitle is matched against the newsType column.
     */
    public void del(String newsId, String modilarTitle) {
        start(2, newsId, modilarTitle, null);
    }

    public void save(CollectionNewsModel model) {
        start(3, model.getNewsId(), model.getNewsType(), model);
    }

    public void findById(String newsId, String modilarTitle) {
        start(4, newsId, modilarTitle, null);
    }

    public int getDoType() {
        return doType;
    }

    private void start(int type, String newsId, String modilarTitle, CollectionNewsModel m) {
        doType = type;
        // A null modilarTitle becomes "" so that both bind arguments are non-null strings.
        args = new String[] { newsId, modilarTitle == null ? "" : modilarTitle };
        model = m;
        // Always runs as a refresh, so BaseAction's page counter stays at 1.
        execute(true);
    }

    @Override
    protected void doInbackground() {
        DbHelper helper = new DbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            switch (doType) {
            case 1:
                ArrayList<CollectionNewsModel> list = new ArrayList<CollectionNewsModel>();
                // Newest first, because _id grows with each insert.
                Cursor c = db.rawQuery("SELECT json FROM collection ORDER BY _id DESC", null);
                while (c.moveToNext()) {
                    list.add(GsonTools.getObject(c.getString(0), CollectionNewsModel.class));
                }
                c.close();
                update(list);
                break;
            case 2:
                // True only if at least one row matched.
                update(db.delete("collection", WHERE, args) > 0);
                break;
            case 3:
                // Removes any existing row for the same pair first, so saving twice keeps a single
                // row and moves it to the newest position.
                db.delete("collection", WHERE, args);
                ContentValues values = new ContentValues();
                values.put("newsId", args[0]);
                values.put("newsType", args[1]);
                values.put("json", new Gson().toJson(model));
                // insert returns -1 on failure.
                update(db.insert("collection", null, values) != -1);
                break;
            case 4:
                Cursor f = db.rawQuery("SELECT 1 FROM collection WHERE " + WHERE, args);
                // True when any row matches the pair.
                update(f.moveToFirst());
                f.close();
                break;
            }
        } finally {
            helper.close();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "collection.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, newsId TEXT, newsType TEXT, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
