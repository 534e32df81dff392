/*
 * Holds the single writable SQLite database of POIs and applies update records to it. Opening
 * through DatabaseHelper creates the pois table and fills it from the bundled pois.txt asset on
 * first use; a schema version change drops the tables and rebuilds them from the asset, resetting
 * the stored DB version to DATABASE_VERSION. applyUpdateRecord then inserts or deletes single rows
 * for records newer than the stored version and raises that version per record. Callers own the
 * transaction: DbUpdateTask begins it on database and ends it through endTransaction.
 */
package app.db.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import app.util.AppSettingsUtils;

/**
 * Adapter für den Datenbankzugriff
 */
public final class PoiDbAdapter {
    // Verwendete Singleton-Instanz 
    @SuppressLint("StaticFieldLeak")
    public static PoiDbAdapter instance;
    // zugehöriger Application Context
    public final Context context;
    // Instanz der Datenbank
    public final SQLiteDatabase database;

    /**
     * Liefert die Singleton-Instanz
     *
     * @return Singleton-Instanz
     */
    public static PoiDbAdapter getInstance() {
        // Throws IllegalArgumentException while instance is still null; the constructor does not
        // assign instance, so the static field has to be set by whoever creates the adapter.
        if (instance == null) {
            throw new IllegalArgumentException("DBAdapter.initInstance() must be called before DBAdapter.getInstance()");
        }
        return instance;
    }

    /**
     * Öffnet die Datenbank
     *
     * @param context zugehöriger Application Context
     */
    public PoiDbAdapter(Context context) {
        this.context = context;
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // Per SQLiteOpenHelper, this runs onCreate when the file is new, or onUpgrade when its
        // schema version is lower than DATABASE_VERSION, before returning the handle.
        this.database = dbHelper.getWritableDatabase();
    }

    /**
     * Schließt die Transaktion
     */
    public void endTransaction() {
        // Rolls back unless setTransactionSuccessful was called since the matching
        // beginTransaction; DbUpdateTask calls this from its finally block.
        this.database.endTransaction();
    }

    public static final class DatabaseHelper extends SQLiteOpenHelper {
        public final Context context;

        /**
         * Version der Datenbank, hat sich diese geändert wird die Datenbank neu erzeugt
         */
        private static final int DATABASE_VERSION = 1717;

