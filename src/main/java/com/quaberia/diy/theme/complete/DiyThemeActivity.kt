/*
 * On first creation it fetches the part pools with a suspend Retrofit call, fills DiyResource and
 * gives the view model a fresh theme. After that, the view model's LiveData and one-shot events
 * drive the screen, and render() rebuilds the part rows from unlockItems each time. An unlock tap
 * either shows a rewarded video or marks a wait, and the ad listener finishes a waiting unlock
 * when an ad loads or fails. The listener is added in onCreate and removed in onDestroy.
 */
package com.quaberia.diy.theme.complete

import ads.UnlockRewardAd
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bralerix.app.ad.AdListenerAdapter
import com.bralerix.app.ui.subscribe.SubscribeActivity
import com.bralerix.app.ui.subscribe.SubscribeManager
import com.bralerix.model.CustomTheme2
import com.bralerix.model.app.ResultData
import com.quaberia.diy.theme.complete.model.DiyCompleteTheme
import com.quaberia.diy.theme.complete.model.DiyUnlockItem
import com.quaberia.diy.theme.create.model.DiyThemeLockGroup
import com.quaberia.diy.theme.res.DiyResNames
import com.quaberia.diy.theme.res.button.model.DiyButtonItem
import com.quaberia.diy.theme.res.effect.ButtonEffectItem
import com.quaberia.diy.theme.res.font.model.DiyFontInfoItem
import com.quaberia.diy.theme.res.sound.model.DiySoundItem
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import diy.theme.DiyResource
import kotlinx.coroutines.launch
import network.RetrofitHolder
import retrofit2.http.GET

/**
 * The DIY theme screen (DiyUnlockSharedViewModel): the part pools (keys, sound, font, effect) come
 * from the resource server into DiyResource; each part of the new theme shows whether it is
 * locked, a random pick, its removal, or its unlock by a rewarded video; Save hands the theme to
 * DiyPartSaveActivity.
 */
class DiyThemeActivity : AppCompatActivity() {

    /** The part pools of the server and which parts are locked behind a rewarded video. */
    class DiyParts(
        val lockGroup: DiyThemeLockGroup?,
        val buttons: List<DiyButtonItem>?,
        val sounds: List<DiySoundItem>?,
        val fonts: List<DiyFontInfoItem>?,
        val effects: List<ButtonEffectItem>?
    )

    private interface DiyPartApi {
        @GET("diy/parts")
        suspend fun get(): ResultData<DiyParts>
    }

    private val viewModel by viewModels<DiyUnlockSharedViewModel>()

