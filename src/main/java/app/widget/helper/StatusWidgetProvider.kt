/*
 * Renders a device status widget with on/off sections for Wi-Fi, Bluetooth, location and mobile
 * data, level sections for battery, brightness and storage, and a clock. Each section gets a
 * background chosen by widgetLayout and a tap target that opens the matching settings screen.
 * createRemoteViews picks a compact layout file for widgetLayout 5 and a standard one otherwise.
 * drawLayout dispatches on the same value, so the section ids it fills exist in the inflated
 * layout. A companion counter shared by all instances registers a screen brightness observer when
 * it goes from 0 to 1 and unregisters it when it returns to 0.
 */
package app.widget.helper

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.kk.widget.R
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.receiver.EpReceiver
import common.AppContextHolder
import common.DeviceStatus
import common.StorageInfo
import common.Tracker
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt
import viewutil.DimenUtils
import viewutil.RemoteViewsHelper

class StatusWidgetProvider : BaseWidgetHelper() {
    /**
     * Belongs to one provider object. It makes drawLayout add this object to the shared count only
     * on its first draw, not on every redraw.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Compact layouts use this in place of bindClock. It sets only the background and the tap
     * target, with no text sizes, and ignores the size and manager arguments.
     */
    private fun bindDateSection(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
        appWidgetManager: AppWidgetManager,
    ) {
        setLayoutBackground(remoteViews, R.id.layout_clock, widget)
        bindClickIntent(context, remoteViews, widgetId, Settings.ACTION_DATE_SETTINGS)
    }

    private fun bindWifi(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
    ) {
        // Each toggle section shows an on or off icon from the current device state. The same
        // pattern repeats for Bluetooth, location and mobile data.
        remoteViews.setImageViewResource(
            R.id.iv_wifi,
            if (DeviceStatus.isWifiEnabled(context)) R.drawable.ic_wifi_on else R.drawable.ic_wifi_off,
        )
        setLayoutBackground(remoteViews, R.id.layout_wifi, widget)
        bindClickIntent(context, remoteViews, widgetId, Settings.ACTION_WIFI_SETTINGS)
    }

    private fun setLayoutBackground(
        remoteViews: RemoteViews,
        viewId: Int,
        widget: Widget,
    ) {
        // Layouts 1 to 5 each have their own drawable, and any other value reuses layout 1's.
        val bg =
            when (widget.widgetLayout) {
                1 -> R.drawable.bg_status_layout_1
                2 -> R.drawable.bg_status_layout_2
                3 -> R.drawable.bg_status_layout_3
                4 -> R.drawable.bg_status_layout_4
                5 -> R.drawable.bg_status_layout_5
                else -> R.drawable.bg_status_layout_1
            }
        RemoteViewsHelper.setBackgroundResource(remoteViews, viewId, bg)
    }

    // Opens the matching system settings screen when the section is tapped.
    private fun bindClickIntent(
        context: Context,
        remoteViews: RemoteViews,
        widgetId: Int,
        action: String,
    ) {
        // The action both picks the section to attach to and becomes the intent, so an unlisted
        // action maps to -1 and binds nothing. Exceptions are swallowed so one failing section
        // does not stop the remaining binders.
        try {
            val viewId =
                when (action) {
                    Settings.ACTION_WIFI_SETTINGS -> R.id.layout_wifi
                    Settings.ACTION_DATE_SETTINGS -> R.id.layout_clock
                    Settings.ACTION_BLUETOOTH_SETTINGS -> R.id.layout_bluetooth
                    Settings.ACTION_DISPLAY_SETTINGS -> R.id.layout_brightness
                    Settings.ACTION_INTERNAL_STORAGE_SETTINGS -> R.id.layout_storage
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS -> R.id.layout_location
                    Settings.ACTION_DATA_ROAMING_SETTINGS -> R.id.layout_data
                    Intent.ACTION_POWER_USAGE_SUMMARY -> R.id.layout_battery
                    else -> -1
                }
            if (viewId != -1) {
                // PendingIntents match on request code plus intent action, so using widgetId keeps
                // widgets apart and the action keeps sections apart. FLAG_IMMUTABLE satisfies the
                // mutability flag newer Android versions demand. UPDATE_CURRENT refreshes a
                // matching existing intent.
                val pending =
                    PendingIntent.getActivity(
                        context,
                        widgetId,
                        Intent(action),
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    )
                remoteViews.setOnClickPendingIntent(viewId, pending)
            }
        } catch (_: Exception) {
        }
    }

