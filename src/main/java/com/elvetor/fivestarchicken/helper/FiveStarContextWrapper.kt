/*
 * Builds a context whose resources use a chosen language. wrap sets the process default locale and
 * writes the locale into the resources' configuration through the setter suited to the API level.
 * It then derives a new configuration context, or on older devices updates the existing resources
 * in place. The get/set helpers split locale access between the single legacy locale field and the
 * locale list used from N onward.
 */
package com.elvetor.fivestarchicken.helper

import android.annotation.TargetApi
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

import java.util.Locale

class FiveStarContextWrapper(base: Context) : ContextWrapper(base) {

    companion object {
        fun wrap(context: Context, lang: String?): ContextWrapper {
            var context = context

            val res: Resources = context.getResources()
            val configuration = res.getConfiguration()

            // A null lang leaves everything untouched and just wraps the given context.
            if (lang != null) {
                val locale = Locale(lang)
                Locale.setDefault(locale)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    setSystemLocale(configuration, locale)
                } else {
                    setSystemLocaleLegacy(configuration, locale)
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    context = context.createConfigurationContext(configuration)
                } else {
                    res.updateConfiguration(configuration, res.getDisplayMetrics())
                }


            }
            return ContextWrapper(context)
        }

        fun getSystemLocaleLegacy(config: Configuration): Locale {
            return config.locale
        }

        @TargetApi(Build.VERSION_CODES.N)
        fun getSystemLocale(config: Configuration): Locale {
            // Returns the first, highest-priority entry of the locale list.
            return config.locales.get(0)
        }

        fun setSystemLocaleLegacy(config: Configuration, locale: Locale) {
            config.locale = locale
        }

        @TargetApi(Build.VERSION_CODES.N)
        fun setSystemLocale(config: Configuration, locale: Locale) {
            config.setLocale(locale)
        }
    }
}