        public DatabaseHelper(Context context) {
            // The database file is named data; the same version number is stored as the DB version
            // in onCreate, so the bundled asset rows count as that version for update records.
            super(context, "data", null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // _id is never bound by the inserts, so it receives NULL and SQLite assigns the next
            // rowid; the other seven columns match the seven fields of an asset or update line.
            database.execSQL(
                    "create table pois (_id integer primary key autoincrement, " +
                            "name text not null, " +
                            "street text not null, " +
                            "city text not null, " +
                            "postalCode text not null, " +
                            "info text not null, " +
                            "lat double not null, " +
                            "lon double not null);"
            );

            // Einträge hinzufügen
            BufferedReader reader = null;
            try {
                // One transaction makes the bulk insert atomic: an IOException skips
                // setTransactionSuccessful, so none of the asset rows are kept, though the table
                // itself stays.
                database.beginTransaction();
                reader = new BufferedReader(new InputStreamReader(this.context.getAssets().open("pois.txt")));
                // Compiled once and reused for every line; bindRecord rebinds all seven value
                // slots each time, leaving slot 1 (_id) unbound.
                SQLiteStatement insertStatement = database.compileStatement("INSERT INTO pois VALUES (?,?,?,?,?,?,?,?)");
                String line;
                while ((line = reader.readLine()) != null) {
                    bindRecord(line, insertStatement);
                    insertStatement.executeInsert();
                }
                database.setTransactionSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only update records with a higher version apply afterwards; after a fresh install a
            // record with version 1717 is skipped and one with 1718 applied.
            AppSettingsUtils.setDbVersion(this.context, PoiDbAdapter.DatabaseHelper.DATABASE_VERSION);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // Drops every listed table, IF EXISTS tolerating absent ones, then rebuilds from the
            // asset, which discards all rows added or removed by earlier updates.
            database.execSQL("DROP TABLE IF EXISTS poi");
            database.execSQL("DROP TABLE IF EXISTS cities");
            database.execSQL("DROP TABLE IF EXISTS pois");

            onCreate(database);
        }

        /**
         * Liest einen Datensatz ein
         *
         * @param line Datensatz-Zeile
         * @param stmt Datenbank-Statement
         */
        public void bindRecord(String line, SQLiteStatement stmt) {
            // Expects name;street;city;postalCode;info;lat;lon. split drops trailing empty
            // strings, so fewer than seven fields or an empty last field throws
            // ArrayIndexOutOfBoundsException, and non-numeric lat or lon throws
            // NumberFormatException.
            String[] args = line.split(";");
            stmt.bindString(2, args[0]);
            stmt.bindString(3, args[1]);
            stmt.bindString(4, args[2]);
            stmt.bindString(5, args[3]);
            stmt.bindString(6, args[4]);
            stmt.bindDouble(7, Double.parseDouble(args[5]));
            stmt.bindDouble(8, Double.parseDouble(args[6]));
        }
    }

    /**
     * Führt einen DB-Update-Datensatz aus
     *
     * @param updateRecord Datensatz
     * @return <code>true</code> bei Erfolg, ansonsten <code>false</code>
     */
    public boolean applyUpdateRecord(String updateRecord) {
        // Expects version;op;name;street;city;postalCode;info;lat;lon; because split drops
        // trailing empty strings, an empty last field also fails the length check.
        String[] args = updateRecord.split(";");
        if (args.length != 9) {
            throw new IllegalArgumentException("DB Update Record: invalid number of values (must be exactly 9) (" + updateRecord + ")");
        }
        int version = Integer.parseInt(args[0]);
        if (version <= AppSettingsUtils.getDbVersion(this.context)) return false;

        if (args[1].equals("+")) { // insert

            // Compiled per call and closed after use; _id stays unbound so SQLite assigns it.
            SQLiteStatement insertStatement = this.database.compileStatement("INSERT INTO pois VALUES (?,?,?,?,?,?,?,?)");
            insertStatement.bindString(2, args[2]);
            insertStatement.bindString(3, args[3]);
            insertStatement.bindString(4, args[4]);
            insertStatement.bindString(5, args[5]);
            insertStatement.bindString(6, args[6]);
            insertStatement.bindDouble(7, Double.parseDouble(args[7]));
            insertStatement.bindDouble(8, Double.parseDouble(args[8]));
            long result = insertStatement.executeInsert();
            insertStatement.close();

            // executeInsert returns -1 when no row was inserted; the stored version only advances
            // on success, and the exception makes DbUpdateTask roll back and report -2.
            if (result != -1) {
                AppSettingsUtils.setDbVersion(this.context, version);
            } else {
                throw new IllegalArgumentException("DB Update Record: Could not insert record with db version # (" + updateRecord + ")");
            }
            return true;

        } else if (args[1].equals("-")) { // delete

            // Matches all seven values exactly, including the lat and lon doubles, so one record
            // removes every identical duplicate row at once.
            SQLiteStatement deleteStatement = this.database.compileStatement("DELETE FROM pois WHERE name=? AND street=? AND city=? AND postalCode=? AND info=? AND lat=? AND lon=?");
            deleteStatement.bindString(1, args[2]);
            deleteStatement.bindString(2, args[3]);
            deleteStatement.bindString(3, args[4]);
            deleteStatement.bindString(4, args[5]);
            deleteStatement.bindString(5, args[6]);
            deleteStatement.bindDouble(6, Double.parseDouble(args[7]));
            deleteStatement.bindDouble(7, Double.parseDouble(args[8]));
            int result = deleteStatement.executeUpdateDelete();
            deleteStatement.close();

            // Zero deleted rows means nothing matched; as with a failed insert, the exception
            // aborts and rolls back the whole update.
            if (result != 0) {
                AppSettingsUtils.setDbVersion(this.context, version);
            } else {
                throw new IllegalArgumentException("DB Update Record: Could not delete record with db version # (" + updateRecord + ")");
            }
            return true;

        } else throw new IllegalArgumentException("DB Update Record: only insert (+) and remove (-) are currently supported! (" + updateRecord + ")");
    }
}