    private fun bindBattery(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
    ) {
        // The level is shown as text and as progress against a max of 100, so it is read as a
        // percentage.
        val level = DeviceStatus.getBatteryLevel()
        remoteViews.setTextViewText(R.id.tv_battery, "$level%")
        remoteViews.setProgressBar(R.id.pb_battery, 100, level, false)
        setLayoutBackground(remoteViews, R.id.layout_battery, widget)
        bindClickIntent(context, remoteViews, widgetId, Intent.ACTION_POWER_USAGE_SUMMARY)
    }

    private fun bindBluetooth(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
    ) {
        remoteViews.setImageViewResource(
            R.id.iv_bluetooth,
            if (DeviceStatus.isBluetoothEnabled(context)) R.drawable.ic_bluetooth_on else R.drawable.ic_bluetooth_off,
        )
        setLayoutBackground(remoteViews, R.id.layout_bluetooth, widget)
        bindClickIntent(context, remoteViews, widgetId, Settings.ACTION_BLUETOOTH_SETTINGS)
    }

    private fun bindDisplay(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
    ) {
        val level = DeviceStatus.getScreenBrightness()
        remoteViews.setTextViewText(R.id.tv_brightness, "$level%")
        // Low non-zero levels are shown at 20 so the bar stays visible.
        val progress = if (level < 20 && level != 0) 20 else level
        // For example, level 7 displays "7%" but fills the bar to 20. A level of 0 keeps an empty
        // bar, and 20 or more is used as is.
        remoteViews.setProgressBar(R.id.pb_brightness, 100, progress, false)
        setLayoutBackground(remoteViews, R.id.layout_brightness, widget)
        bindClickIntent(context, remoteViews, widgetId, Settings.ACTION_DISPLAY_SETTINGS)
    }

    /**
     * SMALL binds Bluetooth, clock and battery. MEDIUM adds Wi-Fi, brightness, storage and mobile
     * data. LARGE, the only other size, also adds location.
     */
    private fun bindStandardLayout(
        context: Context,
        remoteViews: RemoteViews,
        widgetSize: WidgetSize,
        widget: Widget,
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
    ) {
        when (widgetSize) {
            WidgetSize.SMALL -> {
                bindBluetooth(remoteViews, context, widgetId, widgetSize, widget)
                bindClock(remoteViews, context, widgetId, widgetSize, widget, appWidgetManager)
                bindBattery(remoteViews, context, widgetId, widgetSize, widget)
            }

            WidgetSize.MEDIUM -> {
                bindWifi(remoteViews, context, widgetId, widgetSize, widget)
                bindClock(remoteViews, context, widgetId, widgetSize, widget, appWidgetManager)
                bindBluetooth(remoteViews, context, widgetId, widgetSize, widget)
                bindDisplay(remoteViews, context, widgetId, widgetSize, widget)
                bindBattery(remoteViews, context, widgetId, widgetSize, widget)
                bindStorage(remoteViews, context, widgetId, widgetSize, widget)
                bindRoaming(remoteViews, context, widgetId, widgetSize, widget)
            }

            else -> {
                bindWifi(remoteViews, context, widgetId, widgetSize, widget)
                bindClock(remoteViews, context, widgetId, widgetSize, widget, appWidgetManager)
                bindBluetooth(remoteViews, context, widgetId, widgetSize, widget)
                bindDisplay(remoteViews, context, widgetId, widgetSize, widget)
                bindBattery(remoteViews, context, widgetId, widgetSize, widget)
                bindStorage(remoteViews, context, widgetId, widgetSize, widget)
                bindLocation(remoteViews, context, widgetId, widgetSize, widget)
                bindRoaming(remoteViews, context, widgetId, widgetSize, widget)
            }
        }
    }

    /**
     * SMALL binds only the four on/off toggles, and MEDIUM adds the date section. LARGE binds all
     * eight sections, with the date section in place of the clock.
     */
    private fun bindCompactLayout(
        context: Context,
        remoteViews: RemoteViews,
        widgetSize: WidgetSize,
        widget: Widget,
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
    ) {
        when (widgetSize) {
            WidgetSize.SMALL -> {
                bindBluetooth(remoteViews, context, widgetId, widgetSize, widget)
                bindLocation(remoteViews, context, widgetId, widgetSize, widget)
                bindWifi(remoteViews, context, widgetId, widgetSize, widget)
                bindRoaming(remoteViews, context, widgetId, widgetSize, widget)
            }

            WidgetSize.MEDIUM -> {
                bindDateSection(remoteViews, context, widgetId, widgetSize, widget, appWidgetManager)
                bindBluetooth(remoteViews, context, widgetId, widgetSize, widget)
                bindLocation(remoteViews, context, widgetId, widgetSize, widget)
                bindWifi(remoteViews, context, widgetId, widgetSize, widget)
                bindRoaming(remoteViews, context, widgetId, widgetSize, widget)
            }

            else -> {
                bindWifi(remoteViews, context, widgetId, widgetSize, widget)
                bindDateSection(remoteViews, context, widgetId, widgetSize, widget, appWidgetManager)
                bindBluetooth(remoteViews, context, widgetId, widgetSize, widget)
                bindDisplay(remoteViews, context, widgetId, widgetSize, widget)
                bindBattery(remoteViews, context, widgetId, widgetSize, widget)
                bindStorage(remoteViews, context, widgetId, widgetSize, widget)
                bindLocation(remoteViews, context, widgetId, widgetSize, widget)
                bindRoaming(remoteViews, context, widgetId, widgetSize, widget)
            }
        }
    }