    /**
     * The hasWaitUnlock checks keep ad loads that happen for other reasons from starting an
     * unlock.
     */
    private val adListener = object : AdListenerAdapter() {
        override fun onAdLoaded(placementId: String) {
            super.onAdLoaded(placementId)
            if (viewModel.hasWaitUnlock) {
                // Clears the wait before showing, so a second load callback cannot show a second
                // ad.
                viewModel.closeWaitUnlock()
                // If showAd returns false, it is handled the same as having no video.
                if (!UnlockRewardAd.showAd(this@DiyThemeActivity)) noVideo()
            }
        }

        override fun onAdLoadError(placementId: String, errorMsg: String) {
            if (viewModel.hasWaitUnlock) {
                viewModel.closeWaitUnlock()
                noVideo()
            }
        }

        override fun onAdClosed(placementId: String) {
            // Closing the ad reports whether the reward was earned, and render then shows any part
            // that became unlocked.
            viewModel.onAdRewardResult(isRewardEarned())
            render()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diy_theme)
        viewModel.unlockItems.observe(this) { render() }
        // Sets the loading flag on every part of the given type and redraws. The pair is taken
        // only once, so a replayed event does nothing.
        viewModel.itemLoading.observe(this) { event ->
            event.getContentIfNotHandled()?.let { (type, loading) ->
                viewModel.unlockItems.value?.filter { it.type == type }?.forEach { it.hasLoading = loading }
                render()
            }
        }
        // When the view model asks for a random pick, this answers by having the view model add
        // one.
        viewModel.randomByItemEvent.observe(this) { event -> event.getContentIfNotHandled()?.let { viewModel.addRandomItem() } }
        viewModel.randomItemResult.observe(this) { event ->
            event.getContentIfNotHandled()?.let { item ->
                // the pick takes the place of its part, so the view model counts it
                val items = viewModel.unlockItems.value as? MutableList<DiyUnlockItem>
                // When no part has the pick's type, nothing is replaced and only the redraw
                // happens.
                val index = items?.indexOfFirst { it.type == item.type } ?: -1
                // Replaced inside the LiveData's own list, so no new value is sent; the render()
                // that follows is what shows it.
                if (index >= 0) items!![index] = item
                render()
            }
        }
        // When showOrWait runs the block, the view model records a waiting unlock, which the ad
        // listener's load callbacks then finish.
        viewModel.unlockByItemEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { UnlockRewardAd.showOrWait(this) { viewModel.waitUnlock() } }
        }
        viewModel.savePartEvent.observe(this) { event -> event.getContentIfNotHandled()?.let { save() } }
        viewModel.clickSubscribeEvent.observe(this) { event ->
            event.getContentIfNotHandled()?.let { startActivity(SubscribeActivity.newIntent(this, "diy_theme")) }
        }
        viewModel.subscribeChangedEvent.observe(this) { render() }
        findViewById<View>(R.id.diy_vip).setOnClickListener { viewModel.onClickSubscribe() }
        // The same check that render uses to enable the button, repeated at tap time.
        findViewById<View>(R.id.diy_save).setOnClickListener { if (viewModel.hasCanSaveTheme()) save() }
        UnlockRewardAd.addAdListener(adListener)
        // Runs only while the view model has no items, so a recreated activity keeps its current
        // theme instead of loading again.
        if (viewModel.unlockItems.value == null) loadParts()
    }

    private fun loadParts() {
        lifecycleScope.launch {
            // Any exception, including a network failure, becomes null, and so does a reply
            // without data.
            val parts = runCatching { RetrofitHolder.retrofit.create(DiyPartApi::class.java).get().data }.getOrNull()
            if (parts == null) {
                Toast.makeText(this@DiyThemeActivity, R.string.connection_error_network, Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The old pools are cleared before the new ones are set, and they are marked ready
            // only at the end. A missing pool becomes an empty list.
            DiyResource.clearAll()
            DiyResource.setButtonItems(parts.buttons.orEmpty())
            DiyResource.setSoundItems(parts.sounds.orEmpty())
            DiyResource.setFontItems(parts.fonts.orEmpty())
            DiyResource.setEffectItems(parts.effects.orEmpty())
            DiyResource.markReady()
            // One clock read feeds both the key and timeStamp, so they match. DiyPartSaveActivity
            // names the saved file after this key.
            val now = System.currentTimeMillis()
            viewModel.setCurrentCustomTheme(this@DiyThemeActivity, DiyCompleteTheme().apply {
                theme = CustomTheme2().apply { key = "diy_$now"; timeStamp = now; setDefaultButtonStyle() }
                lockGroup = parts.lockGroup
            })
        }
    }

    private fun save() = startActivity(viewModel.createPartIntent(this))

    /** One row per part: its name, its state and what can be done with it. */
    private fun render() {
        val rows = findViewById<LinearLayout>(R.id.diy_parts)
        // Rows are rebuilt from scratch on each call, so all state lives in the DiyUnlockItem
        // objects.
        rows.removeAllViews()
        viewModel.unlockItems.value?.forEach { item ->
            val row = LinearLayout(this)
            // A successful random pick counts as unlocked for the label.
            val unlocked = item.hasUnlocked || item.hasRandomSuccess
            row.addView(TextView(this).apply {
                text = getString(if (unlocked) R.string.diy_part_unlocked else R.string.diy_part_locked,
                    DiyResNames.instance.defaultName(item.type))
            })
            // The tag makes each part's button findable by its type.
            val action = Button(this).apply { tag = "diy_action_${item.type}" }
            when {
                // The checks run in order: loading first, then an untried random (Random), then a
                // pick not yet unlocked (Delete), then a locked part (video). An unlocked part
                // gets no button. For example, hasRandom set and hasRandomSuccess clear shows
                // Random even when the part is locked.
                item.hasLoading -> action.isEnabled = false
                item.hasRandom && !item.hasRandomSuccess -> action.setText(R.string.diy_random)
                    .also { action.setOnClickListener { viewModel.randomByItem(item) } }
                item.hasRandomSuccess && !item.hasUnlocked -> action.setText(R.string.diy_delete)
                    .also { action.setOnClickListener { viewModel.deleteRandomItem(item) } }
                !unlocked -> action.setText(R.string.unlock_watch_video)
                    .also { action.setOnClickListener { viewModel.unlockByItem(item) } }
                else -> action.visibility = View.GONE
            }
            row.addView(action)
            rows.addView(row)
        }
        findViewById<View>(R.id.diy_save).isEnabled = viewModel.hasCanSaveTheme()
    }

    override fun onResume() {
        super.onResume()
        // Coming back subscribed tells the view model, and the rows redraw through
        // subscribeChangedEvent.
        if (SubscribeManager.isSubscribed()) viewModel.updateSubscribeChangedEvent()
    }

    private fun noVideo() {
        // A missing or unshowable video counts as no reward.
        viewModel.onAdRewardResult(false)
        Toast.makeText(this, R.string.unlock_no_video, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Removed so the ad helper no longer holds this activity.
        UnlockRewardAd.removeAdListener(adListener)
        super.onDestroy()
    }
}
