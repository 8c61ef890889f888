package com.qingchen.espace

import cn.v6.v6library.constants.UrlStrs
import cn.v6.v6library.net.RetrofitUtils
import cn.v6.v6library.utils.AppDeveloperUtils
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import standin.server.ApiServer
import standin.server.ChatServer

/**
 * The stand-in API and chat servers on 127.0.0.1, with the app's hosts pointed at them (as the
 * servers ask: UrlStrs' hosts, the Retrofit host table, the chat address room/getSocketHost gives,
 * read as "host:port" in a dev build).
 */
class StandIns private constructor(val api: ApiServer, val chat: ChatServer) : AutoCloseable {

    /** A user both servers know (API calls with its encpass, chat login). */
    fun addUser(uid: String, encpass: String, alias: String) {
        api.addUser(uid, encpass, alias)
        chat.addUser(uid, encpass, alias)
    }

    override fun close() {
        api.close()
        // Closes both servers.
        chat.shutdown()
    }

    /**
     * Before each test's application is set up (registered in META-INF/services): the app builds
     * its OkHttp clients once and they take the trust store then, so the chat stand-in's
     * certificate is trusted before any test can build them.
     */
    class ChatTrust : TestEnvironmentLifecyclePlugin {
        /**
         * Runs before the application of each test exists, so the certificate is trusted before
         * any client is built.
         */
        override fun onSetupApplicationState() = ChatServer.trustCertificate()
    }

    companion object {
        /**
         * Callers start this before launching the app, so the hosts below are set before the app
         * reads them.
         */
        fun start(): StandIns {
            val api = ApiServer().start()
            val chat = ChatServer().start()
            val base = api.baseUrl()
            UrlStrs.DOMAIN_PREFIX = base
            UrlStrs.URL_MOBILE = "$base/api/"
            UrlStrs.URL_RESOURCE_BASE = base
            UrlStrs.STATIC_RES_URL = "$base/images/app/androidres/"
            // Both Retrofit hosts go to the same API server.
            RetrofitUtils.setHostAddress("stats.example", base)
            RetrofitUtils.setHostAddress("liveinfo.example", base)
            // In a dev build the chat address from room/getSocketHost is read as "host:port".
            AppDeveloperUtils.setAppDev()
            api.setChatServerAddresses(listOf(chat.hostPort()))
            return StandIns(api, chat)
        }
    }
}
