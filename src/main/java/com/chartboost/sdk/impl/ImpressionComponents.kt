/*
 * Builds an Impression from one ImpressionDependency by running four mappers, each of which copies
 * a different subset of the dependency's accessors into a config object: core, info, media and
 * view. Only the view mapper also takes the optional ViewGroup, which it passes straight into
 * ViewConfig. The factory calls every mapper afresh on each invocation, so each Impression
 * receives newly built config objects while the dependency itself is shared.
 */
package com.chartboost.sdk.impl

import android.view.ViewGroup

class ImpressionComponents : ImpressionFactoryProvider {

    private object CoreMapper : (ImpressionDependency) -> CoreConfig {
        override fun invoke(impressionDependency: ImpressionDependency): CoreConfig = CoreConfig(
            impressionDependency.adUnit(),
            impressionDependency.coreSettings(),
            impressionDependency.coreListener(),
            impressionDependency.coreHandler(),
            impressionDependency.coreScheduler(),
            impressionDependency.coreTracker(),
            impressionDependency.viewLoader(),
            impressionDependency.sessionState(),
            impressionDependency.location()
        )
    }

    private object InfoMapper : (ImpressionDependency) -> InfoConfig {
        override fun invoke(impressionDependency: ImpressionDependency): InfoConfig = InfoConfig(
            impressionDependency.adUnit(),
            impressionDependency.infoSettings(),
            impressionDependency.playbackListener(),
            impressionDependency.location(),
            impressionDependency.viewCallback(),
            impressionDependency.viewHandler(),
            impressionDependency.viewTracker(),
            impressionDependency.sessionState(),
            impressionDependency.infoListener()
        )
    }

    private object MediaMapper : (ImpressionDependency) -> MediaConfig {
        override fun invoke(impressionDependency: ImpressionDependency): MediaConfig = MediaConfig(
            impressionDependency.adUnit(),
            impressionDependency.playbackListener(),
            impressionDependency.mediaSettings(),
            impressionDependency.location()
        )
    }

    /**
     * The group may be null and is stored in ViewConfig as given.
     */
    private object ViewMapper : (ImpressionDependency, ViewGroup?) -> ViewConfig {
        override fun invoke(impressionDependency: ImpressionDependency, group: ViewGroup?): ViewConfig = ViewConfig(
            impressionDependency.viewHandler(),
            impressionDependency.viewSettings(),
            impressionDependency.viewTracker(),
            group,
            impressionDependency.location(),
            impressionDependency.viewCallback(),
            impressionDependency.viewLoader()
        )
    }

    /**
     * This is declared before the mapper properties it uses. That works only because the lambda
     * reads them when invoked, after construction has set them.
     */
    override val factory: (ImpressionDependency, ViewGroup?) -> Impression = { impressionDependency, group: ViewGroup? ->
        Impression(
            impressionDependency,
            coreMapper(impressionDependency),
            infoMapper(impressionDependency),
            mediaMapper(impressionDependency),
            viewMapper(impressionDependency, group)
        )
    }


    /**
     * This is typed as CoreComponent, while CoreMapper returns CoreConfig, so CoreConfig must be a
     * subtype of CoreComponent. The same holds for the other three mappers.
     */
    private val coreMapper: (ImpressionDependency) -> CoreComponent = CoreMapper

    private val infoMapper: (ImpressionDependency) -> InfoComponent = InfoMapper

    private val mediaMapper: (ImpressionDependency) -> MediaComponent = MediaMapper

    private val viewMapper: (ImpressionDependency, ViewGroup?) -> ViewComponent = ViewMapper
}
