/*
 * Builds TLS socket factories, and supplies a trust manager and a hostname verifier that hand
 * every check to the platform's defaults.
 */
package com.ixtefen.android.ocha.framework.di.modules

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS for the app's own connections: a socket factory over the given trust manager. The app's
 * trust manager and host check are the platform's.
 */
class SslModule {
    /**
     * Passing null key managers and a null random source leaves those to the provider's defaults,
     * so only the given trust manager judges server chains.
     */
    fun createSslSocketFactory(trustManager: TrustManager): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(trustManager), null)
        return context.socketFactory
    }

    class AppTrustManager : X509TrustManager {
        /**
         * Built once per instance. The default-algorithm factory, initialised with a null
         * KeyStore, loads the system trust store, and first() throws if that yields no X509
         * manager.
         */
        private val platform: X509TrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = platform.checkClientTrusted(chain, authType)

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = platform.checkServerTrusted(chain, authType)

        override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
    }

    class AppHostnameVerifier : HostnameVerifier {
        /**
         * Fetches the default verifier on each call, so a later change to HttpsURLConnection's
         * default applies here as well.
         */
        override fun verify(hostname: String, session: SSLSession): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
