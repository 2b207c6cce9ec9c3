/*
 * Shows the play lists stored on the device and lets the user open, create, activate or delete
 * one. Data comes back asynchronously: each request to mCommandFactory answers through onCallBack,
 * which refreshes mList, marks the list in use, or moves on to ListDetailActivity or back to the
 * calling screen. onResume, pull-to-refresh and a finished delete all request the file list again,
 * and that reply in turn asks which list is in use. A bottom popup with two actions opens when an
 * item's check control is shown, and it acts on the adapter's selected position.
 */
package com.ralrimex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnetia.pov.factory.CommandFactory;
import com.ralrimex.R;
import com.ralrimex.adapter.ListAdapter;
import com.ralrimex.adapter.OperateAdapter;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.base.adapter.OnItemListener;
import com.ralrimex.base.adapter.divider.BaseDividerItemDecoration;
import com.ralrimex.model.Event;
import com.ralrimex.model.Operate;
import com.ralrimex.util.DialogUtils;
import com.ralrimex.util.ToastUtils;
import com.ralrimex.widget.BasePopupWindow;
import com.ralrimex.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlayListActivity extends BaseActivity implements View.OnClickListener,
        ListAdapter.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private ListAdapter mAdapter;
    private PopupWindow mOperatePopup;
    /**
     * Backs mAdapter directly and is cleared and refilled in place, so the adapter keeps the same
     * list instance. Entries are device file names that include the .txt suffix.
     */
    private List<String> mList;
    /**
     * File name of the list being created. It is set just before updatePlayList so the
     * WRITE_PLAY_LIST reply can pass it on to the detail screen.
     */
    private String mCreateName;
    private int mUsePosition;
    /**
     * Parallel to mOperateImageArray: index i gives the label and icon of popup action i. The
     * popup's click handler depends on 0 being use and 1 being delete.
     */
    private int[] mOperateNameArray = {R.string.dl_use, R.string.dl_delete};
    private int[] mOperateImageArray = {R.mipmap.icon_used, R.mipmap.icon_delete};

    private SwipeRefreshLayout mRefreshLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recyclerView);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnabled(true);
        findViewById(R.id.btn_resource).setOnClickListener(this);
        findViewById(R.id.btn_create).setOnClickListener(this);

        initRecyclerView();
        initPopup();
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading again on every resume picks up lists that were added or edited on the detail
        // screen.
        mCommandFactory.readFileList();
    }

    @Override
    public void handleMessage(Event event) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_resource:
                startActivity(new Intent(this, VideoListActivity.class));
                break;
            case R.id.btn_create:
                showListNameDialog();
                break;
        }
        // Runs after either button, so any click here also closes the operation popup and clears
        // the selection.
        dismissPopup();
    }

    /**
     * 设备命令回调
     *
     * @param type  命令类型
     * @param value 返回的数据
     */
    @Override
    public void onCallBack(int type, Object value) {
        // Replies that arrive while another screen is on top are dropped here.
        if (!isTop) return;

        switch (type) {
            case CommandFactory.READ_FILE_LIST:
                if (value != null) {
                    mList.clear();
                    // Unchecked cast: the READ_FILE_LIST reply must be a list of name strings.
                    mList.addAll((List<String>) value);
                    mAdapter.notifyDataSetChanged();
                    // Chained request: once the names are shown, ask which list is in use. The
                    // answer arrives as READ_USE_LIST.
                    mCommandFactory.readCurrentListPosition();
                }
                break;
            case CommandFactory.WRITE_PLAY_LIST:
                Intent intent = new Intent(PlayListActivity.this, ListDetailActivity.class);
                // The new list has not been read back yet, so its index is taken as the current
                // count. With three lists shown, the new one is passed as position 3.
                intent.putExtra("listPosition", mList.size());
                intent.putExtra("listName", mCreateName);
                startActivity(intent);
                break;
            case CommandFactory.DELETE_LIST:
                ToastUtils.showShort(R.string.dl_delete_success);
                mCommandFactory.readFileList();
                break;
            case CommandFactory.USE_LIST:
                ToastUtils.showShort(R.string.dl_set_success);
                // Returns OK to the screen that started this one, then closes.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case CommandFactory.READ_USE_LIST:
                // Unboxed straight to int, so this reply must carry an Integer.
                mUsePosition = (int) value;
                mAdapter.setUse(mUsePosition);
                break;
        }
    }

    /**
     * 点击Item事件，传递列表文件名
     *
     * @param position 列表
     * @param view     Item
     */
    @Override
    public void onItemClick(int position, View view) {
        // Closes the popup first so no selection is left behind when the detail screen opens.
        dismissPopup();
        Intent intent = new Intent(PlayListActivity.this, ListDetailActivity.class);
        intent.putExtra("listPosition", position);
        // position must be inside mList. The name passed on includes the .txt suffix.
        intent.putExtra("listName", mList.get(position));
        startActivity(intent);
    }

    /**
     * 多选点击事件
     *
     * @param position 位置
     * @param isShow   true 显示，false 隐藏
     * @param view     Item
     */
    @Override
    public void onCheckedClick(int position, boolean isShow, View view) {
        if (isShow) {
            showPopup(view);
        } else {
            dismissPopup();
        }
    }

    private void initRecyclerView() {
        // mList is created here and handed to the adapter. The clear and addAll calls in
        // onCallBack need this to have run first.
        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ListAdapter(mRecyclerView, mList, R.layout.item_play_list);
        mRecyclerView.addItemDecoration(new BaseDividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, R.drawable.divider_gray_1));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnClickListener(this);
    }

    /**
     * position is captured when the popup action is clicked, so the selection reset inside
     * dismissPopup does not change which list is deleted. Nothing is sent unless the user
     * confirms, and the DELETE_LIST reply then reloads the list.
     */
    private void deleteList(final int position) {
        DialogUtils.showDialog(this, getString(R.string.dl_delete_list_confirm), (dialog, which) -> {
            dismissPopup();
            mCommandFactory.deleteList(position);
        });
    }

    private void showListNameDialog() {
        @SuppressLint("InflateParams")
        View view = View.inflate(this, R.layout.dialog_file_name, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(PlayListActivity.this);
        builder.setTitle(R.string.dl_input_list_name);
        builder.setView(view);
        final EditText listName = view.findViewById(R.id.filename);
        // Places the cursor after any text the layout preloads.
        Selection.setSelection(listName.getText(), listName.getText().length());
        checkNameAvailable(listName);

        builder.setPositiveButton(R.string.dl_confirm, (dialog, which) -> {
            String strName = listName.getText().toString();

            // Checks run in order: empty name, then any space, then a duplicate. Pasted text can
            // still hold a space, because the input filter only blocks a lone one.
            if (TextUtils.isEmpty(strName)) {
                ToastUtils.showShort(R.string.dl_empty_name_tip);
            } else if (strName.contains(" ")) {
                ToastUtils.showShort(R.string.dl_path_nospace_tip);
            } else {
                boolean isRepeat = false;
                for (String name : mList) {
                    // The device file name gets a .txt suffix, so that is the name compared.
                    if (TextUtils.equals(name, strName + ".txt")) {
                        isRepeat = true;
                        break;
                    }
                }
                if (isRepeat) {
                    ToastUtils.showShort(R.string.dl_repeat_file_name);
                } else {
                    mCreateName = strName + ".txt";
                    // The empty entry list creates the file on the device. The WRITE_PLAY_LIST
                    // reply then opens it for editing.
                    mCommandFactory.updatePlayList(mCreateName, new ArrayList<String>());
                }
            }
        });

        builder.setNegativeButton(R.string.dl_cancel, null);
        builder.show();
    }

    /**
     * Installs two input filters on editText, replacing any it already had. Each filter sees only
     * the text being inserted: returning an empty string rejects that insertion, and returning
     * null keeps it as typed.
     */
    public static void checkNameAvailable(EditText editText) {
        InputFilter inputFilterSpace = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one space is rejected. A pasted chunk with
                // spaces inside it passes.
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Any insertion that contains at least one of these ASCII or full-width
                // punctuation marks is dropped whole, so pasting ab.c inserts nothing. The pattern
                // is compiled again on every keystroke.
                String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{inputFilterSpace, filter});
    }

    private void initPopup() {
        @SuppressLint("InflateParams")
        View popupView = View.inflate(this, R.layout.popup_list_operating, null);
        mOperatePopup = new BasePopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.bottom_top_anim);
        // The popup is neither focusable nor closed by outside touches, so the list underneath
        // keeps taking touches while it is open. Closing goes through dismissPopup or the action
        // handler.
        mOperatePopup.setFocusable(false);
        mOperatePopup.setOutsideTouchable(false);

        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        // Two columns, one for each action.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        OperateAdapter adapter = new OperateAdapter(recyclerView, initFunctionData(),
                R.layout.item_popup_operate);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemClick(int position, View view) {
                switch (position) {
                    case 0:
                        // Calls dismiss directly rather than dismissPopup, because dismissPopup
                        // would reset the selection to -1 before getSelected is read.
                        mOperatePopup.dismiss();
                        mCommandFactory.useList(mAdapter.getSelected());
                        break;
                    case 1:
                        deleteList(mAdapter.getSelected());
                        break;
                }
            }
        });
    }

    /**
     * 初始化功能数据
     *
     * @return 操作项列表
     */
    private List<Operate> initFunctionData() {
        List<Operate> list = new ArrayList<>();
        // Assumes both arrays have the same length. A shorter image array would throw.
        for (int i = 0; i < mOperateNameArray.length; i++) {
            list.add(new Operate(getString(mOperateNameArray[i]), mOperateImageArray[i]));
        }
        return list;
    }

    private void showPopup(View view) {
        // The guard stops repeated check clicks from showing the same popup twice.
        if (!mOperatePopup.isShowing()) {
            mOperatePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void dismissPopup() {
        if (mOperatePopup.isShowing()) {
            mOperatePopup.dismiss();
            // The selection is cleared only when the popup was actually open.
            mAdapter.setSelected(-1);
        }
    }

    @Override
    public void onRefresh() {
        mCommandFactory.readFileList();
        // The spinner stops at once rather than on the reply. The list updates later through
        // READ_FILE_LIST.
        mRefreshLayout.setRefreshing(false);
    }
}
