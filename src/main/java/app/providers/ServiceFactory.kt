/*
 * Creates storage, sync and cache services that all hold the application context; each create call
 * builds a new instance.
 */
package app.providers

import android.content.Context
import context.ApplicationContextHolder
import services.CacheService
import services.ShopStorage
import services.SyncService

class ServiceFactory(context: Context) {
    
    /**
     * Keeping only the application context means the services never hold an Activity passed in as
     * the context.
     */
    private val applicationContext = context.applicationContext
    private val settings: ApplicationContextHolder = ApplicationContextHolder(context)
    
    fun createStorage(): ShopStorage {
        return ShopStorage(applicationContext)
    }
    
    fun createSyncService(): SyncService {
        return SyncService(applicationContext)
    }
    
    fun createCacheService(): CacheService {
        return CacheService(applicationContext)
    }
}
