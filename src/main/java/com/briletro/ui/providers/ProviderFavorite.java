package com.briletro.ui.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.quabetix.designwizards.data.DatabaseHelper;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Provider for favorites
 */
@SuppressWarnings("unused")
public class ProviderFavorite extends ContentProvider {
    /**
     * The only code registered with the matcher; no method consults the matcher, so every URI is
     * treated as the favorite table.
     */
    private static final int FAVORITE = 1;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String PROVIDER_NAME = "com.briletro.ui.providers.ProviderFavorite";
    public static final Uri CONTENT_URI_FAVORITE = Uri.parse("content://" + PROVIDER_NAME + "/ProviderFavorite");

    private SQLiteDatabase mDatabase;
    private DatabaseHelper dbHelper;

    /**
     * Bind the uri to provider
     */
    static {
        sUriMatcher.addURI(PROVIDER_NAME, "ProviderFavorite", FAVORITE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        mDatabase = dbHelper.getWritableDatabase();

        // Throws a NullPointerException if values has no company_id, since the Integer is unboxed
        // to int.
        int compId = values.getAsInteger("company_id");

        // The existence check here looks at company_id only, so a second insert for the same
        // company becomes an update of every row for that company.
        if (!exists(compId)) {
            // CONFLICT_IGNORE makes a constraint clash return -1 instead of throwing, which falls
            // into the failure branch below.
            long row = mDatabase.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_IGNORE);

            /*
            If record is added successfully
             */
            if (row > 0) {
                Uri newUri = ContentUris.withAppendedId(CONTENT_URI_FAVORITE, row);
                getContext().getContentResolver().notifyChange(newUri, null);
                return newUri;

            } else {
                System.out.println("FAILED INSERTING");
            }
        }
        else {
            System.out.println("ALREADY INSERTED.\nupdating record");

            // The update is keyed on company_id alone and returns the caller's URI, not a row URI,
            // or null if no row changed.
            return updateRecord(uri, values, "company_id=?", new String[]{ String.valueOf(compId) });
        }

        return null;
    }

    /**
     * Matches on company_id and search_term together; insert calls the single-argument version
     * instead.
     */
    private boolean exists(int compId, String searchTerm) {
        boolean status = false;
        mDatabase = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("favorite");

        mDatabase = dbHelper.getReadableDatabase();

        String selection = "company_id=? AND search_term=?";
        String[] selectionArgs = new String[]{String.valueOf(compId), searchTerm};

        Cursor cursor = queryBuilder.query(mDatabase, null, selection, selectionArgs, null, null, null);

        // Only the count matters; the cursor is closed before returning so no database handle
        // leaks.
        if (cursor != null && cursor.getCount() > 0) {
            status = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        return status;
    }

    private boolean exists(int compId) {
        boolean status = false;
        mDatabase = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("favorite");

        mDatabase = dbHelper.getReadableDatabase();

        String selection = "company_id=?";
        String[] selectionArgs = new String[]{String.valueOf(compId) };

        Cursor cursor = queryBuilder.query(mDatabase, null, selection, selectionArgs, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            status = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        return status;
    }

    @Override
    public boolean onCreate() {
        /*
        Only the helper is created here; the database is opened on first use
         */
        dbHelper = new DatabaseHelper(getContext());
        // mDatabase is never set before this line, so onCreate always returns false.
        return (mDatabase != null);
    }

    /**
     * @param uri The URI to query. This will be the full URI sent by the client.
     * @param projection The list of columns to put into the cursor. If
     * {@code null} all columns are included.
     * @param selection A selection criteria to apply when filtering rows.
     * If {@code null} then all rows are included.
     * @param selectionArgs You may include ?s in selection, which will be replaced by
     * the values from selectionArgs, in order that they appear in the
     * selection.
     * @param sortOrder How the rows in the cursor should be sorted.
     * If {@code null} then the provider is free to define the sort order.
     * @return Cursor over the matching favorite rows
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                                   String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Done before any database access so an unknown column fails fast with
        // IllegalArgumentException.
        checkColumns(projection);

        queryBuilder.setTables("favorite");

        mDatabase = dbHelper.getReadableDatabase();

        Cursor cursor = queryBuilder.query(mDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);

        /*
        Make sure that potential listeners are getting notified
         */
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    private void checkColumns(String[] projection) {
        // Projection whitelist; a column added to the table must also be added here before clients
        // can request it.
        String[] available = { "company_id", "is_favorited", "search_term" };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            // Check if all columns which are requested are available
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    private Uri updateRecord(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        mDatabase = dbHelper.getWritableDatabase();
        int rowsUpdated = mDatabase.update("favorite",
                values,
                selection,
                selectionArgs);

        // Listeners on the caller's URI are notified even when no row was updated.
        getContext().getContentResolver().notifyChange(uri, null);

        // A null return tells insert's caller that the fallback update touched no rows.
        return rowsUpdated > 0 ? uri : null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        mDatabase = dbHelper.getWritableDatabase();
        int rowsUpdated = mDatabase.update("favorite",
                values,
                selection,
                selectionArgs);

        // Notifies even when rowsUpdated is zero, so observers may re-query for nothing.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }
}
