/*
 * Lists every image path from MediaStore, newest first, in a three-column grid built in code, and
 * lets the user toggle pictures into a selection capped at nine. The selection starts from the
 * caller's previous list. The adapter highlights the chosen cells, the click listener edits the
 * selection and showCount shows its size. The done button hands the selection back whole.
 */
package com.norratec.gfparent.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norratec.gfparent.R;
import com.norratec.gfparent.base.BaseActivity;
import com.norratec.gfparent.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's images (MediaStore), up to 9 in all, starting from the list
 * `intent_last_selected_picture`; "done" returns RESULT_OK with the whole selection as the
 * ArrayList<String> `intent_selected_picture` (pictures already sent, given by address, stay in
 * it).
 */
public class HomeworkSelectPictureActivity extends BaseActivity {

	/**
	 * The cap counts every entry of selected, including ones carried in from the caller: with 2
	 * carried over, 7 more can be picked.
	 */
	static final int MAX = 9;
	final List<String> images = new ArrayList<String>();
	/**
	 * Entries are matched to grid cells with String equality, so an entry that matches no cell
	 * still counts toward the cap and is returned unchanged.
	 */
	ArrayList<String> selected = new ArrayList<String>();
	GridView grid;
	TextView countText;
	Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("unchecked")
		ArrayList<String> last = (ArrayList<String>) getIntent().getSerializableExtra("intent_last_selected_picture");
		if (last != null) {
			selected.addAll(last);
		}
		// Only the DATA column, the file path, is read; a null cursor leaves the grid empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		countText = new TextView(this);
		doneButton = new Button(this);
		doneButton.setText(R.string.datum_pick_done);
		bar.addView(countText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(doneButton);
		grid = new GridView(this);
		grid.setNumColumns(3);
		root.addView(bar);
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		setTitle(R.string.datum_pick_title);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(HomeworkSelectPictureActivity.this);
				view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setPadding(6, 6, 6, 6);
				// A selected cell shows the blue background through its 6-pixel padding; every
				// other cell is set transparent, which also clears a recycled view's earlier
				// highlight.
				view.setBackgroundColor(selected.contains(images.get(position)) ? Color.rgb(59, 164, 232) : Color.TRANSPARENT);
				imageLoader.displayImage("file://" + images.get(position), view);
				return view;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// Removing always works, but adding works only below MAX; at the cap a toast is
				// shown and the selection stays as it was.
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() < MAX) {
					selected.add(path);
				} else {
					Utils.toast(HomeworkSelectPictureActivity.this, "一次最多只能上传9张图片");
				}
				showCount();
				// Redraws the cells so the highlight follows the change.
				adapter.notifyDataSetChanged();
			}
		});
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the list even if it is unchanged; leaving with back sets no result, so
				// the caller then sees RESULT_CANCELED.
				setResult(RESULT_OK, new Intent().putExtra("intent_selected_picture", selected));
				finish();
			}
		});
		showCount();
	}

	void showCount() {
		// Shows the count against MAX, for example 3/9.
		countText.setText("已选 " + selected.size() + "/" + MAX);
	}
}
