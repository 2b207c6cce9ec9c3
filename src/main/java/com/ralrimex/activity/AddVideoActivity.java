/*
 * Asks the fan for its resource files in initData. When the READ_VIDEO_LIST reply reaches
 * onCallBack, the files whose names are not in the "playList" extra become multi-choice rows.
 * mFiles and the adapter are filled together, so row i is mFiles.get(i), and the OK button turns
 * the checked rows into FileItems.
 */
package com.ralrimex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnetia.pov.factory.CommandFactory;
import com.belnetia.pov.model.FileItem;
import com.belnetia.pov.model.VideoItem;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick among the fan's resource files that the play list ("playList") does not hold
 * yet, and returns them as the ParcelableArrayList "fileList".
 */
public class AddVideoActivity extends BaseActivity {

    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the same order as the adapter's rows; the OK handler relies on that to map a checked
     * row to its file.
     */
    private final List<VideoItem> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("listName"));
        mListView = findViewById(R.id.listView);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            ArrayList<FileItem> fileList = new ArrayList<>();
            for (int i = 0; i < mFiles.size(); i++) {
                if (mListView.isItemChecked(i)) {
                    // New entries keep FileItem's default repeat count.
                    FileItem item = new FileItem();
                    item.setFileName(mFiles.get(i).getFileName());
                    item.setFileSize(mFiles.get(i).getFileSize());
                    fileList.add(item);
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("fileList", fileList));
            finish();
        });
    }

    @Override
    public void initData() {
        mCommandFactory.readVideoList();
    }

    @Override
    public void handleMessage(Event event) {
    }

    @Override
    public void onCallBack(int code, Object data) {
        if (code != CommandFactory.READ_VIDEO_LIST) {
            return;
        }
        // Files are matched to the play list by name only.
        List<String> held = new ArrayList<>();
        for (FileItem item : getIntent().<FileItem>getParcelableArrayListExtra("playList")) {
            held.add(item.getFileName());
        }
        // Both are cleared first, so a second reply replaces the rows instead of adding
        // duplicates.
        mFiles.clear();
        mAdapter.clear();
        for (VideoItem file : (List<VideoItem>) data) {
            if (!held.contains(file.getFileName())) {
                mFiles.add(file);
                mAdapter.add(file.getFileName());
            }
        }
    }
}
