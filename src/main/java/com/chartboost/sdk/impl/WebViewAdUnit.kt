/*
 * Builds an ad unit whose view is a TemplateWebView loaded from templateHtml. Most constructor
 * arguments are only forwarded to BaseAdUnit. templateHtml, the impression callback,
 * nativeBridgeCommand, eventTracker and cbWebViewFactory are also kept here because createWebView
 * passes them to TemplateWebView. By default, cbWebViewFactory builds a plain SdkWebView for the
 * given context.
 */
package com.chartboost.sdk.impl

import android.content.Context
import com.chartboost.sdk.Mediation

internal class WebViewAdUnit(
    context: Context,
    location: String,
    mtype: MediaType2,
    adUnitParameters: String,
    fileCache: FileCache,
    networkRequestService: NetworkRequestService?,
    uiPoster: ConfigManager,
    templateProxy: TemplateProxy?,
    mediation: Mediation?,
    private val templateHtml: String?,
    openMeasurementImpressionCallback: OpenMeasurementImpressionCallback,
    adUnitRendererCallback: AdUnitRendererCallback,
    private val templateImpressionInterface: TemplateImpressionCallback,
    webViewTimeoutInterface: WebViewTimeoutCallback,
    private val nativeBridgeCommand: NativeBridgeCommand,
    private val eventTracker: EventTracker2,
    private val cbWebViewFactory: (Context) -> SdkWebView = { context -> SdkWebView(context) }
) : BaseAdUnit(
    context,
    location,
    mtype,
    adUnitParameters,
    uiPoster,
    fileCache,
    networkRequestService,
    templateProxy,
    mediation,
    templateHtml,
    openMeasurementImpressionCallback,
    adUnitRendererCallback,
    webViewTimeoutInterface,
    eventTracker
) {
    // This unit type does no preparation here.
    override fun prepareView() = Unit

    override fun createWebView(context: Context): AdWebView? {
        return try {
            TemplateWebView(
                context,
                templateHtml,
                webViewCallback(),
                templateImpressionInterface,
                this.openMeasurementImpressionCallback,
                nativeBridgeCommand,
                eventTracker,
                cbWebViewFactory
            )
        } catch (e: Exception) {
            // Any exception thrown while building the view is reported with its text, and the
            // method returns null instead of rethrowing.
            reportError("Can't instantiate WebViewBase: $e")
            null
        }
    }
}
