/*
 * Keeps a map from integer plugin types to class names, filled from built-in debug defaults or
 * from an XML plugin asset, and creates the named class by reflection when asked. It also reads a
 * JSON file into an appid/domain version object, builds a config object from a properties asset
 * merged with optional extra JSON, and adds channel id and name from application metadata. The
 * singleton shares two pieces of state: the plugins map and the context last passed to
 * loadPluginConfig or loadVersionInfo. createPlugin returns null until one of the register or load
 * methods has filled the map, and for most types it also needs that stored context to be an
 * Activity.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.dralelin.sdk.base.AimiSDKVersionInfo;
import com.dralelin.sdk.utils.AimiMetaDataUtils;
import com.dralelin.sdk.utils.AimiSDKConfigData;
import com.dralelin.sdk.utils.AimiStringUtils;
import com.dralelin.sdk.utils.ConfigFileUtils;
import com.dralelin.sdk.utils.JsonUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Plugin管理器
 *
 */
public class PluginManager {
    public static final String TAG = "MTZXSDK";
    /**
     * Plugin type to fully qualified class name; a later put for the same type replaces the
     * earlier one, so XML entries loaded after registerDefaultPlugins override the defaults.
     */
    public Map<Integer, String> plugins = new HashMap<Integer, String>();
    public static PluginManager instance;

    /**
     * Context from the last loadPluginConfig or loadVersionInfo call; createPlugin checks its type
     * and loadConfigData falls back to it when given null.
     */
    public Context context;

