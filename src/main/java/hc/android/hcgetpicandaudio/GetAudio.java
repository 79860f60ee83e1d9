package hc.android.hcgetpicandaudio;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class GetAudio {
	private Activity mContext;
	/**
	 * Request codes passed to startActivityForResult; GetVoicePath must be given the same codes
	 * back.
	 */
	public static final int FromLY = 47;// 录音
	public static final int FromWJ = 48;// 文件
	public GetAudio(Activity context){
		this.mContext=context;		
	}
	public void GetAudioFromLY(){
		Intent intent = new Intent(
				"android.provider.MediaStore.RECORD_SOUND");
		mContext.startActivityForResult(intent,
				FromLY);
	}
	public void GetAudioFromWJ(){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*"); // 选择音频
		mContext.startActivityForResult(intent, FromWJ);
	}
	
	public String GetVoicePath(int requestCode, int resultCode, Intent data) {
		String path="";
		// -1 is Activity.RESULT_OK; any other result or unknown request code returns an empty
		// string.
		if (resultCode == -1) {
			switch (requestCode) {
			case FromLY:
				// 音频路径
				Uri uri = data.getData();
				// data and the query result are assumed present; a missing one throws before the
				// cursor is closed. Without a "_data" column the path stays empty.
				Cursor cursor = mContext.getContentResolver().query(uri, null,
						null, null, null);

				cursor.moveToFirst();
				// Logs every column of the first row to stdout.
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					System.out.println("" + i + "-" + cursor.getColumnName(i)
							+ "-" + cursor.getString(i));
				}
				//1-_data-/sdcard/samsung/music/recordvoice/20080102_063341.3gpp
				int dataIndex = cursor.getColumnIndex("_data");
				if (dataIndex >= 0)
					path = cursor.getString(dataIndex);
				if (cursor != null)
					cursor.close();
				break;
			case FromWJ:
				Uri uri1 = data.getData();
				Cursor cursor1 = mContext.getContentResolver().query(uri1, null,
						null, null, null);

				cursor1.moveToFirst();
				for (int i = 0; i < cursor1.getColumnCount(); i++) {
					System.out.println("" + i + "-"
							+ cursor1.getColumnName(i) + "-"
							+ cursor1.getString(i));
				}
				// 1-_data-/sdcard/samsung/Music/RecordVoice/20080102_063341.3gpp
				int dataIndex1 = cursor1.getColumnIndex("_data");
				if (dataIndex1 >= 0)
					path = cursor1.getString(dataIndex1);
				if (cursor1 != null)
					cursor1.close();
				break;
			
			}
		
		}
		
		return path;
		
	}
}
