/*
 * Single entry object that starts and stops the hamster layer and hands out its services. init,
 * start and stop only forward to b_5. reportService, configService and uploadService each look up
 * their type in ServiceLocator and throw a RuntimeException when nothing is registered, so they
 * must be read only after registration. sessionService goes through AppConfig.instance instead and
 * never consults the locator.
 */
package app.hamster

import android.app.Application
import app.hamster.config.ConfigService
import app.hamster.locator.ServiceLocator
import app.hamster.service.HamsterService
import app.hamster.service.HamsterServiceImpl
import app.hamster.session.SessionService
import app.hamster.settings.AppConfig
import app.hamster.upload.UploadService
import com.dalveren.hamster.core.workflow.b_2.b_5
import hooks.ContextListener

object HamsterEntry
{
   // Calls b_5.l with the app and always returns a new instance.
   fun init(app: Application): HamsterService
   {
      b_5.l(app)
      return HamsterServiceImpl()
   }

   fun start()
   {
      b_5.j()
   }

   fun stop()
   {
      b_5.m()
   }

   // Fails fast instead of returning null, so callers need no null check but crash if they read it
   // too early.
   val reportService: ContextListener
      get()
      {
         val reportService: ContextListener? = ServiceLocator.get(ContextListener::class.java)
         if (reportService == null)
         {
            throw RuntimeException("get " + ContextListener::class.java.name
                  + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector")
         }
         return reportService
      }

   // No registration check here, so whatever AppConfig.instance yields is returned.
   val sessionService: SessionService
      get() = AppConfig.instance.sessionService()

   val configService: ConfigService
      get()
      {
         val configService: ConfigService? = ServiceLocator.get(ConfigService::class.java)
         if (configService == null)
         {
            throw RuntimeException("get " + ConfigService::class.java.name
                  + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector")
         }
         return configService
      }

   val uploadService: UploadService
      get()
      {
         val uploadService: UploadService? = ServiceLocator.get(UploadService::class.java)
         if (uploadService == null)
         {
            throw RuntimeException("get " + UploadService::class.java.name
                  + " before init, please check your init logic, and ensure deploy by reflect in HamsterSpearCollector")
         }
         return uploadService
      }
}
