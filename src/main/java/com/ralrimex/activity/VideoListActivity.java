/*
 * Lists the files on the fan and lets the user add a picture or video from the phone. initData
 * asks the fan for its list, and onCallBack fills the ListView from the reply. Add opens the
 * system picker. onActivityResult copies the picked content into the cache directory on a
 * background thread and hands the copy to FFmpegUtils, which reports back through onSuccess or
 * onFailed. onSuccess uploads the transcoded output, and the upload reply triggers a fresh read of
 * the list.
 */
package com.ralrimex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.belnetia.pov.factory.CommandFactory;
import com.belnetia.pov.ffmpeg.FFmpegUtils;
import com.belnetia.pov.ffmpeg.TransCodeCallBack;
import com.belnetia.pov.model.VideoItem;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;
import com.ralrimex.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The fan's resource files. Add picks a picture or a video on the phone, turns it into a clip the
 * fan plays (cylindrical for the 360 model) and sends the clip to the fan.
 */
public class VideoListActivity extends BaseActivity implements TransCodeCallBack {

    private static final int REQUEST_CODE = 1002;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
    }

    @Override
    public void initView() {
        // Plain one-line string rows; the adapter is refilled whole on each list reply.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
        Button add = findViewById(R.id.btn_ok);
        add.setText(R.string.dl_add);
        // The type admits any openable content, and the MIME extra narrows it to images and
        // videos.
        add.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"}), REQUEST_CODE));
    }

    @Override
    public void initData() {
        mCommandFactory.readVideoList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result for another request or a missing intent leaves the screen
        // unchanged.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        final Uri uri = data.getData();
        // The copy's name is the clip's name on the fan, which holds no space, as list names don't.
        final File file = new File(getCacheDir(), getName(uri).replace(' ', '_'));
        ToastUtils.showShort(R.string.dl_transcoding);
        // Copying and transcoding run off the main thread. Anything thrown there goes to onFailed,
        // including a read on a null stream, and onFailed switches back to the main thread for the
        // toast.
        new Thread(() -> {
            try (InputStream in = getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // Closes the copy before transcoding so that all its bytes are written; the close
                // at the end of the try block then has nothing left to do.
                out.close();
                // The model string picks the transcoding, and only "360" gets the cylindrical
                // variant.
                if ("360".equals(mCommandFactory.getModel())) {
                    FFmpegUtils.getInstance().transCodeCylindricalFile(file.getPath(), null, this);
                } else {
                    FFmpegUtils.getInstance().transCodeFile(file.getPath(), null, this);
                }
            } catch (Exception e) {
                onFailed(e.getMessage());
            }
        }).start();
    }

    private String getName(Uri uri) {
        // Falls back to the URI's last path segment when the provider returns no cursor or no row.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getLastPathSegment();
    }

    @Override
    public void onSuccess(String outputPath) {
        // Uploads the transcoded output; the fan's reply comes back through onCallBack as
        // UPLOAD_FILE.
        mCommandFactory.uploadFile(outputPath);
    }

    @Override
    public void onFailed(String message) {
        runOnUiThread(() -> ToastUtils.showShort(R.string.dl_transcode_failed));
    }

    @Override
    public void handleMessage(Event event) {
    }

    @Override
    public void onCallBack(int code, Object data) {
        switch (code) {
            case CommandFactory.READ_VIDEO_LIST:
                mAdapter.clear();
                for (VideoItem file : (List<VideoItem>) data) {
                    // Each row shows the name, the size in bytes and the period in seconds,
                    // separated by two spaces.
                    mAdapter.add(file.getFileName() + "  " + file.getFileSize() + " B  " + file.getPeriod() + " s");
                }
                break;
            case CommandFactory.UPLOAD_FILE:
                ToastUtils.showShort(R.string.dl_upload_success);
                // Reads the list again so the uploaded file appears.
                mCommandFactory.readVideoList();
                break;
        }
    }
}