    /**
     * Created lazily on the first call and then shared by every caller.
     */
    public static PluginManager getInstance() {
        if(instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    /**
     * 向系统注册默认的插件
     */
    public void registerDefaultPlugins() {
        // Types 1 and 2 point at the debug user and pay adapters, which createPlugin builds
        // through their Activity constructor.
        plugins.put(1, "com.dralelin.sdk.debug.AimiDebugUser");
        plugins.put(2, "com.dralelin.sdk.debug.AimiDebugPay");
    }

    public final boolean hasPlugin(int plugin) {
        return plugins.containsKey(plugin);
    }

    /**
     * 加载插件配置文件
     */
    public void loadPluginConfig(Context context) {
        this.context = context;
        String config = ConfigFileUtils.readFile(context, "aimi_plugin_config.xml");

        // A missing or empty asset leaves the map exactly as it was.
        if(!AimiStringUtils.isEmpty(config)) {
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(new StringReader(config));
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        //开始解析某个节点
                        case XmlPullParser.START_TAG: {
                            if("plugin".equals(parser.getName())) {
                                // Attributes are read by position, not by name: the first is the
                                // class name and the second the integer type, so <plugin a="x.Y"
                                // b="2"/> stores 2 -> x.Y. A non-numeric second attribute throws
                                // NumberFormatException, which neither catch below handles, so it
                                // leaves the method.
                                String className = parser.getAttributeValue(0);
                                int type = Integer.parseInt(parser.getAttributeValue(1));
                                plugins.put(type, className);
                            }
                        }
                    }
                    //继续下一个节点
                    eventType = parser.next();
                }

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public AimiSDKVersionInfo loadVersionInfo(Context context){
        this.context = context;

        String version = JsonUtils.readJsonFile(context, "aimi_sdk.json");
        // Returns null unless the JSON holds both a non-empty appid and a non-empty domain.
        if(!AimiStringUtils.isEmpty(version)){
            String appid = JsonUtils.getString(version, "appid");
            String domain = JsonUtils.getString(version, "domain");
            if(!AimiStringUtils.isEmpty(appid) && !AimiStringUtils.isEmpty(domain)){
                return new AimiSDKVersionInfo(appid, domain);
            }
        }
        return null;
    }

    public final String getPluginClass(int plugin) {
        return plugins.get(plugin);
    }

    /**
     * 加载配置文件
     */
    public AimiSDKConfigData loadConfigData(Context context) {
        // With a null argument the stored context is used, so a load call must have run first for
        // this to have a context at all.
        if(context == null) {
            context = this.context;
        }

        String json = ConfigFileUtils.readExtraConfig(context);
        Map<String, String> map = null;
        // Without extra config JSON only the properties asset is read; otherwise both go to the
        // merging loader.
        if(AimiStringUtils.isEmpty(json)) {
            map = ConfigFileUtils.loadProperties(context, "aimi_config.properties");
        } else {
            map = ConfigFileUtils.loadPropertiesWithExtra(context, "aimi_config.properties", json);
        }

        return new AimiSDKConfigData(map);
    }

    /**
     * 创建插件的实例
     */
    public Object createPlugin(int plugin) {
        // An unregistered type and every reflection failure end in a logged message and a null
        // result, never an exception to the caller.
        if(hasPlugin(plugin)) {
            String clazz = getPluginClass(plugin);
            Log.e(TAG, "The config of the MTZXSDK is="+clazz);
            try {
                Class<?> cls = Class.forName(clazz);
                // Type 3 is built with a no-argument constructor and skips the Activity check;
                // every other type needs a constructor taking one Activity.
                if(plugin == 3) {
                    Constructor<?> c = cls.getDeclaredConstructor();
                    return c.newInstance();
                }

                // The check applies to the stored context, while the constructor receives
                // DralelinSdk's context. The exception thrown below is caught by the generic
                // handler, so the caller gets null, not an exception.
                if (context instanceof Activity) {
                    Constructor<?> c = cls.getDeclaredConstructor(Activity.class);
                    return c.newInstance(DralelinSdk.getInstance().getContext());
                } else {
                    throw new IllegalArgumentException("传入的Context必须是Activity实例");
                }
            }catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.e(TAG, "反射的类找不到 ClassNotFoundException ", e);
            }catch (NoSuchMethodException e) {
                Log.e(TAG, "不存在Activity参数的构造方法", e);
            }catch (IllegalAccessException e) {
                Log.e(TAG, "构造方法访问权限不足", e);
            }catch (InstantiationException e) {
                Log.e(TAG, "类无法实例化（可能是抽象类）", e);
            }catch (InvocationTargetException e) {
                Log.e(TAG, "构造方法内部抛出异常", e);
            }catch (ClassCastException e) {
                Log.e(TAG, "传入的Context不是Activity类型", e);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "The config of the MTZXSDK is not support error", e);
            }
        } else {
            Log.e(TAG, "The config of the MTZXSDK is not support plugin type:"+plugin);
        }

        return null;
    }

    // 添加渠道接入信息
    public AimiSDKConfigData addChannelInfo(Application mApp, AimiSDKConfigData data) {
        String channelId = AimiMetaDataUtils.getApplicationMetaData(mApp, "dralelin_channelid");
        String channelName = AimiMetaDataUtils.getApplicationMetaData(mApp, "dralelin_channelname");
        Log.e(TAG, "channelId:" + channelId + ",channelName:" + channelName);
        // Both metadata values must be non-empty to be added; otherwise a toast is shown and data
        // comes back unchanged.
        if(AimiStringUtils.isEmpty(channelId) || AimiStringUtils.isEmpty(channelName)){
            Log.e(TAG, "channelID或者 channelName 不能为空 请检查！");
            Toast.makeText(mApp,"channelID或者 channelName 不能为空 请检查！",Toast.LENGTH_SHORT).show();
        }else {
            data.put("channelid", channelId);
            data.put("channelname", channelName);
        }

        return data;
    }

    /**
     * 检查插件配置文件是否存在
     */
    public Boolean hasPluginConfig(Context context) {
        String config = ConfigFileUtils.readFile(context, "aimi_plugin_config.xml");
        if(AimiStringUtils.isEmpty(config)) {
            return false;
        }
        return true;
    }
}
