package com.briletro.ui.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.quabetix.designwizards.data.DatabaseHelper;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Provider for heading icons
 */
@SuppressWarnings("unused")
public class ProviderHeaderIcon extends ContentProvider {
    /**
     * Registered with the matcher but never checked, so every URI reaches the heading_icon table.
     */
    private static final int HEADER_ICON = 1;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String PROVIDER_NAME = "com.briletro.ui.providers.ProviderHeaderIcon";
    public static final Uri CONTENT_URI_HEADER_ICON = Uri.parse("content://" + PROVIDER_NAME + "/ProviderHeaderIcon");

    private SQLiteDatabase mDatabase;
    private DatabaseHelper dbHelper;

    /**
     * Initiate the matcher and provide it the valid URIs
     */
    static {
        sUriMatcher.addURI(PROVIDER_NAME, "ProviderHeaderIcon", HEADER_ICON);
    }

    /**
     * Called only once when the provider class is initialized
     */
    @Override
    public boolean onCreate() {
        /*
         * Only the helper is created here; the database is opened on first use
         */
        Context context = getContext();
        dbHelper = new DatabaseHelper(context);
        return (mDatabase != null);
    }

    /**
     * No MIME type is provided
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert a new record of the URI
     *
     * @param uri Uri
     * @param values ContentValues
     * @return Uri
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Opened before the duplicate check because the helper creates the database on first use.
        mDatabase = dbHelper.getWritableDatabase();

        // The column is spelled "lable"; queries and inserts must use that exact name.
        String lable = values.getAsString("lable");
        String icon = values.getAsString("icon");
        String searchTerm = values.getAsString("search_term");

        // A row counts as a duplicate only when label, icon and search term all match; a duplicate
        // is skipped and insert returns null.
        if (!exists(lable, icon, searchTerm)) {
            // CONFLICT_IGNORE returns -1 on a constraint clash rather than throwing.
            long row = mDatabase.insertWithOnConflict("heading_icon",
                    null, values, SQLiteDatabase.CONFLICT_IGNORE);

            /*
             * If record is added successfully
             */
            if (row > 0) {
                Uri newUri = ContentUris.withAppendedId(CONTENT_URI_HEADER_ICON, row);
                getContext().getContentResolver().notifyChange(newUri, null);
                return newUri;
            } else {
                System.out.println("FAILED TO INSERT HEADING ICON");
            }
        }
        else {
            System.out.println("LREADY INSETED");
        }

        return null;
    }

    /**
     * Check whether a heading icon with these values is already stored
     *
     * @param lable Label of the heading icon
     * @param icon Type of heading icon
     * @param searchTerm Search term the icon belongs to
     * @return True if the heading icon exists
     */
    private boolean exists(String lable, String icon, String searchTerm) {
        boolean status = false;
        mDatabase = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("heading_icon");

        mDatabase = dbHelper.getReadableDatabase();

        String selection = "lable=?"
                + " AND icon=?"
                + " AND search_term=?";
        // A null value in any of these would bind as NULL and never match "=?", so such rows are
        // always seen as new.
        String[] selectionArgs = new String[]{lable, icon, searchTerm};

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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        mDatabase = dbHelper.getWritableDatabase();

        int row = mDatabase.delete ("heading_icon",
                selection, selectionArgs);

        /*
         * If any record was deleted
         */
        if (row > 0) {
            // The id appended is the number of deleted rows, not a row id; deleting 3 rows
            // notifies on .../ProviderHeaderIcon/3.
            Uri newUri = ContentUris.withAppendedId(CONTENT_URI_HEADER_ICON, row);
            getContext().getContentResolver().notifyChange(newUri, null);
        } else {
            System.out.println("FAILED TO DELETE HEADING ICON");
        }

        // Returns the deleted row count, 0 when nothing matched; a null selection deletes every
        // row.
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        checkColumns(projection);

        queryBuilder.setTables("heading_icon");

        mDatabase = dbHelper.getReadableDatabase();

        Cursor cursor = queryBuilder.query(mDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);

        /*
         * Make sure that potential listeners are getting notified
         */
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    private void checkColumns(String[] projection) {
        // Projection whitelist; _id is allowed here, unlike the favorite provider.
        String[] available = { "icon", "_id", "lable", "search_term" };
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(available));
            // Check if all columns which are requested are available
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        mDatabase = dbHelper.getWritableDatabase();
        int rowsUpdated = mDatabase.update("heading_icon",
                values,
                selection,
                selectionArgs);

        // Observers are notified on the caller's URI even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
