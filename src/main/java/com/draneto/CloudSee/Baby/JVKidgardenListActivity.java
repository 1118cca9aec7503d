/*
 * Lists the kindergarten names held in BaseApp and opens JVMatrixActivity for the one the user
 * taps, passing its GUID. The activity adds itself to BaseApp.activityList when created and
 * removes itself when destroyed.
 */
package com.draneto.CloudSee.Baby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.test.BaseApp;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draneto.CloudSee.Baby.bean.KidGardenBean;

import java.util.ArrayList;
import java.util.List;

public class JVKidgardenListActivity extends Activity {

	private ListView kidgardenListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kidgarden_list);
		// Registered here and removed in onDestroy, so the shared list holds only live activities.
		BaseApp.activityList.add(this);

		kidgardenListView = (ListView) findViewById(R.id.kidgardenListView);
		List<String> nameList = new ArrayList<String>();
		// Names are added in list order, so a row position is also an index into
		// BaseApp.getKidgardenList().
		for (KidGardenBean kidgarden : BaseApp.getKidgardenList()) {
			nameList.add(kidgarden.getName());
		}
		kidgardenListView.setAdapter(new ArrayAdapter<String>(this, R.layout.kidgarden_item,
				R.id.kidgardName, nameList));
		kidgardenListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JVKidgardenListActivity.this, JVMatrixActivity.class);
				// Reads the shared list again at click time, so that list must not change while
				// this screen is showing or the position may point at the wrong kindergarten.
				intent.putExtra("GUID", BaseApp.getKidgardenList().get(position).getGUID());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		BaseApp.activityList.remove(this);
		super.onDestroy();
	}
}
