/*
 * Lets the user manage keyboard languages in an expandable list of two or three groups: added
 * subtypes (with a checkbox and a layout switcher), an optional group of suggested subtypes, and
 * every other known subtype that can be added. Data comes from the SubtypeManager singleton.
 * reloadData rebuilds the working lists from it and from the locale-keyed map filled in onCreate.
 * Each add, remove, check or layout change writes to the manager, then calls reloadData so the
 * adapter redraws from the lists. Adding or removing a row through the list first shrinks it with
 * a 200 ms height animation, and PendingAnimation makes the row grow back at its new place when
 * the adapter next binds it. A search field swaps the list for a filtered RecyclerView whose add
 * action takes the same add path without animation, and adding a language also asks DictManager to
 * download missing dictionaries.
 */
package com.bralerix.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvent;

import com.bralerix.app.main.MainActivity;
import com.bralerix.app.splash.SplashLauncher;
import com.bralerix.application.AppContextHolder;
import com.bralerix.model.app.DictDownloadData;
import com.bralerix.subtype.DictDownloadRequest;
import com.bralerix.subtype.DictManager;
import com.bralerix.subtype.SubtypeData;
import com.bralerix.subtype.SubtypeManager;
import com.bralerix.ui.adapter.SearchLanguageAdapter;
import com.bralerix.widget.TouchableExpandListView;

import config.ExperimentFlags;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import dialog.CommonDialog;
import dialog.DialogButton;

import dictionary.DictionaryChecker;

import download.DownloadCallback;

import event.EventMessage;

import analytics.Analytics;
import yj.InputMethodChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import localeutil.LocaleUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import subtypeutil.SubtypeFactory;
import subtypeutil.SubtypeLocaleUtils;

import util.system.DeviceUtils;
import util.system.LoginChecker;

/**
 * The activity is its own click, checkbox and search-add listener. One onClick dispatches on the
 * view id, and one onCheckedChanged serves the checkbox of every added row.
 */
public class LanguageChooserActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SearchLanguageAdapter.OnAddClickListener {

    private static final String TAG = "LanguageChooser";
    /**
     * Intent extra key read in onCreate; when its value equals FROM_GUIDE the screen runs in guide
     * mode.
     */
    public static final String FROM = "from";
    /**
     * Guide mode shows the Next button and the suggestion title, appends two blank rows to the
     * available list, and skips the page-view, checkbox, add and delete analytics events.
     */
    public static final String FROM_GUIDE = "guide";

    /**
     * The adapter keeps no data of its own; every getter reads the activity's lists below, so
     * those lists must be rebuilt (reloadData) before notifyDataSetChanged.
     */
    private SubtypeListAdapter mAdapter = new SubtypeListAdapter();

    private SubtypeManager mSubtypeContainer;

    /**
     * Keyed by locale string, so it holds at most one subtype per locale; a later put for the same
     * locale replaces the earlier one, which the layout switcher relies on.
     */
    private HashMap<String, SubtypeData> mAllSubtypeDataMap = new HashMap<String, SubtypeData>();
    /**
     * Group 0: the enabled subtypes plus locales that were added but are currently unchecked,
     * sorted by display name.
     */
    private ArrayList<SubtypeData> mAddedSubtypeDataList = new ArrayList<SubtypeData>();
    /**
     * Suggested subtypes not already added. When non-empty they form group 1 and push the
     * available list down to group 2.
     */
    private ArrayList<SubtypeData> mCandidateSubtypeDataList = new ArrayList<SubtypeData>();

    /**
     * Subset of the added list whose checkbox is ticked; getChildView decides each checkbox state
     * with contains on this list.
     */
    private ArrayList<SubtypeData> mEnabledSubtypeDataList = new ArrayList<SubtypeData>();
    /**
     * Every mapped subtype that is not added, sorted by display name, plus two null padding rows
     * in guide mode.
     */
    private ArrayList<SubtypeData> mAvailableSubtypeDataList = new ArrayList<SubtypeData>();

    private TouchableExpandListView mExpandableListView;
    private TextView mTvTitle;
    /**
     * Set in onResume and read in onStop to measure how long the screen stayed visible.
     */
    private long resumeTime = 0L;
    private boolean isFromGuide;
    /**
     * Carries the locale of a row that just moved groups, so its next binding plays the expand
     * animation.
     */
    private PendingAnimation pendAnim = new PendingAnimation();
    // Sub Search
    private View mIvSearchLanguage;
    private View mFlSearchLanguage;
    private ImageView mIvSearchLanguageClose;
    private EditText mEvSearchLanguage;
    private RecyclerView mRvSearchResult;

    /**
     * Feeds the search RecyclerView; it is given the current lists when results become visible and
     * calls back into onAddClick.
     */
    private SearchLanguageAdapter mSearchLanguageAdapter;

    /**
     * Read from the "back_to_me_page" intent extra; when true, onBackPressed opens MainActivity
     * before finishing.
     */
    private boolean mBackToMePage;

    /**
     * Common part of both row holders, read by PendingAnimation to match a bound row against the
     * pending locale and to animate its view.
     */
    private class BaseViewHolder {
        View itemView;
        SubtypeData subtype;
    }

    /**
     * Maps the activity's lists onto groups. The meaning of group 1 depends on hasCandidate: it
     * holds suggestions when any exist, otherwise the available list.
     */
    class SubtypeListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getChildTypeCount() {
            // One view type per group index, so a row from one group is never handed a recycled
            // view of another group's holder type.
            return 3;
        }

