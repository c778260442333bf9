// Stand-in for the Chartboost SDK's internal types that its impl files name: dependencies, sessions,
// impression parts, log tag sources, web view ad units. Most are only handed through.
package com.chartboost.sdk.impl

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import com.chartboost.sdk.Mediation

interface ConfigManager
interface DataStore
interface EventQueue
interface EventTracker
interface NetworkClient
interface ApiResponse
interface MediaType2
interface FileCache
interface NetworkRequestService
interface TemplateProxy
interface OpenMeasurementImpressionCallback
interface AdUnitRendererCallback
interface TemplateImpressionCallback
interface NativeBridgeCommand
interface EventTracker2

class LogTagSource
class LogTagSourceB
class LogTagSourceC
class LogSource
class SdkLogger

enum class TrackingState { TRACKING_UNKNOWN }

enum class EventType { FirstEventType, SecondEventType, ThirdEventType }

enum class MediaType(private val code: Int) {
    UNKNOWN(-1);

    fun code() = code
}

class SessionRecord(val id: String, val timestamp: Long)

class SessionSnapshot(val id: String, val timestamp: Long)

data class SessionSnapshotData(
    val sessionId: String?,
    val elapsed: Long,
    val total: Int,
    val third: Int,
    val second: Int,
    val first: Int,
)

/** Session ids without their dashes. */
object IdFormatter {
    fun format(rawId: String) = rawId.replace("-", "")
}

class BlackListEntry

object BlackListDefaults {
    fun defaults(): List<BlackListEntry> = emptyList()
}

interface ImpressionDependency {
    fun adUnit(): Any?
    fun coreSettings(): Any?
    fun coreListener(): Any?
    fun coreHandler(): Any?
    fun coreScheduler(): Any?
    fun coreTracker(): Any?
    fun viewLoader(): Any?
    fun sessionState(): Any?
    fun location(): String
    fun infoSettings(): Any?
    fun playbackListener(): Any?
    fun viewCallback(): Any?
    fun viewHandler(): Any?
    fun viewTracker(): Any?
    fun infoListener(): Any?
    fun mediaSettings(): Any?
    fun viewSettings(): Any?
}

interface ImpressionFactoryProvider {
    val factory: (ImpressionDependency, ViewGroup?) -> Impression
}

interface CoreComponent
interface InfoComponent
interface MediaComponent
interface ViewComponent

class CoreConfig(vararg val parts: Any?) : CoreComponent
class InfoConfig(vararg val parts: Any?) : InfoComponent
class MediaConfig(vararg val parts: Any?) : MediaComponent
class ViewConfig(vararg val parts: Any?) : ViewComponent

class Impression(
    val dependency: ImpressionDependency,
    val core: CoreComponent,
    val info: InfoComponent,
    val media: MediaComponent,
    val view: ViewComponent,
)

interface AdWebView

class SdkWebView(context: Context) : WebView(context)

/** A web view ad built by the factory, loaded with the template's HTML. */
class TemplateWebView(
    context: Context,
    html: String?,
    callback: AdUnitRendererCallback,
    impressionCallback: TemplateImpressionCallback,
    openMeasurementCallback: OpenMeasurementImpressionCallback,
    nativeBridgeCommand: NativeBridgeCommand,
    eventTracker: EventTracker2,
    webViewFactory: (Context) -> SdkWebView,
) : AdWebView {
    val webView = webViewFactory(context).apply { if (html != null) loadData(html, "text/html", "utf-8") }
}

internal abstract class BaseAdUnit(
    val context: Context,
    val location: String,
    mediaType: MediaType2,
    adUnitParameters: String,
    configManager: ConfigManager,
    fileCache: FileCache,
    networkRequestService: NetworkRequestService?,
    templateProxy: TemplateProxy?,
    mediation: Mediation?,
    templateHtml: String?,
    val openMeasurementImpressionCallback: OpenMeasurementImpressionCallback,
    private val adUnitRendererCallback: AdUnitRendererCallback,
    webViewTimeoutCallback: WebViewTimeoutCallback,
    eventTracker: EventTracker2,
) {
    abstract fun prepareView()

    abstract fun createWebView(context: Context): AdWebView?

    fun webViewCallback() = adUnitRendererCallback

    fun reportError(message: String) {
        Log.e("Chartboost", "$location: $message")
    }
}
