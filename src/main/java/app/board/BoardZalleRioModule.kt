/*
 * Builds a keyboard board that lists cool-font resources in a two-column grid, with buttons to go
 * back, open the DIY editor and open an add screen. createView inflates the layout under a themed
 * context, then sets up the background, buttons, "more" row and list in that order. The list is
 * filled by a coroutine that combines a resource from ZalleRioManager, the DIY fonts, and either a
 * cached list or a fresh network fetch. The isShown flag is set by onShow and cleared by onHide,
 * so the coroutine can stop after each suspension if the board was hidden. Fetched fonts go into a
 * companion-object cache that all instances share, and it stays valid for 30 minutes of uptime.
 */
package app.board

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import board.BoardType
import com.android.inputmethod.latin.LatinIME
import com.bralerix.app.main.MainActivity
import com.bralerix.app.splash.LaunchTrack
import com.bralerix.app.ui.limit.LimitFontRepository
import com.bralerix.zallerio.ZalleRioContentActivity
import com.bralerix.zallerio.ZalleRioManager
import com.bralerix.zallerio.model.ZalleRioResouce
import com.bralerix.zallerio.model.toZalleRioResourceList
import com.bralerix.zallerio.ui.adapter.ZalleRioBoardAdapter
import com.bralerix.inputmethod.keyboard.ui.data.ClipboardData
import com.bralerix.inputmethod.keyboard.ui.presenter.base.BasePresenter
import com.bralerix.inputmethod.keyboard.ui.presenter.board.BoardBgPresenter
import com.synovik.inputmethod.databinding.BoardZalleRioModuleBinding
import com.wallo.util.EventObserver
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R
import coroutine.MainDispatchers
import diy.DiyCoolFontNavigator
import diystore.DiyZalleRioRepository as DiyCoolFontRepository
import kotlinx.coroutines.launch
import layout.FunLayoutSizes
import module.BaseModule
import navigation.ActivityLauncher as ActivityStarter
import repository.ResourceRepository
import service.ServiceLocator
import service.ServiceType
import state.StateService
import stats.CoolFontStats
import theme.ThemeManager
import tracking.TrackReporter

class BoardZalleRioModule : BaseModule() {
    /**
     * Wraps bgPresenter and is unbound in onRelease.
     */
    private var menuPresenter: BasePresenter? = null
    private var bgPresenter: BoardBgPresenter? = null
    /**
     * Module data that onAttach takes from the state service; onShow reads its reset key and
     * onRelease may clear it.
     */
    private var sizeRepository: ClipboardData? = null
    /**
     * Checked after each network call in loadListData, so results that arrive after the board is
     * hidden are neither cached nor used beyond what was already gathered.
     */
    private var isShown = false

    override fun createView(parent: ViewGroup): View {
        // The inflated views resolve their attributes against AppTheme through this context.
        val context = FunLayoutSizes.getThemeContext().apply {
            setTheme(R.style.AppTheme)
        }
        val binding = BoardZalleRioModuleBinding.inflate(LayoutInflater.from(context))
        val view = binding.root
        // setupBackground creates bgPresenter, which onShow later uses, so it has to run before
        // the board is shown.
        setupBackground(view)
        setupButtons(binding)
        setupMore(binding)
        setupList(context, binding)
        return binding.root
    }

    private fun setupBackground(view: View) {
        val bgColor = ThemeManager.getInstance().getCurrentTheme()?.getName()
        // Three named themes get a fixed translucent white. Every other theme, including a null
        // name, uses colorMenuBgMask with a 0x33000000 default.
        if (!(bgColor.equals("Concise") ||
                    bgColor.equals("Dolomite") ||
                    bgColor.equals("Wind"))
        ) {
            val maskColor = ThemeManager.getInstance().getThemeColor("colorMenuBgMask", 0x33000000)
            view.setBackgroundColor(maskColor)
        } else {
            view.setBackgroundColor(0x33FFFFFF)
        }
        val backgroundPresenter = BoardBgPresenter().also { bgPresenter = it }
        val presenter = BasePresenter(view)
        presenter.add(backgroundPresenter).bind(null)
        menuPresenter = presenter
        // The empty listener consumes clicks so they don't pass through to the keyboard views
        // underneath.
        view.setOnClickListener {
            // Consume touch events
        }
    }