        @Override
        public SubtypeData getChild(int gp, int cp) {
            // Returns null for positions past the end of the chosen list and for the null padding
            // rows of guide mode; callers check for null.
            switch (gp) {
                case 0:
                    if (cp < mAddedSubtypeDataList.size()) {
                        return mAddedSubtypeDataList.get(cp);
                    }
                    break;
                case 1:
                    if (hasCandidate()) {
                        if (cp < mCandidateSubtypeDataList.size()) {
                            return mCandidateSubtypeDataList.get(cp);
                        }
                    } else {
                        if (cp < mAvailableSubtypeDataList.size()) {
                            return mAvailableSubtypeDataList.get(cp);
                        }
                    }
                case 2:
                    if (hasCandidate() && cp < mAvailableSubtypeDataList.size()) {
                        return mAvailableSubtypeDataList.get(cp);
                    }
                    break;
            }
            return null;
        }

        @Override
        public long getChildId(int gp, int cp) {
            // Packs group and child into one id, e.g. group 2, child 5 gives (2 << 16) | 5 =
            // 131077. Ids stay distinct while child positions are below 65536.
            return (gp << 16 | cp);
        }

        @Override
        public int getChildType(int gp, int cp) {
            // The group index doubles as the view type, matching the count of 3 above; the casts
            // of getTag in getChildView rely on this separation.
            return gp;
        }

