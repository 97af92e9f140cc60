/*
 * Keeps two SQLite tables in the "caa_events" database at schema version 2. The events table
 * queues server calls as an endpoint path plus an already-encoded parameter string. The
 * installing_apps table holds installs as a package name and a timestamp. Events are written
 * through a handle the caller supplies, and getEvents reads them back as ServerRequest objects and
 * empties the table. Install rows are added, listed, and removed by package name, and the instance
 * methods that open a handle close it before returning.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class EventDatabase extends SQLiteOpenHelper {

    public EventDatabase(Context context) {
        super(context, "caa_events", null, 2);
    }

    /**
     * Writes through the handle the caller passes and leaves it open, so closing it is the
     * caller's job; a null handle is ignored.
     */
    public static synchronized void insertEvent(SQLiteDatabase database, String event, String params) {
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("event_name", event);
            values.put("params", params);
            database.insert("events", null, values);
        }
    }

    public synchronized List<ServerRequest> getEvents() {
        SQLiteDatabase database = this.getReadableDatabase();
        List<ServerRequest> result = new ArrayList<ServerRequest>();
        if (database != null) {
            Cursor cursor = database.query("events", null, null, null, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex("event_name");
                int paramsIndex = cursor.getColumnIndex("params");
                while (cursor.moveToNext()) {
                    // Each row becomes a request that carries its stored parameter string, so
                    // send() reuses that string instead of rebuilding it; a name that matches no
                    // Endpoint path gives a null endpoint.
                    result.add(new ServerRequest(ServerRequest.Endpoint.fromPath(cursor.getString(nameIndex)), cursor.getString(paramsIndex)));
                }
                cursor.close();
            }
            // Reading drains the queue: all rows are deleted right after the read, so each stored
            // event is returned by one call only.
            database.delete("events", null, null);
            database.close();
        }
        return result;
    }

    public synchronized void saveInstall(InstallRecord install) {
        SQLiteDatabase database = getWritableDatabase();
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("package_name", install.packageName);
            values.put("timestamp", install.timestamp);
            database.insert("installing_apps", null, values);
            database.close();
        }
    }

    public synchronized List<InstallRecord> getInstalls() {
        SQLiteDatabase database = getReadableDatabase();
        List<InstallRecord> result = new ArrayList<>();
        if (database != null) {
            Cursor cursor = database.query("installing_apps", null, null, null, null, null, null);
            if (cursor != null) {
                int packageIndex = cursor.getColumnIndex("package_name");
                int timestampIndex = cursor.getColumnIndex("timestamp");
                while (cursor.moveToNext()) {
                    result.add(new InstallRecord(cursor.getString(packageIndex), cursor.getLong(timestampIndex)));
                }
                cursor.close();
            }
            database.close();
        }
        return result;
    }

    public synchronized void deleteInstall(InstallRecord install) {
        SQLiteDatabase database = getWritableDatabase();
        if (database != null) {
            // Every row with this package name is removed, whatever its timestamp.
            database.delete("installing_apps", "package_name=?", new String[]{String.valueOf(install.packageName)});
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table events (id integer primary key autoincrement,event_name var(50),params text);");
        db.execSQL("create table installing_apps (id integer primary key autoincrement,timestamp long,package_name var(100));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 database had only the events table; this step adds installing_apps and keeps
        // the queued events.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("create table installing_apps (id integer primary key autoincrement,timestamp long,package_name var(100));");
        }
    }
}