    private fun bindLocation(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
    ) {
        remoteViews.setImageViewResource(
            R.id.iv_location,
            if (DeviceStatus.isLocationEnabled(context)) R.drawable.ic_location_on else R.drawable.ic_location_off,
        )
        setLayoutBackground(remoteViews, R.id.layout_location, widget)
        bindClickIntent(context, remoteViews, widgetId, Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    }

    private fun bindRoaming(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
    ) {
        remoteViews.setImageViewResource(
            R.id.iv_data,
            if (DeviceStatus.isMobileDataEnabled(context)) R.drawable.ic_data_on else R.drawable.ic_data_off,
        )
        setLayoutBackground(remoteViews, R.id.layout_data, widget)
        bindClickIntent(context, remoteViews, widgetId, Settings.ACTION_DATA_ROAMING_SETTINGS)
    }

    private fun bindStorage(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
    ) {
        val info = StorageInfo.getInternalStorage(context)
        remoteViews.setTextViewText(R.id.tv_storage_label, "ROM")
        // A zero total (no size known) shows 0%.
        val total: Float = info.totalBytes().toFloat()
        // Percentage of storage in use.
        val progress = if (total > 0) ((total - info.availableBytes()) / total * 100.0f).roundToInt() else 0
        // For example, 64 GB total with 16 GB available gives (64 − 16) / 64 × 100 = 75, which is
        // used for both the text and the bar.
        remoteViews.setTextViewText(R.id.tv_storage, "$progress%")
        remoteViews.setProgressBar(R.id.pb_storage, 100, progress, false)
        setLayoutBackground(remoteViews, R.id.layout_storage, widget)
        bindClickIntent(context, remoteViews, widgetId, Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
    }

    /**
     * Used by the standard layouts. It sets time text sizes by widget size, then applies the same
     * background and date-settings tap as bindDateSection.
     */
    @SuppressLint("SimpleDateFormat")
    private fun bindClock(
        remoteViews: RemoteViews,
        context: Context,
        widgetId: Int,
        widgetSize: WidgetSize,
        widget: Widget,
        appWidgetManager: AppWidgetManager,
    ) {
        when (widgetSize) {
            WidgetSize.SMALL -> {
                // SMALL sizes the time from the widget's reported minimum width. That width goes
                // through toPixels and 62% of it is passed to fitTextSize, along with the sample
                // "12:12" and 30 dp and 40 dp converted to pixels.
                val options = appWidgetManager.getAppWidgetOptions(widgetId)
                // OPTION_APPWIDGET_MIN_WIDTH is given in dp, and getInt yields 0 when the option
                // is absent.
                val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                val textSizePx =
                    DeviceStatus.fitTextSize(
                        "12:12",
                        (DeviceStatus.toPixels(width) * 0.62).toInt(),
                        DimenUtils.dpToPx(30),
                        DimenUtils.dpToPx(40),
                    )
                remoteViews.setTextViewTextSize(R.id.tv_time, TypedValue.COMPLEX_UNIT_PX, textSizePx)
            }

            WidgetSize.MEDIUM -> {
                // MEDIUM and LARGE use fixed sizes for the time, subtitle and caption instead of
                // measuring the widget.
                RemoteViewsHelper.setTextSize(remoteViews, R.id.tv_time, 30)
                RemoteViewsHelper.setTextSize(remoteViews, R.id.tv_clock_subtitle, 14)
                RemoteViewsHelper.setTextSize(remoteViews, R.id.tv_clock_caption, 8)
            }

            else -> {
                RemoteViewsHelper.setTextSize(remoteViews, R.id.tv_time, 56)
                RemoteViewsHelper.setTextSize(remoteViews, R.id.tv_clock_subtitle, 22)
                RemoteViewsHelper.setTextSize(remoteViews, R.id.tv_clock_caption, 13)
            }
        }
        setLayoutBackground(remoteViews, R.id.layout_clock, widget)
        bindClickIntent(context, remoteViews, widgetId, Settings.ACTION_DATE_SETTINGS)
    }

    override fun getAsyncLayoutId(
        widget: Widget,
        widgetSize: WidgetSize,
    ): Int = -1

    override fun createRemoteViews(
        context: Context,
        widget: Widget,
        widgetSize: WidgetSize,
    ): RemoteViews {
        val pkg = context.packageName
        // Layout 1 and every unlisted value resolve to the same standard files, and only 5 selects
        // the compact files. Each inner when has no else, so a new WidgetSize value would need its
        // own branch here.
        val layoutId =
            when (widget.widgetLayout) {
                1 ->
                    when (widgetSize) {
                        WidgetSize.SMALL -> R.layout.widget_status_small
                        WidgetSize.MEDIUM -> R.layout.widget_status_medium
                        WidgetSize.LARGE -> R.layout.widget_status_large
                    }

                5 ->
                    when (widgetSize) {
                        WidgetSize.SMALL -> R.layout.widget_status_compact_small
                        WidgetSize.MEDIUM -> R.layout.widget_status_compact_medium
                        WidgetSize.LARGE -> R.layout.widget_status_compact_large
                    }

                else ->
                    when (widgetSize) {
                        WidgetSize.SMALL -> R.layout.widget_status_small
                        WidgetSize.MEDIUM -> R.layout.widget_status_medium
                        WidgetSize.LARGE -> R.layout.widget_status_large
                    }
            }
        return RemoteViews(pkg, layoutId)
    }

    /**
     * Decrements the shared count and unregisters the observer only when the count reaches 0. For
     * example, with two widgets, removing one leaves 1 and keeps the observer registered.
     */
    override fun onRelease(
        context: Context?,
        widgetId: Int,
        size: WidgetSize,
        widget: Widget?,
    ) {
        val count = instanceCount.decrementAndGet()
        unregister(count)
        Tracker.onInstanceRemoved(count)
    }

    /**
     * Binds through a function reference chosen from widgetLayout, then counts this provider
     * object once.
     */
    override suspend fun drawLayout(
        context: Context,
        remoteViews: RemoteViews,
        widget: Widget,
        widgetId: Int,
        widgetSize: WidgetSize,
        rootView: View?,
        appWidgetManager: AppWidgetManager,
        init: Boolean,
    ) {
        (
            when (widget.widgetLayout) {
                1 -> ::bindStandardLayout
                5 -> ::bindCompactLayout
                else -> ::bindStandardLayout
            }
        )(
            context,
            remoteViews,
            widgetSize,
            widget,
            widgetId,
            appWidgetManager,
        )
        // Each instance is counted once; the observer is registered for the first one.
        if (!initialized.get()) {
            // The count is read before it is incremented, so register sees 0 only for the first
            // instance. The first draw registers and raises the count to 1, and a second instance
            // sees 1 and registers nothing.
            val count = instanceCount.get()
            register(count)
            Tracker.onInstanceAdded(count)
            instanceCount.incrementAndGet()
            initialized.set(true)
        }
    }

    companion object {
        /**
         * Shared by every provider object in the process. It holds the number of instances counted
         * by drawLayout and not yet released.
         */
        private val instanceCount = AtomicInteger(0)
        /**
         * Its main-looper Handler runs onChange on the main thread. Each brightness change is
         * forwarded as an explicit broadcast to EpReceiver.
         */
        private val brightnessObserver =
            object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    val intent =
                        Intent(AppContextHolder.appContext(), EpReceiver::class.java).apply {
                            action = "android.kk.widget.action.BRIGHTNESS_CHANGE"
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    AppContextHolder.appContext().sendBroadcast(intent)
                }
            }

        /**
         * Only an argument of 0 registers the observer. With notifyForDescendants set to true,
         * changes under the brightness URI also trigger it.
         */
        fun register(instanceCount: Int) {
            if (instanceCount == 0) {
                AppContextHolder.appContext().contentResolver?.registerContentObserver(
                    Settings.System.getUriFor("screen_brightness"),
                    true,
                    brightnessObserver,
                )
            }
        }

        /**
         * Only an argument of 0, the count after the last release, removes the observer.
         */
        fun unregister(instanceCount: Int) {
            if (instanceCount == 0) {
                AppContextHolder.appContext().contentResolver?.unregisterContentObserver(brightnessObserver)
            }
        }
    }
}
