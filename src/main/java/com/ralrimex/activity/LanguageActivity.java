/*
 * Lists every language by name as single-choice rows, with the current one checked. A tap saves
 * the row's index under "languageType" and makes that language current. It then applies the
 * locale's language code through BeginActivity.setLanguage and closes the screen.
 */
package com.ralrimex.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrimex.MyApplication;
import com.ralrimex.R;
import com.ralrimex.base.activity.BaseActivity;
import com.ralrimex.model.Event;
import com.ralrimex.model.Language;
import com.ralrimex.util.SPUtils;

/**
 * Picks the app's language from MyApplication.mLanguageList; the pick is saved as its index.
 */
public class LanguageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
    }

    @Override
    public void initView() {
        ListView listView = findViewById(R.id.listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice);
        for (Language language : MyApplication.mLanguageList) {
            adapter.add(language.getName());
        }
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The current language's position in the list picks the checked row.
        listView.setItemChecked(MyApplication.mLanguageList.indexOf(MyApplication.mCurrentLanguage), true);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The saved value is a list position, so it keeps its meaning only while mLanguageList
            // keeps its order.
            SPUtils.getInstance().put("languageType", position);
            MyApplication.mCurrentLanguage = MyApplication.mLanguageList.get(position);
            BeginActivity.setLanguage(this, MyApplication.mCurrentLanguage.getLocale().getLanguage());
            finish();
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleMessage(Event event) {
    }

    @Override
    public void onCallBack(int code, Object data) {
    }
}
