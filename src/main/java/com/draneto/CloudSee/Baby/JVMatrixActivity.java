/*
 * Screen that shows video areas and their channels in an expandable list and plays the channel the
 * user taps. The areas come either from BaseApp or from a background query, and showAreas both
 * refreshes the list and rewrites the device table. A child tap stores the selected positions in
 * BaseApp, puts a fresh JVSChannel under key 0 of the static channelMap, and connects local
 * channel 1. The handler then shows decoded frames and start results.
 */
package com.draneto.CloudSee.Baby;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.test.BaseApp;
import android.test.JVSUDT;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draneto.CloudSee.Baby.bean.Area;
import com.draneto.CloudSee.Baby.common.Method;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JVMatrixActivity extends Activity {

	/**
	 * Set in onCreate and never cleared, so getInstance() still returns this object after it is
	 * destroyed until another instance is created.
	 */
	private static JVMatrixActivity instance;
	/** 播放通道，key 为 SDK 本地通道号减 1 */
	public static HashMap<Integer, JVSChannel> channelMap = new HashMap<Integer, JVSChannel>();

	private ExpandableListView mediaListView;
	private ImageView videoView;
	private ProgressBar progressBar;
	private TextView playState;
	private List<Area> areaList = new ArrayList<Area>();
	private MediaAdapter mediaAdapter;

	public static JVMatrixActivity getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.matrixview);
		instance = this;
		BaseApp.activityList.add(this);

		mediaListView = (ExpandableListView) findViewById(R.id.mediaExpandListView);
		videoView = (ImageView) findViewById(R.id.videoView);
		progressBar = (ProgressBar) findViewById(R.id.pg_bar);
		playState = (TextView) findViewById(R.id.playstate);
		mediaAdapter = new MediaAdapter();
		mediaListView.setAdapter(mediaAdapter);
		mediaListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The positions live in BaseApp rather than in this activity; connect() reads them
				// back straight away.
				BaseApp.setSelectParentPosition(groupPosition);
				BaseApp.setSelectChildPosition(childPosition);
				connect();
				return true;
			}
		});

		// An intentType of "2" (the login screen sends this) reuses the areas already held in
		// BaseApp. Any other value, including a missing extra, queries the areas of the GUID
		// passed in by the kindergarten list.
		if ("2".equals(getIntent().getStringExtra("intentType"))) {
			showAreas(BaseApp.getAreaList());
		} else {
			//查询所选幼儿园的视频区域
			final HashMap<String, String> map = new HashMap<String, String>();
			map.put("Action", "GetVideoAreaList");
			map.put("Token", BaseApp.getTokenId());
			map.put("GUID", getIntent().getStringExtra("GUID"));
			new Thread() {
				public void run() {
					// The network query runs off the main thread, and the result goes back through
					// runOnUiThread because showAreas touches views.
					final List<Area> list = Method.getInstance().queryMediaDataList(map);
					runOnUiThread(new Runnable() {
						public void run() {
							showAreas(list);
						}
					});
				}
			}.start();
		}
	}

	//显示区域，并把其通道存入设备表
	private void showAreas(List<Area> list) {
		// A failed query (null) leaves both the shown list and the device table as they were.
		if (list == null) {
			return;
		}
		areaList = list;
		mediaAdapter.notifyDataSetChanged();
		// The table is emptied before it is refilled, so afterwards it holds exactly the channels
		// of the areas now shown.
		BaseApp.completeDeleteAllChannel();
		for (Area area : list) {
			for (JVConnectInfo info : area.getChanchelList()) {
				BaseApp.addItem(info);
			}
		}
	}

	//连接所选通道
	private void connect() {
		// Both indexes refer to the current areaList; the adapter builds its rows from the same
		// list, so they stay in step.
		JVConnectInfo info = areaList.get(BaseApp.getSelectParentPosition()).getChanchelList()
				.get(BaseApp.getSelectChildPosition());
		// Replaces any earlier channel state under key 0; the failure case of the handler reads
		// its message from this object.
		channelMap.put(0, new JVSChannel());
		playState.setText("");
		progressBar.setVisibility(View.VISIBLE);
		// Local channel 1 matches key 0 in channelMap, which is stored under the local channel
		// number minus 1. onDestroy disconnects the same channel.
		JVSUDT.JVC_Connect(1, info.getChannel(), info.getRemoteIp(), info.getPort(),
				info.getUserName(), info.getPasswd(), info.getCsNumber(), info.getGroup(),
				info.isLocalTry(), info.getConnType(), true);
	}

	/**
	 * Runs on the main thread. Message 200 carries a Bitmap in msg.obj; the start flags hide the
	 * progress bar; 2 and 3 show toasts for a service not yet opened and for missing parameters.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				videoView.setImageBitmap((Bitmap) msg.obj);
				break;
			case BaseApp.START_PLAY_FLAG_SUCCESS:
				progressBar.setVisibility(View.GONE);
				break;
			case BaseApp.START_PLAY_FLAG_FAILED:
				progressBar.setVisibility(View.GONE);
				// A failure can arrive before connect() has stored a channel, so a null entry only
				// hides the progress bar.
				JVSChannel channel = channelMap.get(0);
				if (channel != null) {
					playState.setText(channel.getWindowMsg());
				}
				break;
			case 2:
				Toast.makeText(JVMatrixActivity.this, "您还没有开通服务！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(JVMatrixActivity.this, "拒绝处理，却少必要的参数！", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Disconnects local channel 1, the only channel connect() opens.
		JVSUDT.JVC_DisConnect(1);
		BaseApp.activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * Every method reads the outer areaList, so replacing that list must be followed by
	 * notifyDataSetChanged, as showAreas does.
	 */
	private class MediaAdapter extends BaseExpandableListAdapter {

		public int getGroupCount() {
			return areaList.size();
		}

		public int getChildrenCount(int groupPosition) {
			return areaList.get(groupPosition).getChanchelList().size();
		}

		public Object getGroup(int groupPosition) {
			return areaList.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return areaList.get(groupPosition).getChanchelList().get(childPosition);
		}

		/**
		 * Ids are plain positions and hasStableIds reports false, so the list does not rely on
		 * them to track rows across changes.
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given and inflates a new TextView otherwise.
			TextView view = (TextView) (convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.parent_item, parent, false));
			view.setText(areaList.get(groupPosition).getAreaName());
			return view;
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			TextView view = (TextView) (convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.child_item, parent, false));
			view.setText(areaList.get(groupPosition).getChanchelList().get(childPosition).getSrcName());
			return view;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