        @Override
        public View getChildView(int gp, int cp, boolean isLast, View convertView, ViewGroup parent) {
            // May be null in groups 1 and 2 (guide-mode padding rows). The group 0 branch
            // dereferences it directly, since the added list holds no nulls.
            SubtypeData subtypeData = getChild(gp, cp);
            switch (gp) {
                case 0:
                    EnabledViewHolder holder;
                    // On first use the row is inflated and its holder stored as the view tag;
                    // later bindings of a recycled view reuse that holder.
                    if (null == convertView) {
                        convertView = View.inflate(LanguageChooserActivity.this, R.layout.lang_chooser_enabled_item, null);

                        holder = new EnabledViewHolder();
                        holder.itemView = convertView;
                        holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.cb_lang);
                        holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                        holder.subTitleView = (TextView) convertView.findViewById(R.id.tv_sub_title);
                        holder.layoutView = (AppCompatTextView) convertView.findViewById(R.id.tv_layout);
                        holder.backgroundView = (ImageView) convertView.findViewById(R.id.iv_bg);

                        holder.checkBox.setOnCheckedChangeListener(LanguageChooserActivity.this);
                        holder.backgroundView.setOnClickListener(LanguageChooserActivity.this);
                        holder.layoutView.setOnClickListener(LanguageChooserActivity.this);

                        convertView.setTag(holder);
                    } else {
                        holder = (EnabledViewHolder) convertView.getTag();
                    }
                    // An added row is checked exactly when its subtype is in the enabled list.
                    boolean isEnabled = mEnabledSubtypeDataList.contains(subtypeData);
                    // The listener is detached while the state is set from code, so rebinding a
                    // recycled view does not run onCheckedChanged and enable or disable a subtype
                    // by accident.
                    if (holder.checkBox.isChecked() != isEnabled) {
                        holder.checkBox.setOnCheckedChangeListener(null);
                        holder.checkBox.setEnabled(false);
                        holder.checkBox.setChecked(isEnabled);
                        holder.checkBox.setEnabled(true);
                        holder.checkBox.setOnCheckedChangeListener(LanguageChooserActivity.this);
                    }
                    // The layout label shows only for enabled subtypes that have a non-empty
                    // layout name; tapping it opens showChooseLayoutDialog.
                    holder.layoutView.setText(subtypeData.getLayoutName());
                    if (isEnabled && !TextUtils.isEmpty(subtypeData.getLayoutName())) {
                        holder.layoutView.setVisibility(View.VISIBLE);
                    } else {
                        holder.layoutView.setVisibility(View.GONE);
                    }
                    // A final copy is needed because the anonymous listener below captures it.
                    final EnabledViewHolder clickedHolder = holder;
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickedHolder.checkBox.performClick();
                        }
                    };
                    // Taps on the title and subtitle go through performClick, so they reach
                    // onCheckedChanged the same way a direct tap on the checkbox does.
                    holder.titleView.setOnClickListener(listener);
                    holder.subTitleView.setOnClickListener(listener);
                    // The background view covers only unchecked rows; tapping it removes the
                    // locale from the added group (see onClick, iv_bg).
                    holder.backgroundView.setVisibility(isEnabled ? View.GONE : View.VISIBLE);

                    holder.titleView.setText(subtypeData.getDisplayName());
                    holder.subTitleView.setText(SubtypeLocaleUtils.getLocaleDisplayName(subtypeData.getLocaleString()));
                    holder.subtype = subtypeData;
                    holder.groupPosition = gp;
                    holder.childPosition = cp;
                    // Each clickable child carries the holder as its tag, so onClick and
                    // onCheckedChanged can recover the subtype and positions from the view alone.
                    holder.backgroundView.setTag(holder);
                    holder.checkBox.setTag(holder);
                    holder.layoutView.setTag(holder);
                    break;
                case 1:
                case 2:
                    ChildViewHolder holder2;
                    if (null == convertView) {
                        // Groups 1 and 2 share one layout and holder class; only their group index
                        // differs.
                        convertView = View.inflate(LanguageChooserActivity.this, R.layout.lang_chooser_avable_item, null);
                        holder2 = new ChildViewHolder();
                        holder2.itemView = convertView;
                        holder2.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                        holder2.subNameView = (TextView) convertView.findViewById(R.id.tv_sub_name);
                        holder2.addButton = convertView.findViewById(R.id.iv_add);
                        holder2.addButton.setOnClickListener(LanguageChooserActivity.this);
                        convertView.setTag(holder2);
                    } else {
                        holder2 = (ChildViewHolder) convertView.getTag();
                    }
                    // The holder is refreshed on every bind because positions and subtype change
                    // as lists are rebuilt.
                    holder2.itemView = convertView;
                    holder2.subtype = subtypeData;
                    // Padding rows show an empty name and a hidden but space-keeping add button,
                    // so they cannot be tapped to add anything.
                    if (subtypeData == null) {
                        holder2.nameView.setText("");
                        holder2.addButton.setVisibility(View.INVISIBLE);
                    } else {
                        holder2.addButton.setVisibility(View.VISIBLE);
                        holder2.nameView.setText(subtypeData.getDisplayName());
                        holder2.subNameView.setText(SubtypeLocaleUtils.getLocaleDisplayName(subtypeData.getLocaleString()));
                    }
                    holder2.groupPosition = gp;
                    holder2.childPosition = cp;
                    // onClick on iv_add reads this tag to find the group and child position to
                    // add.
                    holder2.addButton.setTag(holder2);
                    break;
            }

            // Both holder classes extend BaseViewHolder, so the tag can be checked for a pending
            // animation whichever group the row belongs to.
            BaseViewHolder baseViewHolder = (BaseViewHolder) convertView.getTag();
            if (pendAnim != null && pendAnim.isPendingView(baseViewHolder)) {
                final BaseViewHolder holder = baseViewHolder;
                // The freshly bound row is hidden and the expand is deferred to a later
                // main-thread message, after this binding pass. animateExpand then grows it from 0
                // to the row's height, or does nothing when that height is 0.
                holder.itemView.setVisibility(View.GONE);
                AppContextHolder.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        holder.itemView.setVisibility(View.VISIBLE);
                        pendAnim.animateExpand(holder);
                    }
                });
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int gp) {
            // Must agree with getChild: group 1 counts suggestions or available rows depending on
            // hasCandidate, and group 2 has rows only when suggestions exist.
            switch (gp) {
                case 0:
                    return mAddedSubtypeDataList.size();
                case 1:
                    if (hasCandidate()) {
                        return mCandidateSubtypeDataList.size();
                    } else {
                        return mAvailableSubtypeDataList.size();
                    }
                case 2:
                    if (hasCandidate()) {
                        return mAvailableSubtypeDataList.size();
                    }
                    break;
            }
            return 0;
        }

        @Override
        public Object getGroup(int gp) {
            // Returns the backing list itself, not a copy; null for group 2 when there are no
            // suggestions.
            switch (gp) {
                case 0:
                    return mAddedSubtypeDataList;
                case 1:
                    if (hasCandidate()) {
                        return mCandidateSubtypeDataList;
                    } else {
                        return mAvailableSubtypeDataList;
                    }
                case 2:
                    if (hasCandidate()) {
                        return mAvailableSubtypeDataList;
                    }
                    break;
            }
            return null;
        }

        @Override
        public int getGroupCount() {
            // Three groups only while the suggestion list is non-empty, so the count changes after
            // reloadData; that method re-expands every group afterwards.
            return hasCandidate() ? 3 : 2;
        }

        @Override
        public long getGroupId(int arg0) {
            return arg0;
        }

        @Override
        public View getGroupView(int gp, boolean isExpand, View convertView, ViewGroup arg3) {
            // Group headers reuse their view and only swap the title text by group index and
            // whether suggestions exist.
            if (convertView == null) {
                convertView = View.inflate(LanguageChooserActivity.this, R.layout.lang_chooser_group_item, null);
            }

            TextView textView2 = (TextView) convertView.findViewById(R.id.tv_name);
            if (gp == 0) {
                textView2.setText(getString(R.string.available_lang));
            } else if (1 == gp) {
                if (hasCandidate()) {
                    textView2.setText(getString(R.string.suggest_language));
                } else {
                    textView2.setText(getString(R.string.undoanloaded_lang));
                }
            } else if (2 == gp) {
                if (hasCandidate()) {
                    textView2.setText(getString(R.string.undoanloaded_lang));
                }
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids come from positions (getGroupId, getChildId), so they stay stable only until the
            // lists are rebuilt.
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }

    /**
     * Decides whether the adapter shows the suggestion group; every group-mapping method calls it,
     * so they all switch together.
     */
    private boolean hasCandidate() {
        return mCandidateSubtypeDataList != null && mCandidateSubtypeDataList.size() > 0;
    }

    /**
     * Holder for group 0 rows; positions are stored at bind time and read later for the delete
     * analytics index.
     */
    private class EnabledViewHolder extends BaseViewHolder {
        AppCompatCheckBox checkBox;
        TextView titleView;
        TextView subTitleView;
        AppCompatTextView layoutView;
        ImageView backgroundView;
        int groupPosition;
        int childPosition;
    }

    /**
     * Holder for groups 1 and 2. The stored positions are passed back to getChild when the add
     * button is tapped.
     */
    private class ChildViewHolder extends BaseViewHolder {
        int groupPosition;
        int childPosition;
        String key;
        View addButton;
        TextView nameView;
        TextView subNameView;

        /**
         * Equality and hash depend only on key, so two holders whose key is null compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ChildViewHolder other = (ChildViewHolder) obj;
            if (key == null) {
                if (other.key != null)
                    return false;
            } else if (!key.equals(other.key))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            int hashcode = 0;
            if (key != null) {
                hashcode = key.hashCode();
            }
            return hashcode;
        }
    }

    /**
     * Sets up views and search, bails out to setup if the input method still needs it, then builds
     * the locale map and loads the lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_chooser);

        Intent intent = getIntent();
        mBackToMePage = intent.getBooleanExtra("back_to_me_page", false);
        // Registration happens before the early finish below, so the unregister in onDestroy
        // always has a matching registration.
        EventBus.getDefault().register(this);
        String from = getIntent().getStringExtra(FROM);
        if (from != null) {
            // Any value other than FROM_GUIDE, or no extra at all, leaves guide mode off.
            isFromGuide = from.equals(FROM_GUIDE);
        }
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        mTvTitle = findViewById(R.id.name);
        initSearchComponents();
        if (!isFromGuide) {
            findViewById(R.id.next).setVisibility(View.GONE);
            mTvTitle.setText(R.string.subtype_locale);
        } else {
            findViewById(R.id.next).setVisibility(View.VISIBLE);
            findViewById(R.id.next).setOnClickListener(this);
            mTvTitle.setText(R.string.suggest_language_title);
        }

        // When the keyboard still needs setting up, the setup flow is launched instead and this
        // screen closes before the list is ever filled.
        if (InputMethodChecker.getInstance().needsSetup(this)) {
            SplashLauncher.launch(this, "menu_language");
            finish();
            return;
        }
        mExpandableListView = findViewById(R.id.list_view);
        mExpandableListView.setAdapter(mAdapter);
        // groups always stay expanded
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView paramExpandableListView,
                                        View paramView, int paramInt, long paramLong) {
                return true;
            }
        });
        // At this point no data is loaded, so the count is 2; reloadData repeats the loop once the
        // suggestion group may exist.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }

        mSubtypeContainer = SubtypeManager.getInstance();
        // Every built-in and additional subtype is indexed by locale string; this map is the
        // source for the added and available lists.
        for (SubtypeData subtypeData : mSubtypeContainer.getBuiltInSubtypes()) {
            mAllSubtypeDataMap.put(subtypeData.getLocaleString(), subtypeData);
        }
        // Additional subtypes are put after built-ins, so for a shared locale string the
        // additional one replaces the built-in entry.
        for (SubtypeData subtypeData : mSubtypeContainer.getAdditionalSubtypes()) {
            mAllSubtypeDataMap.put(subtypeData.getLocaleString(), subtypeData);
        }

        reloadData();
        logPv();
    }

    /**
     * NEW_TASK allows starting from a non-activity context, and CLEAR_TOP reuses an existing
     * instance by removing activities above it.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LanguageChooserActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * Rebuilds all four lists from scratch from the manager and the map, then refreshes and
     * re-expands the list. Every state change in this screen ends by calling it.
     */
    private void reloadData() {
        mAddedSubtypeDataList.clear();
        mEnabledSubtypeDataList.clear();
        mCandidateSubtypeDataList.clear();
        mAvailableSubtypeDataList.clear();

        List<SubtypeData> usedSubtypeList = null;
        // Enabled subtypes go first into both the enabled and the added list, so every enabled
        // subtype also appears in group 0.
        if (mSubtypeContainer != null && mSubtypeContainer.getEnabledSubtypes() != null) {
            usedSubtypeList = mSubtypeContainer.getEnabledSubtypes();
            for (SubtypeData subtypeData : usedSubtypeList) {
                mEnabledSubtypeDataList.add(subtypeData);
                mAddedSubtypeDataList.add(subtypeData);
            }
        }

        // Locale strings of enabled subtypes, used to skip added locales that are already listed.
        Set<String> enabledSubtypeSet = new HashSet<String>();
        for (SubtypeData subtypeData : mEnabledSubtypeDataList) {
            enabledSubtypeSet.add(subtypeData.getLocaleString());
        }

        // added but not enabled locales
        List<String> addedLocaleList = SubtypeManager.getInstance().getAddedLocaleStrings();
        // Locales that are added but disabled join the added list through the map. A locale with
        // no map entry is silently left out.
        for (String key : addedLocaleList) {
            if (enabledSubtypeSet.contains(key)) {
                continue;
            }
            SubtypeData find = mAllSubtypeDataMap.get(key);
            if (find != null) {
                mAddedSubtypeDataList.add(find);
            }
        }

        if (mSubtypeContainer != null && mSubtypeContainer.getSuggestedSubtypes() != null) {
            List<SubtypeData> candidateList = mSubtypeContainer.getSuggestedSubtypes();
            for (SubtypeData subtypeData : candidateList) {
                // Suggestions already in the added list are dropped, so no subtype shows in both
                // group 0 and the suggestion group.
                if (!mAddedSubtypeDataList.contains(subtypeData)) {
                    mCandidateSubtypeDataList.add(subtypeData);
                }
            }
        }
        // every known subtype that is not added yet is available
        for (String key : mAllSubtypeDataMap.keySet()) {
            // Subtypes that are neither added nor enabled are available. Suggested ones can appear
            // both here and in the suggestion group.
            SubtypeData subtypeData = mAllSubtypeDataMap.get(key);
            if (!mAddedSubtypeDataList.contains(subtypeData)) {
                mAvailableSubtypeDataList.add(subtypeData);
            }
        }

        // sort by display name
        final Comparator<SubtypeData> subtypeDataComparator = new Comparator<SubtypeData>() {
            @Override
            public int compare(SubtypeData subtypeData, SubtypeData subtypeData2) {
                // String.compareTo is case-sensitive, so "Zulu" sorts before "afrikaans"; a null
                // display name would throw.
                return subtypeData.getDisplayName().compareTo(subtypeData2.getDisplayName());
            }
        };
        // Sets the JDK legacy merge sort property before the two sorts below run.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        // Only the added and available lists are sorted; suggestions keep the order the manager
        // returns.
        Collections.sort(mAddedSubtypeDataList, subtypeDataComparator);
        Collections.sort(mAvailableSubtypeDataList, subtypeDataComparator);
        // in guide mode two empty rows are appended to the available list
        if (isFromGuide) {
            // Appended after sorting so the two blank rows stay at the end of the available group;
            // getChildView and onClick treat null rows as empty.
            mAvailableSubtypeDataList.add(null);
            mAvailableSubtypeDataList.add(null);
        }
        // The adapter reads the lists directly, so this notify is what makes the rebuilt lists
        // visible.
        mAdapter.notifyDataSetChanged();

        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    /**
     * Reports the screen view outside guide mode only.
     */
    private void logPv() {
        if (!isFromGuide) {
            Analytics.getInstance().logEvent(
                    "settings_lang_dict_show", null, 2
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Holds milliseconds since the last onResume, despite its name; it is logged as a string
        // under "st".
        long stayMin = System.currentTimeMillis() - resumeTime;
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
        builder.put("st", stayMin + "");
        Analytics.getInstance().logEvent(
                "settings_lang_dict_dimiss", builder.build(), 2
        );
    }

    /**
     * EventBus delivers this on the main thread. When the keyboard window hides, any typed search
     * text is logged once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // The isFinishing check skips logging while the screen is closing.
        if (event.type == EventMessage.EventType.KEYBOARD_WINDOW_HIDE && !isFinishing()) {
            logSearchInput(mEvSearchLanguage.getText());
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Tap on the cover of an unchecked added row: the row shrinks to zero height, then its
        // locale leaves the added set.
        if (v.getId() == R.id.iv_bg) {
            if (v.getTag() == null) {
                return;
            }
            final EnabledViewHolder holder = (EnabledViewHolder) v.getTag();
            final View itemView = holder.itemView;

            // Animates the row's layout height from its current pixel height down to 0 over 200
            // ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(itemView.getHeight(), 0);
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.height = h;
                    itemView.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // List touches are blocked for the whole animation so no other row can be
                    // changed mid-way; onAnimationEnd unblocks them.
                    mExpandableListView.setTouchable(false);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    String localeName = holder.subtype.getLocaleString();
                    // The pending locale is set before reloadData so that, when the subtype
                    // reappears in the available group, that binding plays the expand animation.
                    pendAnim.pendingLocale = localeName;
                    removeAddedSubtypeDataLocaleString(localeName);
                    reloadData();
                    // The height is reset to WRAP_CONTENT because the adapter recycles this view
                    // for other rows, which would otherwise stay at height 0.
                    ViewGroup.LayoutParams restoredParams = itemView.getLayoutParams();
                    restoredParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemView.setLayoutParams(restoredParams);
                    mExpandableListView.setTouchable(true);
                    if (!isFromGuide) {
                        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
                        // "index" is the row position in group 0 at bind time; "cg" is the locale
                        // string with "0" appended for removal, e.g. "fr" gives "fr0".
                        builder.put("index", holder.childPosition + "");
                        builder.put("cg", localeName + "0");
                        Analytics.getInstance().logEvent(
                                "settings_lang_dict_delete", builder.build(), 2
                        );
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            valueAnimator.start();
        } else if (v.getId() == R.id.tv_layout) {
            // Only enabled rows with a layout name show this label, so the holder's subtype is
            // enabled here.
            EnabledViewHolder holder = (EnabledViewHolder) v.getTag();
            showChooseLayoutDialog(holder.subtype);
            Analytics.getInstance().logEvent(
                    "settings_lang_dict_layout", null, 2
            );
        } else if (v.getId() == R.id.iv_add) {
            if (v.getTag() == null) {
                return;
            }
            // The holder tag on the add button is set in getChildView for groups 1 and 2.
            final ChildViewHolder holder = (ChildViewHolder) v.getTag();
            int group = holder.groupPosition;
            int child = holder.childPosition;
            // The subtype is read again through the adapter from the stored positions; null means
            // a padding row, which adds nothing.
            final SubtypeData subtypeData = mAdapter.getChild(group, child);
            if (subtypeData == null) {
                return;
            }

            // When the manager refuses further subtypes, the tap is ignored without feedback.
            if (SubtypeManager.canAddSubtype()) {
                // If the device cannot render the language name, a confirmation dialog is shown
                // first; answering yes takes the same addSubType path.
                if (DeviceUtils.canDisplay(subtypeData.getDisplayName())) {
                    addSubType(holder, subtypeData);
                } else {
                    showAddSubTypeTip(holder, subtypeData);
                }
            }
        } else if (v.getId() == R.id.next) {
            // Next, shown only in guide mode, simply closes the screen; selections are already
            // saved as they are made.
            finish();
        }
    }

    /**
     * Confirmation dialog for languages whose name cannot be rendered; only the positive button
     * adds the subtype.
     */
    private void showAddSubTypeTip(final ChildViewHolder holder, final SubtypeData subtypeData) {
        new CommonDialog.DialogBuilder(this).setContent(R.string.add_subtype_tip).setPositiveText(R.string.yes).setNegativeText(R.string.no).setOnPositive(new CommonDialog.DialogCallback() {
            @Override
            public void onClick(@NonNull CommonDialog dialog, @NonNull DialogButton which) {
                addSubType(holder, subtypeData);
            }
        }).build().show();
    }

    /**
     * Styles the layout dialog once shown: centred, with a side margin on each side, e.g. a 1080
     * px wide screen and a 48 px margin give a 984 px wide dialog.
     */
    private void setupLayoutDialog(final @NonNull AlertDialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(R.drawable.bg_dialog_center_20dp);
        final int sideSpace = getResources().getDimensionPixelSize(R.dimen.general_dialog_margin_space_size);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - sideSpace * 2;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // The button with the btnCancel id from the custom view is relabelled as OK and dismisses
        // the dialog; picking an item does not dismiss it.
        TextView btnOk = window.findViewById(R.id.btnCancel);
        if (btnOk != null) {
            btnOk.setText(R.string.action_ok);
            btnOk.setOnClickListener(v -> dialog.dismiss());
        }
    }

    /**
     * Offers the locale's layouts as a single-choice list. Picking a different one swaps the
     * enabled subtype of this locale for the subtype with the chosen layout.
     */
    private void showChooseLayoutDialog(SubtypeData subtype) {
        String keyboardLayoutSet = subtype.getLayoutName();
        final String[] layoutArray = SubtypeLocaleUtils.getLayoutNames(subtype.getLocaleString());

        // If the current layout name is not among the names, selIndex is -1 and no item starts
        // checked, so any pick counts as a change.
        final int selIndex = Arrays.asList(layoutArray).indexOf(keyboardLayoutSet);
        TextView customView = (TextView) LayoutInflater.from(this).inflate(R.layout.preference_list_dialog_title, null);
        customView.setText(R.string.switch_keyboard_layout);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                this).setCustomTitle(customView)
                .setView(R.layout.preference_list_dialog_button)
                .setSingleChoiceItems(layoutArray, selIndex,
                        (dialog1, which) -> {
                            if (which != selIndex) {
                                // Layout keys are looked up at the same index as the displayed
                                // names, so both arrays must come in the same order for a locale.
                                String newLayout = SubtypeLocaleUtils.getLayoutKeys(subtype.getLocaleString())[which];
                                SubtypeData find = mSubtypeContainer.findSubtype(subtype.getLocaleString(), newLayout);
                                if (find != null) {
                                    // The replacement is enabled before the old subtype is
                                    // disabled, so between the two calls this locale is never left
                                    // with no enabled subtype.
                                    mSubtypeContainer.enableSubtype(find);
                                    mSubtypeContainer.disableSubtype(subtype);
                                    mSubtypeContainer.selectSubtype(find);
                                    // The map entry for the locale now points at the new subtype,
                                    // so reloadData lists it instead of the old one.
                                    mAllSubtypeDataMap.put(find.getLocaleString(), find);
                                } else {
                                    // With no existing subtype for this layout, a new one is built
                                    // from the locale, layout and extra value and registered with
                                    // the manager.
                                    String variant = SubtypeLocaleUtils.getExtraValue(subtype.getLocaleString(), newLayout);
                                    SubtypeData newData = SubtypeFactory.create(subtype.getLocaleString(), newLayout, variant);
                                    SubtypeData added = mSubtypeContainer.addSubtype(newData);
                                    // When the manager does not return an added subtype, nothing
                                    // is enabled or disabled, though the switch is still logged
                                    // and the lists reloaded.
                                    if (added != null) {
                                        mSubtypeContainer.enableSubtype(added);
                                        mSubtypeContainer.disableSubtype(subtype);
                                        mSubtypeContainer.selectSubtype(added);
                                        mAllSubtypeDataMap.put(added.getLocaleString(), added);
                                    }
                                }
                                AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
                                builder.put("locale", subtype.getLocaleString());
                                builder.put("layout", newLayout);
                                Analytics.getInstance().logEvent(
                                        "settings_lang_dict_switch_layout", builder.build(), 2
                                );
                                reloadData();
                            }
                        });

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(
                di -> {
                    if (di instanceof AlertDialog) {
                        setupLayoutDialog((AlertDialog) di);
                    }
                }
        );
        dialog.show();
    }

    /**
     * Starts four silent dictionary requests with different type and source arguments, then adds
     * the subtype; each request is skipped when that dictionary is already present.
     */
    private void addSubType(ChildViewHolder holder,
                            final SubtypeData subtypeData) {
        downloadDictSilently(ExperimentFlags.getDictType(subtypeData.getLocaleString()), 0, subtypeData);
        downloadDictSilently(101, 0, subtypeData);
        downloadDictSilently(0, 15, subtypeData);
        downloadDictSilently(3, 0, subtypeData);
        doAddSubtype(holder, subtypeData);
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
        builder.put("lang", subtypeData.getLocaleString());
        Analytics.getInstance().logEvent(
                "lang_dict_setting_add", builder.build(), 2
        );
    }

    @Override
    public void onAddClick(SubtypeData subtypeData) {
        if (subtypeData == null) {
            return;
        }
        if (!SubtypeManager.canAddSubtype()) {
            return;
        }
        addSubType(null, subtypeData);
        logSearchAdd();
    }


    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean check) {
        if (arg0.getTag() == null) {
            return;
        }
        // the last enabled subtype cannot be unchecked
        if (!check) {
            // Unchecking is refused when only one subtype is enabled, checked against both the
            // local list and the manager's own list; the box is re-ticked with the listener
            // detached so this method does not run again.
            if (mEnabledSubtypeDataList.size() <= 1) {
                arg0.setOnCheckedChangeListener(null);
                arg0.setChecked(true);
                arg0.setOnCheckedChangeListener(this);
                return;
            }
            if (mSubtypeContainer != null && mSubtypeContainer.getEnabledSubtypes().size() <= 1) {
                arg0.setOnCheckedChangeListener(null);
                arg0.setChecked(true);
                arg0.setOnCheckedChangeListener(this);
                return;
            }
        }

        EnabledViewHolder holder = (EnabledViewHolder) arg0.getTag();
        // The cover shows on unchecked rows, and the layout label only on checked rows with a
        // non-empty layout name.
        holder.backgroundView.setVisibility(!check ? View.VISIBLE : View.GONE);
        SubtypeData subtypeData = holder.subtype;
        holder.layoutView.setVisibility(!check ? View.GONE : View.VISIBLE);

        if (check && !TextUtils.isEmpty(subtypeData.getLayoutName())) {
            holder.layoutView.setVisibility(View.VISIBLE);
        } else {
            holder.layoutView.setVisibility(View.GONE);
        }

        String localeName = subtypeData.getLocaleString();
        // Only a real change goes on: checking a subtype not yet enabled, or unchecking one that
        // is. Otherwise the method returns before logging.
        if (check && !mEnabledSubtypeDataList.contains(subtypeData)) {
            mEnabledSubtypeDataList.add(subtypeData);
            if (mSubtypeContainer != null) {
                mSubtypeContainer.enableSubtype(subtypeData);
                // A newly checked subtype is also made the selected one.
                mSubtypeContainer.selectSubtype(subtypeData);
            }
        } else if (!check && mEnabledSubtypeDataList.contains(subtypeData)) {
            mEnabledSubtypeDataList.remove(subtypeData);
            if (mSubtypeContainer != null) {
                mSubtypeContainer.disableSubtype(subtypeData);
            }
        } else {
            return;
        }

        // Finds the row's index in the added list by identity; if the subtype is not there, i ends
        // equal to the list size.
        int i = 0;
        for (SubtypeData data : mAddedSubtypeDataList) {
            if (data == subtypeData) {
                break;
            }
            i++;
        }
        if (!isFromGuide) {
            AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
            builder.put("index", i + "");
            // "cg" is the locale string with "1" for checked or "0" for unchecked appended.
            builder.put("cg", localeName + (check ? 1 : 0));
            Analytics.getInstance().logEvent(
                    "settings_lang_dict_checkbox", builder.build(), 2
            );
        }
    }

    private void removeAddedSubtypeDataLocaleString(String localeString) {
        // The added-locale set is kept by the manager; reloadData reads it back through
        // getAddedLocaleStrings.
        mSubtypeContainer.removeLocaleString(localeString);
    }

    private void addAddedSubtypeDataLocaleString(String localeString) {
        mSubtypeContainer.addLocaleString(localeString);
    }

    /**
     * Checks for a local dictionary of the given type first; if it is missing, asks DictManager
     * for its download data and then starts the download.
     */
    private void downloadDictSilently(int dicttype, int from, final SubtypeData subtypeData) {
        final String localeName = subtypeData.getLocaleString();
        final Locale locale = LocaleUtils.constructLocale(localeName);
        // The subtype's display name is passed on to DictDownloadRequest under this variable.
        final String timezone = subtypeData.getDisplayName();
        if (!DictionaryChecker.getInstance(AppContextHolder.getInstance().getContext())
                .hasDictionary(locale, dicttype)) {
            DictManager.getInstance().requestDict(
                    dicttype, from, localeName, new DictManager.RequestCallback() {
                        @Override
                        public void onSuccess(final DictDownloadData data) {
                            DictManager.getInstance()
                                    .download(data,
                                            new DownloadCallback[]{new DictDownloadRequest(data, timezone)});
                        }

                        // A failed request is ignored; the subtype is still added and no retry is
                        // made.
                        @Override
                        public void onFailure(int errorCode) {
                        }
                    }
            );
        }
    }

    /**
     * Adds and selects the subtype and records its locale as added. From a list row this happens
     * after a collapse animation; from search it happens at once.
     */
    private void doAddSubtype(ChildViewHolder holder, final SubtypeData subtypeData) {
        if (subtypeData == null) {
            return;
        }

        // No holder means the call came from search, where there is no row to animate.
        if (null == holder) {
            if (mSubtypeContainer != null) {
                mSubtypeContainer.enableSubtype(subtypeData);
                mSubtypeContainer.selectSubtype(subtypeData);
            }
            addAddedSubtypeDataLocaleString(subtypeData.getLocaleString());
            reloadData();
            return;
        }

        final View itemView = holder.itemView;

        // List touches stay blocked from here until the collapse ends, so the row positions read
        // in onAnimationEnd remain valid.
        mExpandableListView.setTouchable(false);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(itemView.getHeight(), 0);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.height = h;
                itemView.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mSubtypeContainer != null) {
                    mSubtypeContainer.enableSubtype(subtypeData);
                    mSubtypeContainer.selectSubtype(subtypeData);
                }
                String localeName = subtypeData.getLocaleString();
                addAddedSubtypeDataLocaleString(localeName);
                // The pending locale makes the row that now appears in group 0 expand on its next
                // binding.
                pendAnim.pendingLocale = localeName;
                reloadData();
                ViewGroup.LayoutParams restoredParams = itemView.getLayoutParams();
                restoredParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setLayoutParams(restoredParams);
                mExpandableListView.setTouchable(true);
                if (!isFromGuide) {
                    AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
                    // "index" is the row position in its group at bind time; "cg" appends "1" to
                    // the locale string to mark an add.
                    builder.put("index", holder.childPosition + "");
                    builder.put("cg", localeName + "1");
                    Analytics.getInstance().logEvent(
                            "settings_lang_dict_add", builder.build(), 2
                    );
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button closes the screen without the back-to-main redirect of
                // onBackPressed.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Typed search text is logged before leaving.
        logSearchInput(mEvSearchLanguage.getText());
        if (mBackToMePage) {
            // When opened with the back_to_me_page extra, the main screen is started first and
            // this screen then finishes.
            startActivity(MainActivity.Companion.newIntent(this, 4));
        }
        finish();
    }

    /**
     * Tracks one locale whose row should expand after a group change. getChildView asks
     * isPendingView on each binding and triggers animateExpand for a match.
     */
    private class PendingAnimation {
        String pendingLocale = null;

        public void animateExpand(final BaseViewHolder holder) {
            if (!isPendingView(holder)) {
                return;
            }

            // A row with no height yet is not animated, and pendingLocale then stays set for a
            // later binding.
            int maxHeight = holder.itemView.getHeight();
            if (maxHeight == 0) {
                return;
            }
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, maxHeight);
            valueAnimator.setDuration(200);
            mExpandableListView.setTouchable(false);
            // Cleared as soon as an expand starts, so only the first matching binding animates.
            pendingLocale = null;
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (Integer) animation.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    if (null != layoutParams) {
                        layoutParams.height = h;
                        holder.itemView.setLayoutParams(layoutParams);
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Touches are re-enabled only at the end; the cancel callback leaves them as
                    // they are.
                    mExpandableListView.setTouchable(true);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            valueAnimator.start();
        }

        public boolean isPendingView(BaseViewHolder holder) {
            // A row matches when its subtype's locale string equals the pending locale; holders
            // without a view or subtype never match.
            if (pendingLocale == null || holder == null || holder.itemView == null || holder.subtype == null) {
                return false;
            }
            return holder.subtype.getLocaleString().equals(pendingLocale);
        }
    }

    /**
     * Wires the search toggle, the text filter and the close button around the shared lists.
     */
    private void initSearchComponents() {
        mIvSearchLanguage = findViewById(R.id.iv_search_language);
        mFlSearchLanguage = findViewById(R.id.fl_search_language);
        mEvSearchLanguage = findViewById(R.id.ev_search_language);
        mIvSearchLanguageClose = findViewById(R.id.iv_search_language_close);
        mRvSearchResult = findViewById(R.id.rv_search_result);
        mRvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        mSearchLanguageAdapter = new SearchLanguageAdapter();
        mSearchLanguageAdapter.setOnAddClickListener(this);
        mRvSearchResult.setAdapter(mSearchLanguageAdapter);
        // Opening search hides the icon and title, shows the input frame and raises the soft
        // keyboard.
        mIvSearchLanguage.setOnClickListener(v -> {
            v.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            mFlSearchLanguage.setVisibility(View.VISIBLE);
            LoginChecker.showSoftInput(this, mEvSearchLanguage);
            logSearchClick();
        });
        mEvSearchLanguage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text returns to the expandable list and rebuilds it
                // with reloadData.
                if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                    if (mRvSearchResult.getVisibility() != View.GONE) {
                        mRvSearchResult.setVisibility(View.GONE);
                    }
                    reloadData();
                    if (mExpandableListView.getVisibility() != View.VISIBLE) {
                        mExpandableListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mRvSearchResult.getVisibility() != View.VISIBLE) {
                        // The adapter gets the lists only when results change from hidden to
                        // shown, so later typing filters that same data set.
                        mSearchLanguageAdapter.setSubtypeData(
                                mAddedSubtypeDataList,
                                mAvailableSubtypeDataList,
                                mEnabledSubtypeDataList);
                        mRvSearchResult.setVisibility(View.VISIBLE);
                    }
                    if (mExpandableListView.getVisibility() != View.GONE) {
                        mExpandableListView.setVisibility(View.GONE);
                    }
                    // Each change, including the first character, reruns the adapter's filter on
                    // the raw text.
                    mSearchLanguageAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first tap with text logs and clears it, which brings back the full list through
        // onTextChanged; a tap on empty text closes the search bar. Both taps log a close.
        mIvSearchLanguageClose.setOnClickListener(v -> {
            CharSequence text = mEvSearchLanguage.getText();
            if (text != null && text.length() > 0) {
                logSearchInput(text);
                mEvSearchLanguage.setText("");
            } else {
                LoginChecker.hideSoftInput(this);
                mTvTitle.setVisibility(View.VISIBLE);
                mFlSearchLanguage.setVisibility(View.GONE);
                mIvSearchLanguage.setVisibility(View.VISIBLE);
            }
            logSearchClose();
        });
    }

    private void logSearchClick() {
        Analytics.getInstance().logSimpleEvent(
                "language_search_click", 2
        );
    }

    private void logSearchClose() {
        Analytics.getInstance().logSimpleEvent(
                "language_search_close", 2
        );
    }

    private void logSearchAdd() {
        Analytics.getInstance().logSimpleEvent(
                "language_search_add", 2
        );
    }

    /**
     * Logs trimmed search text under "n"; text that trims to empty is not logged.
     */
    private void logSearchInput(CharSequence s) {
        String n = s.toString().trim();
        if (TextUtils.isEmpty(n)) {
            return;
        }
        AnalyticsEvent.AnalyticsEventBuilder builder = AnalyticsEvent.newBuilder();
        builder.put("n", n);
        Analytics.getInstance().logEvent(
                "language_search_input", builder.build(), 2
        );
    }

}
