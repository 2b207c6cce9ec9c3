/*
 * Edits one play list on the device. initData asks the command factory for the list at the
 * position passed in the Intent, and the READ_PLAY_LIST callback fills mList, which the
 * VideoAdapter shares. Checking a row stores its index in mSelectPosition and shows a bottom popup
 * whose four actions move that row up or down, edit its repeat count or delete it. Add opens
 * AddVideoActivity for a result whose files are appended. Save sends the whole list under its
 * name, and the WRITE_PLAY_LIST callback then shows a toast and closes the screen.
 */
package com.ralrimex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pov.factory.CommandFactory;
import com.belnetia.pov.model.FileItem;
import com.ralrimex.R;
import com.ralrimex.adapter.OperateAdapter;
import com.ralrimex.adapter.VideoAdapter;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.base.adapter.OnItemListener;
import com.ralrimex.base.adapter.divider.BaseDividerItemDecoration;
import com.ralrimex.model.Event;
import com.ralrimex.model.Operate;
import com.ralrimex.util.DialogUtils;
import com.ralrimex.util.ToastUtils;
import com.ralrimex.widget.BasePopupWindow;
import com.ralrimex.widget.BaseTitle;
import com.ralrimex.widget.PickerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ListDetailActivity extends BaseActivity implements View.OnClickListener, VideoAdapter.OnItemListener {

    private BaseTitle mBaseTitle;
    private RecyclerView mRecyclerView;
    private VideoAdapter mAdapter;
    private List<FileItem> mList;
    private Button mSave;

    private BasePopupWindow mOperatePopup;
    private OperateAdapter mPopupAdapter;
    private TranslateAnimation mTranslateAnimation;
    /**
     * Index of the checked row that the popup actions use; -1 after an uncheck, 0 after
     * dismissPopup.
     */
    private int mSelectPosition;

    /**
     * Repeat count being picked in the count dialog: -1 skip, 0 cycle, 1 to 99 plays.
     */
    private int selectCount;
    /**
     * Parallel to mOperateImageArray. Entry i is popup action i, and the order must match the
     * switch in initPopup: 0 up, 1 down, 2 edit, 3 delete.
     */
    private int[] mOperateNameArray = {R.string.dl_move_up, R.string.dl_move_down, R.string.dl_edit, R.string.dl_delete};
    private int[] mOperateImageArray = {R.mipmap.icon_arrow_up, R.mipmap.icon_arrow_down, R.mipmap.edit, R.mipmap.delete};
    private int REQUEST_CODE = 1001;
    private int mListPosition;
    private String mListName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detail);
    }

    @Override
    public void initView() {
        mBaseTitle = findViewById(R.id.baseTitle);
        mSave = findViewById(R.id.btn_save);
        findViewById(R.id.btn_add).setOnClickListener(this);
        mSave.setOnClickListener(this);
        initRecyclerView();
        initPopup();
    }

    @Override
    public void initData() {
        // Falls back to 0 when the extra is missing. The listName extra must be present, because
        // the next line calls methods on it.
        mListPosition= getIntent().getIntExtra("listPosition",0);
        mListName= getIntent().getStringExtra("listName");
        // Cuts from the first ".txt" onward, e.g. "Party.txt" becomes the title "Party".
        mBaseTitle.setTitle(mListName.contains(".txt") ? mListName.substring(0, mListName.indexOf(".txt")) : mListName);

        // Slides a view up from one parent height below into place over 200 ms; used when the
        // count dialog opens.
        mTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        mTranslateAnimation.setInterpolator(new AccelerateInterpolator());
        mTranslateAnimation.setDuration(200);
        mCommandFactory.readPlayList(mListPosition);
    }

    @Override
    public void onCallBack(int code, Object object) {
        if (!isTop)
            return;
        switch (code){
            // 播放列表读取完成
            case CommandFactory.READ_PLAY_LIST:{
                // Clearing and refilling keeps the same list object the adapter holds, so
                // notifyDataSetChanged shows the new items.
                mList.clear();
                mList.addAll((List<FileItem>) object);
                mAdapter.notifyDataSetChanged();
                break;
            }
            // 播放列表保存完成
            case CommandFactory.WRITE_PLAY_LIST:{
                ToastUtils.showShort(R.string.dl_update_success2);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the add screen closes without a result.
        if(data == null)
            return;
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            List<FileItem> fileList = data.getParcelableArrayListExtra("fileList");
            // New files go after the existing items; duplicates are not filtered.
            mList.addAll(fileList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Any click first closes the action popup and resets the selection.
        dismissPopup();
        switch (view.getId()){
            case R.id.btn_add:
                Intent intent = new Intent(ListDetailActivity.this, AddVideoActivity.class);
                intent.putExtra("listName",mListName);
                // mList is the ArrayList created in initRecyclerView, so the cast holds; the add
                // screen receives the current items.
                intent.putParcelableArrayListExtra("playList", (ArrayList<? extends Parcelable>) mList);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.btn_save:
                // Sends the list in its current order with any edited repeat counts.
                mCommandFactory.updatePlayList(mListName,mList);
                break;
        }
    }

    @Override
    public void onChecked(int position, boolean checked, View view) {
        // Called by the adapter when a row is checked or unchecked; the popup opens for the
        // checked row's view.
        if (checked) {
            mSelectPosition = position;
            showPopup(view);
        } else {
            mSelectPosition = -1;
            dismissPopup();
        }
    }

    private void initRecyclerView() {
        mList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
        // The adapter holds mList itself, so every change goes through mList followed by a notify
        // call.
        mAdapter = new VideoAdapter(mRecyclerView, mList, R.layout.item_video_list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemListener(this);
    }

    private void showCountDialog(final int position) {
        // Repeat counts are stored as strings and must parse as an int, or valueOf throws
        // NumberFormatException.
        selectCount = Integer.valueOf(mList.get(position).getRepeatCount());
        View view = View.inflate(getApplicationContext(), R.layout.popup_set_count, null);
        PickerView pickerView = view.findViewById(R.id.pickerView);
        LinkedList<String> times = new LinkedList<>();
        times.add(getString(R.string.dl_jump_over));
        times.add(getString(R.string.dl_cycle));
        for (int i = 1; i < 100; i++) {
            times.add(String.valueOf(i));
        }
        pickerView.setData(times);
        // Count v stands at index v + 1: jump over (-1) at 0, cycle (0) at 1.
        pickerView.setSelected(selectCount + 1);
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                if(text.equals(getString(R.string.dl_jump_over))){
                    selectCount = -1;
                }else if(text.equals(getString(R.string.dl_cycle))){
                    selectCount = 0;
                }else{
                    selectCount = Integer.valueOf(text);
                }
            }
        });

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // a touch outside or Back close the dialog.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // mSave only supplies the window; the dialog sits at the bottom of the screen.
        popupWindow.showAtLocation(mSave, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.startAnimation(mTranslateAnimation);
        // The window stays dimmed to 30% until the dismiss listener calls lightOn, whichever way
        // the dialog closes.
        lightOff();

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Only confirm writes the picked count back, as a string; e.g. choosing the cycle
                // entry stores "0". Cancel keeps the old value.
                mList.get(position).setRepeatCount(String.valueOf(selectCount));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void lightOff() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
    }

    private void lightOn() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }


    private void deleteVideo(final int position){
        DialogUtils.showDialog(this, getString(R.string.dl_file_delete_ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mList.remove(position);
                dismissPopup();
            }
        });
    }

    private void initPopup() {
        View view = View.inflate(this, R.layout.popup_list_operating, null);
        mOperatePopup = new BasePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.bottom_top_anim);
        // Neither focusable nor outside-touchable, so the list behind stays usable while the
        // actions are shown; dismissPopup closes it.
        mOperatePopup.setFocusable(false);
        mOperatePopup.setOutsideTouchable(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Four columns put the four actions in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(ListDetailActivity.this, 4));
        mPopupAdapter = new OperateAdapter(recyclerView, initFunctionData(), R.layout.item_popup_operate);
        recyclerView.setAdapter(mPopupAdapter);
        mPopupAdapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemClick(int position, View view) {
                switch (position) {
                    case 0:
                        // The pre-decrement moves the selection along with the item, e.g. row 3 to
                        // row 2. On reaching row 0 the enable type switches to first item.
                        if (mSelectPosition > 0 ) {
                            mAdapter.moveItem(mSelectPosition, --mSelectPosition);
                            mPopupAdapter.setmEnableType(mSelectPosition == 0 ? 0 : -1);
                        }
                        break;
                    case 1:
                        // Mirror of move up: ++ follows the item down, and reaching the last row
                        // sets enable type 1.
                        if (mSelectPosition < mList.size() - 1) {
                            mAdapter.moveItem(mSelectPosition, ++mSelectPosition);
                            mPopupAdapter.setmEnableType(mSelectPosition == mList.size() - 1 ? 1 : -1);
                        }
                        break;
                    case 2:
                        showCountDialog(mSelectPosition);
                        break;
                    case 3:
                        deleteVideo(mSelectPosition);
                        break;
                }
            }
        });
    }

    private List<Operate> initFunctionData() {
        List<Operate> menuList = new ArrayList<>();
        for (int i = 0; i < mOperateNameArray.length; i++) {
            menuList.add(new Operate(getString(mOperateNameArray[i]), mOperateImageArray[i]));
        }
        return menuList;
    }

    /**
     * The checks run in order, so a one-item list gets enable type 0.
     */
    private void showPopup(View anchor) {
        // 0: 第一项, 1: 最后一项, -1: 全部可用
        if(mSelectPosition == 0){
            mPopupAdapter.setmEnableType(0);
        }else if(mSelectPosition == mList.size()-1){
            mPopupAdapter.setmEnableType(1);
        }else{
            mPopupAdapter.setmEnableType(-1);
        }
        // Checking another row while the popup is open only updates the enable type.
        if (!mOperatePopup.isShowing()) {
            mOperatePopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void dismissPopup() {
        if (mOperatePopup.isShowing()) {
            mOperatePopup.dismiss();
            // The selection goes back to 0 and the adapter is reset only when the popup was
            // actually open.
            mSelectPosition = 0;
            mAdapter.reset();
        }
    }

    @Override
    public void handleMessage(Event event) {

    }
}
