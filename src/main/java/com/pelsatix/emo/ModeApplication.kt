/*
 * Application class that prepares shared process state before any activity runs. attachBaseContext
 * installs MultiDex, stores the context and application in ContextHolder and registers AdSystem
 * activity tracking, all before onCreate. onCreate initialises MMKV and installs a push handler
 * that launches MainActivity. initQDAS sets up QHStatAgent statistics when called.
 */
package com.pelsatix.emo

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import cn.v6.suer.ads.manager.AdSystem
import cn.v6.v6library.ContextHolder
import cn.v6.v6library.utils.LocalKVDataStore
import cn.v6.v6library.utils.LogUtils
import com.qihoo.sdk.report.QHConfig
import com.qihoo.sdk.report.QHStatAgent
import com.qingchen.espace.MainActivity
import com.tencent.mmkv.MMKV
import io.rong.push.platform.PushAdapter

class ModeApplication : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        LogUtils.e("ModeApplication", "attachBaseContext")
        // MultiDex.install runs first so classes in secondary dex files can be loaded by the calls
        // that follow.
        MultiDex.install(base)
        ContextHolder.initial(base)
        ContextHolder.setApplication(this)
        AdSystem.registerActivityLifeCycle(ContextHolder.getApplication())
    }

    override fun onCreate() {
        super.onCreate()

        initMMKV()

        //透传消息处理
        PushAdapter.setHandler { msgType, context, intent ->
            //启动MainActivity
            val intent = Intent(ContextHolder.getContext(), MainActivity::class.java)
            // NEW_TASK is required because startActivity is called from the application, not from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            true
        }
    }

    fun initQDAS() {
        QHConfig.setDebugMode(this, true)
        QHStatAgent.init(this)
        // 开启日志
        QHStatAgent.setLoggingEnabled(true)
        // 捕获日志
        QHStatAgent.onError(this)
        QHStatAgent.openActivityDurationTrack(this, false)
        QHStatAgent.setTags(ContextHolder.getContext(), "QDAS")
        // Caches the QHStatAgent M2 value under the emo_m2 key.
        LocalKVDataStore.put("emo_m2", QHStatAgent.getM2(ContextHolder.getContext()))
        QHStatAgent.registerActivity(this)
    }

    private fun initMMKV() {
        MMKV.initialize(this)
    }
}
