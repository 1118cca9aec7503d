/*
 * Holds process-wide static state for the app: a login token, area and kindergarten lists, list
 * selection positions, SDK and decoder flags and an activity stack. It also reuses up to nine
 * frame bitmaps, rebuilding one only when its size changes. Connection entries are stored in the
 * JVConfig table through dbManager. The column array clm is shared by the insert and the query, so
 * the query's cursor indices depend on its order. Each database method opens and closes the
 * database itself.
 */
package android.test;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.draneto.CloudSee.Baby.JVConfigManager;
import com.draneto.CloudSee.Baby.JVConnectInfo;
import com.draneto.CloudSee.Baby.bean.Area;
import com.draneto.CloudSee.Baby.bean.KidGardenBean;
import com.draneto.CloudSee.Baby.common.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BaseApp extends Application
{
	public static String tokenId;
	
	public static String getTokenId() {
		return tokenId;
	}

	public static void setTokenId(String tokenId) {
		BaseApp.tokenId = tokenId;
	}
	
	public static ProgressDialog createProDialog(Context context)
	{
		ProgressDialog proDialog = new ProgressDialog(context);
		proDialog.setMessage("正在登录服务器，请稍候...");
		return proDialog;
	}
	public static List<KidGardenBean> kidgardenList;
	public static List<Area> areaList;
	public static List<Area> getAreaList() {
		return areaList;
	}

	public static void setAreaList(List<Area> areaList) {
		BaseApp.areaList = areaList;
	}

	public static List<KidGardenBean> getKidgardenList() {
		return kidgardenList;
	}

	public static void setKidgardenList(List<KidGardenBean> kidgardenList) {
		BaseApp.kidgardenList = kidgardenList;
	}
	public static String IEMI;
	
	public static String getIEMI() {
		return IEMI;
	}

	public static void setIEMI(String iEMI) {
		IEMI = iEMI;
	}
	
	private static boolean isFullStreen=false;
	public static boolean isFullStreen() {
		return isFullStreen;
	}

	public static void setFullStreen(boolean isFullStreen) {
		BaseApp.isFullStreen = isFullStreen;
	}
	
	private static int selectChildPosition;
	private static int selectParentPosition;
	
	public static int getSelectChildPosition() {
		return selectChildPosition;
	}

	public static void setSelectChildPosition(int selectChildPosition) {
		BaseApp.selectChildPosition = selectChildPosition;
	}
	
	public static int getSelectParentPosition() {
		return selectParentPosition;
	}

	public static void setSelectParentPosition(int selectParentPosition) {
		BaseApp.selectParentPosition = selectParentPosition;
	}
	
	public static boolean isRegisterSdk=false;
	public static boolean isInitDecoder = false;
	public static boolean isRegisterSdk() {
		return isRegisterSdk;
	}

	public static void setRegisterSdk(boolean isRegisterSdk) {
		BaseApp.isRegisterSdk = isRegisterSdk;
	}
	
	public static boolean isInitDecoder() {
		return isInitDecoder;
	}

	public static void setInitDecoder(boolean isInitDecoder) {
		BaseApp.isInitDecoder = isInitDecoder;
	}
	
	public static final int NORMAL_PLAY_FLAG = 50006;
	public static final int START_PLAY_FLAG_FAILED = 50005;
	public static final int START_PLAY_FLAG_SUCCESS = 50008;
	public static boolean isInitSdk = false;
	public static boolean DEBUG = false;
	public static boolean isInitSdk() {
		return isInitSdk;
	}

	public static void setInitSdk(boolean isInitSdk) {
		BaseApp.isInitSdk = isInitSdk;
	}
	
	/** 保存activity堆栈 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();

	/**
	 * One cached bitmap per slot; parseBitmap accepts indices 0 to 8 only, and any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Bitmap[] h264Bitmap = new Bitmap[9];
	
	/**
	 * Returns the shared slot bitmap, so callers see it overwritten by the next frame for the same
	 * index.
	 */
	public static Bitmap parseBitmap(int index, ByteBuffer yuv_buffer, int width,
			int height) {
		// A bitmap is rebuilt when the slot is empty, was recycled by destryBitmap, or the frame
		// size changed, e.g. going from 640x480 to 1280x720.
		if (h264Bitmap[index] == null || h264Bitmap[index].isRecycled()
				|| (width != h264Bitmap[index].getWidth())
				|| (height != h264Bitmap[index].getHeight())) {
			h264Bitmap[index] = null;
			h264Bitmap[index] = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);
			Log.e("tags", "create bitmap");
		}

		// RGB_565 uses 2 bytes per pixel, so the buffer needs at least width*height*2 bytes
		// remaining: 614400 for 640x480, or the copy throws.
		h264Bitmap[index].copyPixelsFromBuffer(yuv_buffer);
		// The copy advances the buffer's position, and rewinding it lets the caller refill or
		// reuse the same buffer for the next frame.
		yuv_buffer.position(0);
		return h264Bitmap[index];
	}
	

	public static void destryBitmap(Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();;
		}
	}
	
	/******************database****************************/
	public static JVConfigManager dbManager;
	
	/**
	 * Returns the new row ID as an int. It is -1 if SQLite rejects the insert, and 0 if the
	 * database is not open or an exception occurs.
	 */
	public static int addItem(JVConnectInfo connectInfo) {
		SQLiteDatabase db = dbManager.getWritableDatabase();
		int ID = 0;
		try {
			if (db.isOpen()) {
				ContentValues cv = new ContentValues();
				// The ID is stored as text, and the query reads it back with Long.parseLong.
				cv.put(clm[0], Long.toString(connectInfo.getPrimaryID()));
				cv.put(clm[1], connectInfo.getSrcName());
				cv.put(clm[2], connectInfo.getConnType());
				cv.put(clm[3], connectInfo.getCsNumber());
				cv.put(clm[4], connectInfo.getRemoteIp());
				cv.put(clm[5], connectInfo.getPort());
				cv.put(clm[6], connectInfo.getChannel());
				cv.put(clm[7], connectInfo.getUserName());
				// The password is written only when saving is enabled; otherwise an empty string
				// is stored.
				cv.put(clm[8], connectInfo.isSavePasswd() ? connectInfo.getPasswd() : "");
				// Booleans are stored as 1 or 0, which the query turns back into booleans by
				// comparing with 1.
				cv.put(clm[9], connectInfo.isSavePasswd());
				cv.put(clm[10], connectInfo.isByUDP());
				cv.put(clm[11], connectInfo.isLocalTry());
				cv.put(clm[12], connectInfo.getGroup());
				ID = (int) db.insert(tableName, "ID", cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ID = 0;
		} finally {
			try {
				if (db != null) {
					if (db.isOpen()) {
						db.close();
					}
				}
			} catch (Exception ex) {
			}
		}
		return ID;
	}
	
	/**
	 * Returns an empty list when the table has no rows. It returns null when the database is not
	 * open, when the cursor is null, or when any row fails to parse.
	 */
	public static List<JVConnectInfo> queryAllAreaDataList() {
		List<JVConnectInfo> folderList = new ArrayList<JVConnectInfo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Fetching the database inside the try means a null dbManager also yields null instead
			// of throwing to the caller.
			db = dbManager.getReadableDatabase();
			if (db.isOpen()) {
				cursor = db.query(tableName, clm, null, null, null, null, null);
				if (cursor != null) {
					boolean hasResult = cursor.moveToFirst();
					while (hasResult) {
						JVConnectInfo folderBean = new JVConnectInfo();
						// Cursor indices 0 to 12 follow the order of clm, so reordering that array
						// would misread every column.
						folderBean.setPrimaryID(Long.parseLong(cursor.getString(0)));
						folderBean.setSrcName(cursor.getString(1));
						folderBean.setConnType(cursor.getInt(2));
						folderBean.setCsNumber(cursor.getInt(3));
						folderBean.setRemoteIp(cursor.getString(4));
						folderBean.setPort(cursor.getInt(5));
						folderBean.setChannel(cursor.getInt(6));
						folderBean.setUserName(cursor.getString(7));
						folderBean.setPasswd(cursor.getString(8));
						folderBean.setSavePasswd(cursor.getInt(9) == 1);
						folderBean.setByUDP(cursor.getInt(10) == 1);
						folderBean.setLocalTry(cursor.getInt(11) == 1);
						folderBean.setGroup(cursor.getString(12));
						folderList.add(folderBean);
						hasResult = cursor.moveToNext();
					}
					cursor.close();
					return folderList;
				}
			}
			// database not open or no cursor
			folderList = null;
		} catch (Exception e) {
			folderList = null;
		} finally {
			try {
				if (db != null) {
					if (db.isOpen()) {
						db.close();
					}
				}
			} catch (Exception e) {
			}
		}
		return folderList;
	}
	
	/**
	 * Column names shared by addItem and the query; index order matters to both.
	 */
	public static String[] clm = new String[] { "ID", "srcName", "connType",
			"csNumber", "ipAddr", "port", "channel", "user", "pass",
			"savePase", "byUDP", "localTry", "groupName" };

	public static String tableName = "JVConfig";
	/**
	 * Removes every row from the table and returns how many were deleted. It returns 0 if the
	 * database is not open or an exception occurs.
	 */
	public static int completeDeleteAllChannel()
	{
		SQLiteDatabase db = null;
		int bResult = 0;
		try
		{
			db = dbManager.getWritableDatabase();
			if (db.isOpen())
			{
				// A null where clause makes SQLite delete all rows and report the row count.
				bResult = db.delete(tableName, null, null);

				Log.e("completeDeleteChannel", "delete ok " + bResult);
			}
		}
		catch (Exception e)
		{
			
		}
		finally
		{
			try
			{
				if (db != null)
					if (db.isOpen())
						db.close();
			}
			catch (Exception e)
			{
			}
		}
		return bResult;

	}
}
