/*
 * Keeps a per-size library of Widget configurations and routes app-widget updates to per-type
 * helpers. The library is a HashMap from a WidgetSize ordinal to a list of Widget objects.
 * getWidgetLibrary loads it lazily, the save and remove methods change it in place, and each
 * change writes the whole map as JSON to "widgets_library" on AppScope and then emits the size
 * ordinal on the change flow. A placed widget is looked up by its widgetId in that library, or
 * else in a per-widget "new_widget_<id>" file. updateWidgets and dispatchWidgetUpdate drop
 * broadcasts a widget type does not react to, reuse or create a helper held in WidgetStateCache,
 * and render, fetching a location first for the weather helper. attachClickIntent adds a click
 * handler only after setIntentFactory has supplied a factory.
 */
package com.kk.widget.manager

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.RemoteViews
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.kk.widget.R
import com.kk.widget.model.WeatherBean
import com.kk.widget.model.Widget
import com.kk.widget.model.WidgetSize
import com.kk.widget.notification.NotificationHelper
import com.kk.widget.provider.BaseWidgetProvider
import com.kk.widget.provider.Widget2x2Provider
import com.kk.widget.provider.Widget4x2Provider
import com.kk.widget.provider.Widget4x4Provider
import com.kk.widget.receiver.WidgetReceiver
import com.kk.widget.library.LocationCallback as LocationWeatherCallback
import java.io.File
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.AppContextHolder
import common.AppScope
import common.FileStore
import kd.GsonHelper
import common.Tracker
import app.widget.helper.BaseWidgetHelper
import app.widget.helper.DateWidgetHandler
import app.widget.helper.PlainWidgetHelper
import app.widget.helper.QuoteWidgetProvider
import app.widget.helper.StatusWidgetProvider
import app.widget.helper.TimeWidgetHandler
import app.widget.helper.WeatherWidgetHandler
import app.widget.helper.WidgetStateCache
import app.widget.helper.WidgetUpdateListener

object WidgetManager {

    /**
     * In-memory library, null until getWidgetLibrary first loads it successfully; every save
     * mutates this same map and serializes it whole.
     */
    private var widgetLibrary: HashMap<Int, MutableList<Widget>>? = null

    /**
     * File-name prefix for per-widget files; widget id 42 is stored as "new_widget_42" in the
     * saved_objects directory.
     */
    private const val newWidgetPrefix = "new_widget_"
    /**
     * Created with no replay and no buffer, so a collector only sees sizes emitted after it
     * subscribes, and emit suspends until current collectors take the value.
     */
    private val libraryChanges = MutableSharedFlow<Int>()

    /**
     * Builds the activity intent opened by a tap on a fallback view; while it is null,
     * attachClickIntent adds no click handler.
     */
    private var intentFactory: ((Context, Bundle) -> Intent?)? = null

    /**
     * Returns whatever Widget.copy produces, so the library can hold its own instance instead of
     * the caller's.
     */
    fun copyWidget(widget: Widget): Widget {
        return widget.copy()
    }

    fun getLibraryChangesFlow(): SharedFlow<Int> {
        return libraryChanges.asSharedFlow()
    }

    /**
     * Maps a WidgetSize ordinal to its provider class, falling back to the 2x2 provider for any
     * other value; size 7, for example, gives Widget2x2Provider.
     */
    fun getProviderClass(size: Int): Class<out BaseWidgetProvider> {
        val widgetSize = when (size) {
            WidgetSize.SMALL.ordinal -> Widget2x2Provider::class.java
            WidgetSize.MEDIUM.ordinal -> Widget4x2Provider::class.java
            WidgetSize.LARGE.ordinal -> Widget4x4Provider::class.java
            else -> Widget2x2Provider::class.java
        }
        return widgetSize
    }

    fun getWidgetPrefix(): String {
        return newWidgetPrefix
    }

