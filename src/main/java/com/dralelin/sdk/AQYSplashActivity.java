/*
 * When the platform splash ends, opens the Activity whose class name is stored under the
 * application meta-data key "aimi_main" and closes itself.
 */
package com.dralelin.sdk;

import android.content.Intent;
import android.util.Log;

import com.dralelin.sdk.utils.AimiMetaDataUtils;
import com.meldatec.sdk.AqySplashActivity;

public class AQYSplashActivity extends AqySplashActivity {

    @Override
    public void onSplashStop() {
        // 使用反射机制动态获取类的引用
        String className = null;
        try {
            // 获取主Activity类名
            className = AimiMetaDataUtils.getApplicationMetaData(this, "aimi_main");
            Log.e("MTZXSDK","className=="+className);
            Class<?> clazz = Class.forName(className);
            Intent mainIntent = new Intent(this, clazz);
            startActivity(mainIntent);
            finish();
        } catch (ClassNotFoundException e) {
            // A missing or wrong class name is rethrown unchecked, so the app stops instead of
            // staying on the splash.
            throw new RuntimeException(e);
        }
    }

}