    private fun setupButtons(binding: BoardZalleRioModuleBinding) {
        val iconColor = ThemeManager.getInstance().getThemeColor("colorSuggested", 0)
        binding.backBtn.apply {
            setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)
            setOnClickListener {
                // Calls toggleBoard with this board's own type.
                openZalleRioBoard()
            }
        }
        binding.ivDiyAction.apply {
            setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)
            setOnClickListener {
                val launchTrack = LaunchTrack("menu_diy_cool_font", "keyboard_diycf")
                launchTrack.setOperate(3)
                launchTrack.setPageType(5)
                ActivityStarter.startWithSource(
                    DiyCoolFontNavigator.buildIntent(context, DiyCoolFontNavigator.buildExtras("")),
                    launchTrack
                )
                // The keyboard window is hidden after the DIY activity is launched.
                LatinIME.getInstance().hideWindow()
            }
        }
        // Keeps the icon color's RGB and forces its alpha to 0x33, so 0xFF2196F3 becomes
        // 0x332196F3.
        binding.divider.setBackgroundColor(iconColor and 0x00FFFFFF or 0x33000000)
        binding.title.setTextColor(iconColor)
        binding.loadingBar.indeterminateTintList = ColorStateList.valueOf(iconColor)
    }

    private fun setupMore(binding: BoardZalleRioModuleBinding) {
        binding.moreLayout.setOnClickListener { view ->
            val context = view.context
            ActivityStarter.startWithTrack(
                MainActivity.newIntent(context, 0, 0),
                "keyboard_zallerio_add",
                "menu_cool_font_add"
            )
            CoolFontStats.reportAddClick()
        }
    }

    private fun setupList(context: Context, binding: BoardZalleRioModuleBinding) {
        val adapter = ZalleRioBoardAdapter()
        val layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        loadListData(binding, adapter)
        adapter.itemClickEvent.observeForever(EventObserver { resource ->
            if (!ZalleRioManager.getInstance().isCurrentFont(resource)) {
                if (resource.isAdded) {
                    if (ZalleRioManager.getInstance().applyFont(context, resource)) {
                        // If rootView is null, the refresh and toggle are skipped even though the
                        // font was applied.
                        rootView?.post {
                            LatinIME.getInstance()
                                .refreshInputView(false)
                            openZalleRioBoard()
                        }
                    }
                } else {
                    val intent = ZalleRioContentActivity.newIntent(
                        context,
                        resource,
                        TrackReporter.buildTrackSpec().pageName
                    )
                    ActivityStarter.startWithTrack(
                        intent,
                        "keyboard_zallerio_list",
                        "menu_cool_font_detail",
                        true
                    )
                }
            }
        })
    }

    private fun loadListData(
        binding: BoardZalleRioModuleBinding,
        adapter: ZalleRioBoardAdapter
    ) {
        MainDispatchers.launch {
            val data = ArrayList<ZalleRioResouce>()
            // When this returns a resource, it is marked as added and put first in the list.
            val collectData = ZalleRioManager.getInstance().getFontResource("")
            if (collectData != null) {
                collectData.isAdded = true
                data.add(collectData)
            }
            val myFonts = DiyCoolFontRepository.getDiyFonts()
            if (myFonts.isNotEmpty()) {
                data.addAll(myFonts)
            }
            // Refreshing first keeps the isAdded flags below in line with the current set of added
            // fonts.
            LimitFontRepository.refresh()
            // On a cache hit the loading bar never appears. The isAdded flags are recomputed on
            // the cached objects themselves, because the added set may have changed since they
            // were stored.
            val result = getCache()
            if (result.isNotEmpty()) {
                val vipFonts = LimitFontRepository.getAddedFonts()
                result.forEach {
                    it.isAdded = vipFonts.contains(it)
                }
                data.addAll(result)
                adapter.submitList(data)
            } else {
                // The list stays hidden behind the loading bar until the network fetch finishes.
                binding.moreLayout.setVisibility(View.GONE)
                binding.recyclerView.setVisibility(View.GONE)
                binding.loadingBar.setVisibility(View.VISIBLE)
                // Suspends until the categories arrive, and the list stays hidden meanwhile.
                val categories =
                    ResourceRepository.fetchCategories("zalleRio", "fonts")
                // The board may have been hidden while the fetch was suspended; stop without
                // touching the cache, showing only what was gathered before the fetch.
                if (!isShown) {
                    showList(binding, adapter, data)
                    return@launch
                }
                // Only the first category is used. If there is none, whatever was gathered so far
                // is shown.
                val category = categories.firstOrNull()
                val font = ResourceRepository.fetchCoolFonts(
                    category?.key ?: run {
                        showList(binding, adapter, data)
                        return@launch
                    },
                    0,
                    19
                )
                if (!isShown) {
                    showList(binding, adapter, data)
                    return@launch
                }
                // An empty result is not cached, so the next load fetches again.
                val items = font.toZalleRioResourceList()
                if (items.isNotEmpty()) {
                    val vipFonts = LimitFontRepository.getAddedFonts()
                    items.forEach {
                        it.isAdded = vipFonts.contains(it)
                    }
                    data.addAll(items)
                    cacheItems(items)
                }
                showList(binding, adapter, data)
            }
        }
    }

    /**
     * Submits the list and undoes the hiding that loadListData does before a network fetch.
     */
    private fun showList(
        binding: BoardZalleRioModuleBinding,
        adapter: ZalleRioBoardAdapter,
        data: ArrayList<ZalleRioResouce>
    ) {
        adapter.submitList(data)
        binding.moreLayout.setVisibility(View.VISIBLE)
        binding.recyclerView.setVisibility(View.VISIBLE)
        binding.loadingBar.setVisibility(View.GONE)
    }

    private fun openZalleRioBoard() {
        FunLayoutSizes.toggleBoard(BoardType.BOARD_ZALLERIO)
    }

    override fun onHide() {
        super.onHide()
        isShown = false
    }

    override fun onShow() {
        super.onShow()
        isShown = true
        // Any non-null value causes one background height refresh. Storing null afterwards keeps
        // it from repeating on later shows.
        if (sizeRepository?.get("reset_size_pipeline") != null) {
            bgPresenter?.refreshBgHeight()
            sizeRepository?.put("reset_size_pipeline", null)
        }
        bgPresenter?.switchToBlur()
    }

    override fun onAttach(config: Intent?) {
        super.onAttach(config)
        // The cast throws if the registered state service is not a StateService.
        sizeRepository = (ServiceLocator.get(ServiceType.SERVICE_STATE) as StateService)
            .getModuleData("BoardLayoutModule", "KeyboardSize")
    }

    override fun onRelease() {
        menuPresenter?.unbind()
        // The state data is cleared and dropped only when its tag is present and not blank;
        // otherwise it is kept as is.
        sizeRepository?.let { handler ->
            handler.getTag()?.let {
                if (!it.isBlank()) {
                    handler.clear()
                    sizeRepository = null
                }
            }
        }
    }

    override fun isShown(): Boolean = isShown

    // The cached list expires 30 minutes after it was stored
    private fun getCache(): List<ZalleRioResouce> {
        // A list stored at uptime 1,000,000 ms stays valid until 2,800,000 ms. uptimeMillis
        // doesn't advance during deep sleep, so only awake time counts.
        val valid = SystemClock.uptimeMillis() - timestamp <= 1800000
        val cache = zalleRioCache
        return if (cache.isNullOrEmpty() || !valid)
            emptyList()
        else cache
    }

    private fun cacheItems(items: List<ZalleRioResouce>) {
        // The timestamp is updated together with the list, so the 30-minute window runs from the
        // latest successful fetch.
        zalleRioCache = items
        timestamp = SystemClock.uptimeMillis()
    }

    companion object {
        /**
         * Both fields live in the companion object, so a cache filled by one instance serves later
         * instances. Before the first fetch the cache is null and getCache returns an empty list.
         */
        private var timestamp = 0L
        private var zalleRioCache: List<ZalleRioResouce>? = null
    }
}
