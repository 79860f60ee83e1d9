/*
 * Stand-in for the phone's media store (the host's provider of the authority "media"), which
 * Robolectric lacks. It is no part of the app. When an app that targets an SDK below 30 hands the
 * camera a file Uri in MediaStore.EXTRA_OUTPUT, Android turns it into the media store's content
 * Uri as the request leaves the app (Intent.migrateExtraStreamToClipData -> MediaStore.scanFile,
 * a call("scan_file", path) on this provider). This answers that call with a content Uri of its
 * own for the file, and opens the file behind such a Uri (the camera writes the photo through
 * it). Nothing else. The host registers it: Robolectric.setupContentProvider(MediaStoreStandIn.class,
 * "media").
 */
package stub.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
	private static final Uri FILES = Uri.parse("content://media/external/file");
	/** The scanned files; a file's id is its place here plus one. */
	private final List<String> files = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** "scan_file" with a file's path: a Bundle holding the file's content Uri as Intent.EXTRA_STREAM. */
	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return super.call(method, arg, extras);
		}
		String path = new File(arg).getAbsolutePath();
		if (!files.contains(path)) {
			files.add(path);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(FILES, files.indexOf(path) + 1));
		return out;
	}

	/** Opens the file behind one of this provider's Uris in the given mode ("r", "w", "rw", ...). */
	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		long id = ContentUris.parseId(uri);
		if (id < 1 || id > files.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(files.get((int) id - 1)), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