    /**
     * Pinning needs API 26 or later; on older versions, or when the launcher does not support
     * pinning, the method returns false without storing a pending widget.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    fun requestPinWidget(context: Context, widgetSize: WidgetSize, widget: Widget): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Tracker.onPinRequested()

                val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
                if (!appWidgetManager.isRequestPinAppWidgetSupported) {
                    return false
                }
                // The broadcast sent back after a successful pin reaches WidgetReceiver with this
                // action and the size ordinal as "widgetSize".
                val intent = Intent(context, WidgetReceiver::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.kk.widget.action.APPWIDGET_CREATE"
                intent.putExtra("widgetSize", widgetSize.ordinal)
                // The widget is parked in WidgetReceiver before the request, because only the size
                // ordinal travels through the intent.
                WidgetReceiver.setPendingWidget(widget)

                val widgetProvider = when (widgetSize) {
                    WidgetSize.SMALL -> Widget2x2Provider::class.java
                    WidgetSize.MEDIUM -> Widget4x2Provider::class.java
                    WidgetSize.LARGE -> Widget4x4Provider::class.java
                }

                // intent.extras, which holds only "widgetSize", is also handed to the launcher as
                // the pin extras; the result is whether the launcher accepted the request, not
                // whether the user placed the widget.
                return appWidgetManager.requestPinAppWidget(
                    ComponentName(context, widgetProvider),
                    intent.extras,
                    PendingIntent.getBroadcast(
                        context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                )
            } catch (e: Exception) {
                // Clears the parked widget so a failed request leaves nothing for a later callback
                // to pick up.
                WidgetReceiver.setPendingWidget(null)
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Binds a placed widget id to its library entry: entries equal to the given widget under
     * Widget.equals receive its fields, including the id. When the size has no list or nothing
     * matches, nothing is written and no change is emitted.
     */
    fun saveWidgetInfo(widgetId: Int, widget: Widget, widgetSize: Int) {
        val map = getWidgetLibrary()
        var list = map[widgetSize]
        // Set on the incoming widget first, so updateWidget with updateWidgetId true copies the
        // new id into the stored entry.
        widget.widgetId = widgetId
        if (null != list) {
            for (aWidget in list) {
                if (aWidget == widget) {
                    updateWidget(aWidget, widget, true)
                    map[widgetSize] = list
                    // Each matching entry starts its own save, and each save serializes the whole
                    // map.
                    AppScope.launch {
                        try {
                            val json = GsonHelper.getGson().toJson(map)
                            val myContext = AppContextHolder.applicationContext
                            FileStore.saveFile(myContext, "widgets_library", json)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Emitted after the save attempt even when the save threw.
                        libraryChanges.emit(widgetSize)
                    }
                }
            }
        }
    }

    /**
     * Adds the widget to the list for its size, or refreshes every stored entry equal to it while
     * keeping each entry's own widgetId.
     */
    fun saveWidgetLibrary(widgetSize: WidgetSize, widget: Widget) {
        val map = getWidgetLibrary()
        var list = map[widgetSize.ordinal]
        if (null == list) {
            list = mutableListOf()
        }
        if (!list.contains(widget)) {
            // A missing list is created here and only reaches the map inside this branch, which
            // always adds to it.
            list.add(copyWidget(widget))
            map[widgetSize.ordinal] = list
            AppScope.launch {
                try {
                    val json = GsonHelper.getGson().toJson(map)
                    val myContext = AppContextHolder.applicationContext
                    FileStore.saveFile(myContext, "widgets_library", json)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                libraryChanges.emit(widgetSize.ordinal)
            }
        } else {
            // An equal entry already exists, so its fields are overwritten in place rather than
            // adding a duplicate.
            for (aWidget in list) {
                if (aWidget == widget) {
                    // 更新一份最新的Widget数据
                    updateWidgetInfo(aWidget, widget, false, map, widgetSize, list)
                }
            }
        }
    }

    /**
     * Copies widget into widgetInfo, puts the list back under its size, then saves the whole
     * library and emits the size ordinal from an AppScope coroutine.
     */
    private fun updateWidgetInfo(
        widgetInfo: Widget,
        widget: Widget,
        updateWidgetId: Boolean,
        library: HashMap<Int, MutableList<Widget>>,
        widgetSize: WidgetSize,
        widgets: MutableList<Widget>
    ) {
        updateWidget(widgetInfo, widget, updateWidgetId)
        library[widgetSize.ordinal] = widgets
        AppScope.launch {
            try {
                val json = GsonHelper.getGson().toJson(library)
                val myContext = AppContextHolder.applicationContext
                FileStore.saveFile(myContext, "widgets_library", json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            libraryChanges.emit(widgetSize.ordinal)
        }
    }

    /**
     * Pushes the fields of widget, including its widgetId, into every equal entry of its size; a
     * size with no list is left alone.
     */
    private fun updateLibraryWidget(widgetSize: WidgetSize, widget: Widget) {
        getWidgetLibrary().let {
            val widgets = it[widgetSize.ordinal] ?: return
            if (widgets.contains(widget)) {
                for (widgetInfo in widgets) {
                    if (widgetInfo == widget) {
                        updateWidgetInfo(widgetInfo, widget, true, it, widgetSize, widgets)
                    }
                }
            }
        }
    }

    /**
     * Returns the library entry of this size whose widgetId matches, which is the stored instance
     * itself, so changes to it change the library. Otherwise it returns the per-widget file's
     * content, or null when the file is missing or cannot be read.
     */
    fun loadWidget(widgetId: Int, widgetSize: Int): Widget? {
        var res: Widget? = null
        val map = getWidgetLibrary()
        val list = map[widgetSize]
        if (null != list) {
            for (w in list) {
                if (w.widgetId == widgetId) {
                    return w
                }
            }
        }

        // Only reached when no library entry carries this id.
        var filename = "$newWidgetPrefix$widgetId"
        try {
            val context = AppContextHolder.applicationContext
            val dir = context.getDir("saved_objects", Context.MODE_PRIVATE)
            val file = File(dir, filename)
            try {
                if (FileStore.fileExists(file)) {
                    val rt = object : TypeToken<Widget>() {

                    }
                    val type: Type = rt.type
                    res = JsonReader(InputStreamReader(file.inputStream())).use {
                        GsonHelper.getGson().fromJson<Widget>(it, type)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    /**
     * The library is read from disk once and then served from memory. A missing file gives an
     * empty map, which stays cached for the process. A read error or a null parse result give an
     * empty map that is not kept, so the next call reads the file again instead of handing the
     * empty map on to later saves.
     */
    fun getWidgetLibrary(): HashMap<Int, MutableList<Widget>> {
        // A cached map is returned as is, without rereading the file.
        var lib = widgetLibrary
        if (lib != null) {
            return lib
        }
        try {
            val context = AppContextHolder.applicationContext
            val dir = context.getDir("saved_objects", Context.MODE_PRIVATE)
            val file = File(dir, "widgets_library")
            try {
                lib = if (!FileStore.fileExists(file)) {
                    HashMap()
                } else {
                    val rt = object : TypeToken<HashMap<Int, MutableList<Widget>>>() {
                    }
                    val type: Type = rt.type
                    JsonReader(
                        InputStreamReader(
                            file.inputStream()
                        )
                    ).use {
                        GsonHelper.getGson().fromJson<HashMap<Int, MutableList<Widget>>>(it, type)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Stays null after a read error or null parse, which makes the next call try the file
        // again.
        widgetLibrary = lib
        return lib ?: HashMap()
    }

    /**
     * Removes only the first entry equal to the widget; if the size had no list, an empty list is
     * stored. The library is saved and the size emitted even when nothing was removed.
     */
    fun removeWidgetFromLibrary(widget: Widget, widgetSize: WidgetSize) {
        val map = getWidgetLibrary()
        var list = map[widgetSize.ordinal]
        if (null == list) {
            list = mutableListOf()
        } else {
            val iter = list.listIterator()
            while (iter.hasNext()) {
                val aWidget = iter.next()
                if (aWidget == widget) {
                    iter.remove()
                    break
                }
            }
        }
        map[widgetSize.ordinal] = list
        AppScope.launch {
            try {
                val json = GsonHelper.getGson().toJson(map)
                val myContext = AppContextHolder.applicationContext
                FileStore.saveFile(myContext, "widgets_library", json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            libraryChanges.emit(widgetSize.ordinal)
        }
    }

    /**
     * Runs when a provider loses its last instance and checks every provider, because the service
     * is stopped only when no widget of any size remains.
     */
    fun onDisabled(context: Context?) {
        if (context != null) {
            AppScope.launch {
                val manager = AppWidgetManager.getInstance(context)
                val smallIds = manager.getAppWidgetIds(
                    ComponentName(
                        context,
                        Widget2x2Provider::class.java
                    )
                )
                val mediumIds = manager.getAppWidgetIds(
                    ComponentName(
                        context,
                        Widget4x2Provider::class.java
                    )
                )
                val largeIds = manager.getAppWidgetIds(
                    ComponentName(
                        context,
                        Widget4x4Provider::class.java
                    )
                )
                if (smallIds.isEmpty() && mediumIds.isEmpty() && largeIds.isEmpty()) {
                    try {
                        // Runs on the main thread; the five-second delay suspends without blocking
                        // it, and the stop happens only after it.
                        withContext(Dispatchers.Main) {
                            Tracker.onAllWidgetsRemoved()
                            delay(5000)
                            val applicationContext = context.applicationContext
                            NotificationHelper.stopService(applicationContext)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * A non-zero widgetId updates just that widget; zero updates every id in appWidgetIds, and a
     * null array updates nothing.
     */
    fun updateWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray?,
        size: WidgetSize,
        widgetId: Int,
        realAction: String?,
        widget: Widget?
    ) {
        if (widgetId != 0) {
            dispatchWidgetUpdate(
                context,
                size,
                widgetId,
                appWidgetManager,
                widget,
                realAction
            )
        } else {
            appWidgetIds?.forEach {
                dispatchWidgetUpdate(
                    context,
                    size,
                    it,
                    appWidgetManager,
                    widget,
                    realAction
                )

            }
        }
    }

    /**
     * Unbinds a removed widget: its library entry keeps its configuration with widgetId reset to
     * 0, its per-widget file is deleted, and its cached helper is released and dropped. Any
     * exception is swallowed, so later steps are skipped after a failure.
     */
    fun deleteWidget(widgetId: Int, context: Context?, size: WidgetSize) {
        try {
            val widget = loadWidget(widgetId, size.ordinal)
            if (widget != null) {
                // When loadWidget returned the library entry itself, this already changes the
                // stored instance; updateLibraryWidget then saves it.
                widget.widgetId = 0
                updateLibraryWidget(size, widget)
            }
            // delete widget file.
            GsonHelper.deleteSavedObject("$newWidgetPrefix$widgetId")
            // release cache
            val state = WidgetStateCache.getWidgets()[widgetId]
            state?.release(context, widgetId, size, widget)
            WidgetStateCache.removeWidget(widgetId)
        } catch (e: Exception) {
        }
    }

    /**
     * Renders one widget: it finds its Widget, filters the broadcast by widget type, gets a helper
     * from WidgetStateCache or creates one, and renders or shows the fallback layout.
     */
    private fun dispatchWidgetUpdate(
        context: Context,
        size: WidgetSize,
        widgetId: Int,
        appWidgetManager: AppWidgetManager,
        widget: Widget?,
        action: String?
    ) {
        // Id 0 is treated as no widget: the "new_widget_0" file and any helper cached under 0 are
        // cleared and nothing is drawn.
        if (widgetId == 0) {
            // delete widget file.
            GsonHelper.deleteSavedObject("$newWidgetPrefix$widgetId")
            // release cache
            val state = WidgetStateCache.getWidgets()[widgetId]
            state?.release(context, widgetId, size, widget)
            WidgetStateCache.removeWidget(widgetId)
            return
        }
        // A widget passed in by the caller is used as is; otherwise it is looked up, and a lookup
        // error counts as not found.
        val d = widget
            ?: try {
                loadWidget(widgetId, size.ordinal)
            } catch (e: Exception) {
                null
            }
        if (d != null) {
            // These system-state broadcasts reach only type 9; every other type returns here.
            if (action == WifiManager.WIFI_STATE_CHANGED_ACTION
                || action == "android.kk.widget.action.BRIGHTNESS_CHANGE"
                || action == BluetoothAdapter.ACTION_STATE_CHANGED
                || action == Intent.ACTION_BATTERY_CHANGED
            ) {
                if (9 == d.type) {
                } else {
                    return
                }
            }

            // Minute ticks reach only type 3, so a tick for a type 6 widget is dropped.
            if (TextUtils.equals(Intent.ACTION_TIME_TICK, action)) {
                // 每分钟更新一次的广播
                if (3 == d.type) {
                } else {
                    return
                }
            }
            // Clock, time-zone and unlock broadcasts reach types 3, 4 and 6 only. An action
            // outside all three filters, including null, reaches every type.
            if (TextUtils.equals(Intent.ACTION_TIME_CHANGED, action)
                || TextUtils.equals(Intent.ACTION_TIMEZONE_CHANGED, action)
                || Intent.ACTION_USER_PRESENT == action
            ) {
                if ((3 == d.type) || (4 == d.type) || (6 == d.type)) {
                    // 特意判断一下，不会误事件
                } else {
                    return
                }
            }

            // 典型按需加载的缓存读取
            var isFirstUpdate = true
            // A cached helper is reused only when it has the class the type needs; otherwise a new
            // one replaces the cached entry and isFirstUpdate stays true.
            val cachedHelper = WidgetStateCache.getState(widgetId)
            // Types without a branch get no helper, and renderWidget then draws nothing for them.
            val helper: BaseWidgetHelper? = when (d.type) {
                3 -> if (cachedHelper is TimeWidgetHandler) {
                    isFirstUpdate = false; cachedHelper
                } else {
                    TimeWidgetHandler().also {
                        WidgetStateCache.getWidgets()[widgetId] = it
                    }
                }

                4 -> if (cachedHelper is DateWidgetHandler) {
                    isFirstUpdate = false; cachedHelper
                } else {
                    DateWidgetHandler().also {
                        WidgetStateCache.getWidgets()[widgetId] = it
                    }
                }

                9 -> if (cachedHelper is StatusWidgetProvider) {
                    isFirstUpdate = false; cachedHelper
                } else {
                    StatusWidgetProvider().also {
                        WidgetStateCache.getWidgets()[widgetId] = it
                    }
                }

                6 -> if (cachedHelper is WeatherWidgetHandler) {
                    isFirstUpdate = false; cachedHelper
                } else {
                    WeatherWidgetHandler(WeatherStore).also {
                        WidgetStateCache.getWidgets()[widgetId] = it
                    }
                }

                1 -> if (cachedHelper is QuoteWidgetProvider) {
                    isFirstUpdate = false; cachedHelper
                } else {
                    QuoteWidgetProvider().also {
                        WidgetStateCache.getWidgets()[widgetId] = it
                    }
                }

                5 -> if (cachedHelper is PlainWidgetHelper) {
                    isFirstUpdate = false; cachedHelper
                } else {
                    PlainWidgetHelper().also {
                        WidgetStateCache.getWidgets()[widgetId] = it
                    }
                }

                else -> null
            }
            // The weather helper skips clock changes but is rendered on time-zone changes.
            if (helper is WeatherWidgetHandler) {
                if (action != Intent.ACTION_TIME_CHANGED) {
                    handleWeatherUpdate(helper, context, d, widgetId, size, appWidgetManager, action, isFirstUpdate)
                }
            } else {
                renderWidget(helper, context, d, widgetId, size, appWidgetManager, isFirstUpdate)
            }
        } else {
            // No Widget could be found for this id, so only the size's fallback layout and its
            // click handler are drawn.
            updateWidgetView(
                size,
                context,
                widgetId,
                appWidgetManager
            )
        }
    }

    private fun updateWidgetView(
        size: WidgetSize,
        context: Context,
        widgetId: Int,
        appWidgetManager: AppWidgetManager
    ) {
        val views = RemoteViews(
            context.packageName,
            when (size) {
                WidgetSize.SMALL -> R.layout.V
                WidgetSize.MEDIUM -> R.layout.U
                WidgetSize.LARGE -> R.layout.T
            }
        )
        attachClickIntent(
            context,
            widgetId,
            size,
            views
        )
        try {
            appWidgetManager.updateAppWidget(widgetId, views)
        } catch (e: Exception) {
        }
    }

    /**
     * Tapping the view opens the activity from intentFactory, which receives the widget id, size
     * ordinal and source. The widget id is used as request code, so each widget keeps its own
     * PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras on every call. A null view, a
     * missing factory or a null intent leaves the view without a click handler.
     */
    fun attachClickIntent(
        context: Context,
        widgetId: Int,
        size: WidgetSize,
        remoteViews: RemoteViews?
    ) {
        if (remoteViews == null) return
        try {
            val bundle = Bundle().apply {
                putInt("appWidgetId", widgetId)
                putInt("widgetSize", size.ordinal)
                putString("source", "widget")
            }
            intentFactory?.invoke(context, bundle)?.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }?.let { intent ->
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    widgetId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                remoteViews.setOnClickPendingIntent(R.id.V, pendingIntent)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Passing null removes click handling from views built afterwards.
     */
    fun setIntentFactory(factory: ((Context, Bundle) -> Intent?)?) {
        intentFactory = factory
    }

    private fun renderWidget(
        helper: WidgetUpdateListener?,
        context: Context,
        d: Widget,
        widgetId: Int,
        size: WidgetSize,
        appWidgetManager: AppWidgetManager,
        isFirstUpdate: Boolean
    ) {
        // Exceptions from a helper are swallowed, so one failing widget does not stop the loop in
        // updateWidgets over the other ids.
        try {
            helper?.update(context, d, widgetId, size, appWidgetManager, isFirstUpdate)
        } catch (e: Exception) {
        }
    }

    /**
     * Renders the weather widget from WeatherStore when its data is fresh enough; otherwise it
     * requests a low-power location and renders from the callback.
     */
    private fun handleWeatherUpdate(
        helper: WeatherWidgetHandler,
        context: Context,
        d: Widget,
        widgetId: Int,
        size: WidgetSize,
        appWidgetManager: AppWidgetManager,
        action: String?,
        isFirstUpdate: Boolean
    ) {
        try {
            val weatherStore = WeatherStore
            // A newly created helper with weather already in memory renders at once without asking
            // for a location.
            if (isFirstUpdate && weatherStore.weather != null) {
                renderWidget(helper, context, d, widgetId, size, appWidgetManager, isFirstUpdate)
                return
            }
            // 兼容时区和未获取时
            val force =
                TextUtils.equals(Intent.ACTION_TIMEZONE_CHANGED, action)
            // Stays 60 when the minute cannot be read from lastUpdateTime.
            var remainTime = 60L
            try {
                val format = SimpleDateFormat("mm")
                // Minutes left until the next full hour after the last update: an update at 10:45
                // gives 60 - 45 = 15, so data counts as stale from 11:00.
                remainTime = 60L - format.format(Date(weatherStore.lastUpdateTime)).toInt()
            } catch (e1: Exception) {
            }
            // Renders only for non-null weather; a null result leaves the widget as it is.
            val callback: (WeatherBean?) -> Unit = {
                if (it != null) {
                    renderWidget(helper, context, d, widgetId, size, appWidgetManager, isFirstUpdate)
                }
            }
            try {
                if (force || weatherStore.weather == null
                    || System.currentTimeMillis() - weatherStore.lastUpdateTime >= TimeUnit.MINUTES.toMillis(
                        remainTime
                    )
                ) {
                    // The location result goes to WeatherStore.LocationSuccessListener, which is
                    // given the callback; a failure goes to LocationFailureListener with the same
                    // callback.
                    val locationClient = LocationServices.getFusedLocationProviderClient(
                        AppContextHolder.applicationContext
                    )
                    locationClient.getCurrentLocation(
                        Priority.PRIORITY_LOW_POWER, LocationCancellationToken()
                    )
                        .addOnSuccessListener(WeatherStore.LocationSuccessListener(LocationWeatherCallback(callback)))
                        .addOnFailureListener(LocationFailureListener(callback))
                } else {
                    callback(weatherStore.weather)
                }
            } catch (e: Exception) {
                // Passes null to the callback, which renders nothing for null.
                try {
                    callback(null)
                } catch (e1: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Copies the configuration fields into the existing instance so that references held
     * elsewhere, such as library lists, see the new values. The id is copied only when
     * updateWidgetId is true.
     */
    fun updateWidget(widget: Widget, newWidget: Widget, updateWidgetId: Boolean) {
        if (updateWidgetId) {
            widget.widgetId = newWidget.widgetId
        }
        widget.title = newWidget.title
        widget.font = newWidget.font
        widget.textColor = newWidget.textColor
        widget.widgetLayout = newWidget.widgetLayout
        widget.dailyQuote = newWidget.dailyQuote
        widget.bgS = newWidget.bgS
        widget.bgM = newWidget.bgM
        widget.bgL = newWidget.bgL
        widget.imgS = newWidget.imgS
        widget.imgM = newWidget.imgM
        widget.imgL = newWidget.imgL
        widget.dailyQuote = newWidget.dailyQuote
        widget.type = newWidget.type
        widget.key = newWidget.key
    }

}
