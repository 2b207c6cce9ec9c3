/*
 * Sets up process-wide static state when the app starts: the application context, a fresh
 * DeviceState and ShaderConfig, and the list of selectable languages along with the current one.
 * It then initialises the CommandFactory singleton with this Application. The chosen language is
 * kept in SPUtils under "languageType" as an index into mLanguageList.
 */
package com.ralrimex;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.belnetia.pov.factory.CommandFactory;
import com.belnetia.pov.model.DeviceState;
import com.belnetia.pov.model.ShaderConfig;
import com.ralrimex.model.Language;
import com.ralrimex.util.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyApplication extends Application {

    public static Context mContext;
    /* 当前最新状态 */
    public static DeviceState mDeviceState;

    public static ShaderConfig mShaderConfig;

    public static long mDownLoadId;

    //当前语言类型
    public static Language mCurrentLanguage;
    /**
     * Saved choices are indexes into this list, so changing its order changes which language a
     * stored index means.
     */
    public static List<Language> mLanguageList;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // 多语言设置
        initLanguage();
        CommandFactory.getInstance().init(this);
    }

    private void initLanguage() {
        mDeviceState = new DeviceState();
        mShaderConfig = new ShaderConfig();
        mLanguageList = new ArrayList<>();
        mLanguageList.add(new Language("简体中文", Locale.SIMPLIFIED_CHINESE));
        mLanguageList.add(new Language("English", Locale.ENGLISH));
        mLanguageList.add(new Language("日本語", Locale.JAPANESE));
        mLanguageList.add(new Language("한국어", Locale.KOREA));
        mLanguageList.add(new Language("العربية", new Locale("ar", "EG")));
        mLanguageList.add(new Language("Deutsch", Locale.GERMANY));
        mLanguageList.add(new Language("русский", new Locale("ru", "RU")));
        mLanguageList.add(new Language("Le français", Locale.FRENCH));
        mLanguageList.add(new Language("Português", new Locale("pt", "BR")));
        mLanguageList.add(new Language("Español", new Locale("es", "ES")));
        int position = SPUtils.getInstance().getInt("languageType",-1);
        if(position != -1){
            // A saved index must lie within the list, or get throws.
            mCurrentLanguage = mLanguageList.get(position);
        }else{
            String language = Locale.getDefault().getLanguage();
            for(int i=0;i<mLanguageList.size();i++){
                // Only the language code is compared, so any Portuguese locale matches the pt_BR
                // entry. The first match is saved, so later starts skip this search.
                if(TextUtils.equals(mLanguageList.get(i).getLocale().getLanguage(),language)){
                    SPUtils.getInstance().put("languageType", i);
                    mCurrentLanguage = mLanguageList.get(i);
                    break;
                }
            }
        }
        // No match falls back to index 1, which is English in this list.
        if(mCurrentLanguage == null){
            SPUtils.getInstance().put("languageType", 1);
            mCurrentLanguage = mLanguageList.get(1);
        }

    }


}
