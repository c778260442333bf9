/*
 * Shows a two-column grid of one category's themes fetched from the server, leaving out themes
 * whose packages are already installed. onCreate reads the category key, title and source from the
 * intent, then builds the empty layout, toolbar and grid, shows progress and calls fetchList. The
 * request callback sends errors and empty results to showEmptyText and non-empty lists to
 * updateUI, which turns each Theme into a ThemeThumb for the adapter. The empty view's button
 * repeats the same fetch. ThemeStore is refreshed on start and flushed on pause, and updateUI
 * reads favorite flags from it.
 */
package com.bralerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import store.ThemeStore;

import com.kika.kikaguide.moduleBussiness.theme.model.Theme;
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeList;
import com.kika.kikaguide.moduleBussiness.theme.model.ThemeThumb;
import com.bralerix.model.app.Category;
import com.bralerix.model.app.ResultData;
import com.bralerix.request.RequestManager;
import com.bralerix.ui.store.theme.adapter.CategoryThemesAdapter;
import com.bralerix.widget.EmptyLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.system.PackageUtils;

import retrofit2.Response;

import theme.ThemeManager;

import config.DebugConfig;

public class CategoryThemesActivity extends BaseActivity {

    private EmptyLayout mEmptyLayout;
    private TextView mEmptyTitleTV;
    private TextView mEmptyBtn;
    private RecyclerView mRecyclerView;
    private CategoryThemesAdapter mAdapter;
    private Category mCategory;
    /**
     * Taken from the Category extra, or from the "key_category_key" extra when that is absent or
     * empty.
     */
    private String mCategoryKey;
    private String mTitle;
    /**
     * Defaults to "other" when the extra is missing or empty.
     */
    private String mSource;

    @Override
    public String getPageName() {
        return "CategoryThemes";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_themes);
        // initIntentData must run before initToolbar and initContainer, which read mTitle and
        // mSource.
        initEmptyLayout();
        initIntentData();
        initToolbar();
        initContainer();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item starts a transition-aware finish but still passes on to super.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the refresh in onStart.
        ThemeStore.getInstance().flush();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ThemeStore.getInstance().refresh();
    }

    private void initContainer() {
        mRecyclerView = (RecyclerView) findViewById(R.id.contentContainer);
        mAdapter = new CategoryThemesAdapter(this, mSource);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item spans one of the two columns, giving a uniform two-per-row grid.
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        // Only the progress indicator shows while the first request is pending.
        mEmptyLayout.setContentVisible(false);
        mEmptyLayout.setEmptyVisible(false);
        mEmptyLayout.setProgressVisible(true);
        fetchList(mCategoryKey);
    }

    private void initEmptyLayout() {
        mEmptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        mEmptyLayout.setEmptyLifeCycle(new EmptyLayout.LifeCycleListener() {
            @Override
            public void onHide() {}

            @Override
            public void onShow() {}

            @Override
            public void onViewReady(View emptyView) {
                // The empty view's title and retry button are captured when EmptyLayout reports
                // its view ready; showEmptyText writes to mEmptyTitleTV.
                mEmptyTitleTV = ((TextView) emptyView.findViewById(R.id.empty_title));
                mEmptyBtn = (TextView) emptyView.findViewById(R.id.empty_btn);
                mEmptyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry goes back to the progress state and repeats the request with the
                        // same category key.
                        mEmptyLayout.setContentVisible(false);
                        mEmptyLayout.setEmptyVisible(false);
                        mEmptyLayout.setProgressVisible(true);
                        fetchList(mCategoryKey);
                    }
                });
            }
        });
        mEmptyLayout.initViews();
    }

    private void initIntentData() {
        mCategory = getIntent().getParcelableExtra("key_category");
        mSource = getIntent().getStringExtra("key_source");
        if(TextUtils.isEmpty(mSource)){
            mSource = "other";
        }
        // The Parcelable Category's key takes priority over the plain key extra.
        if (mCategory != null) {
            mCategoryKey = mCategory.key;
        }
        if (TextUtils.isEmpty(mCategoryKey)) {
            mCategoryKey = getIntent().getStringExtra("key_category_key");
        }
        // The title is read only when the extra exists; the newIntent overloads with a title may
        // still store null.
        if (getIntent().hasExtra("title")) {
            mTitle = getIntent().getStringExtra("title");
        }
    }

    private void initToolbar() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing title keeps whatever text the layout gives R.id.name.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView tv_title = findViewById(R.id.name);
            tv_title.setText(mTitle + "");
        }
    }

    private void fetchList(String category) {
        // Each error callback calls super first, then shows a message: the client message, a
        // generic server-error string for IOException, or the server error text.
        RequestManager.getInstance().getApiService().getCategoryThemes(category)
                .enqueue(new RequestManager.ResultCallback<ResultData<ThemeList>>() {

            @Override
            public void clientError(Response<ResultData<ThemeList>> response, RequestManager.Error error, String msg) {
                super.clientError(response, error, msg);
                showEmptyText(msg);
            }

            @Override
            public void networkError(IOException e) {
                super.networkError(e);
                showEmptyText(getString(R.string.server_error_text));
            }

            @Override
            public void serverError(Response<ResultData<ThemeList>> response, String error) {
                super.serverError(response, error);
                showEmptyText(error);
            }

            @Override
            public void success(Response<ResultData<ThemeList>> response, ResultData<ThemeList> data) {
                // A success with no response, body or data, or with a null or empty themeList,
                // shows the empty_data message instead of the grid.
                if (response == null || response.body() == null || response.body().data == null) {
                    showEmptyText(getString(R.string.empty_data));

                } else if (response.body().data.themeList == null || response.body().data.themeList.size() == 0) {
                    showEmptyText(getString(R.string.empty_data));

                } else {
                    ThemeList list = response.body().data;
                    updateUI(list);
                }
            }
        });
    }

    private void showEmptyText(String msg) {
        mEmptyLayout.setContentVisible(false);
        mEmptyLayout.setEmptyVisible(true);
        mEmptyLayout.setProgressVisible(false);
        // The message goes both to the layout's empty text and to the captured title view.
        mEmptyLayout.setEmptyText(msg);
        mEmptyTitleTV.setText(msg);
    }

    private void updateUI(ThemeList list) {
        mEmptyLayout.setContentVisible(true);
        mEmptyLayout.setEmptyVisible(false);
        mEmptyLayout.setProgressVisible(false);
        // Themes are filtered and converted in server order; installed ones are skipped.
        List<ThemeThumb> thumbList = new ArrayList<>();
        List<Theme> tempList = list.themeList;
        ThemeThumb thumb;
        int index = 0;
        for (int i = 0; i < tempList.size(); i++) {
            Theme theme = tempList.get(i);
            // A theme counts as installed if its package is on the device, or, when
            // FILTER_LOCAL_THEMES is on, if ThemeManager reports the package installed.
            boolean isInstalled = PackageUtils.isAppInstalled(getApplicationContext(), theme.pkg_name) ||
                    (DebugConfig.FILTER_LOCAL_THEMES && ThemeManager.getInstance().isPkgInstalled(theme.pkg_name));
            if (!isInstalled) {
                String preview = theme.icon;
                // The compressed preview is used when non-empty; otherwise the icon is used.
                if (!TextUtils.isEmpty(theme.previewCompress)) {
                    preview = theme.previewCompress;
                }
                // index counts only kept themes, so index % 2 == 0 follows grid position: for A
                // (installed), B, C, B gets index 0 (true) and C gets index 1 (false).
                thumb = new ThemeThumb(preview, "GET", mSource, mTitle, theme.download_url,
                        theme.key, theme.name,
                        theme.pkg_name, index % 2 == 0, false, ThemeStore.getInstance().isFavorite(theme.key));
                thumbList.add(thumb);
                index++;
            }
        }
        // If every theme is installed, the adapter gets an empty list while the content stays
        // visible and no empty message is shown.
        mAdapter.setDatas(thumbList);
    }

    /**
     * The Category overloads store the Parcelable under "key_category", and initIntentData reads
     * its key.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull Category category, String source) {
        Intent intent = new Intent(context, CategoryThemesActivity.class);
        intent.putExtra("key_category", category);
        intent.putExtra("key_source", source);
        return intent;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull Category category, @Nullable String title, String source) {
        Intent intent = new Intent(context, CategoryThemesActivity.class);
        intent.putExtra("key_category", category);
        intent.putExtra("title", title);
        intent.putExtra("key_source", source);
        return intent;
    }

    /**
     * The String overloads store the raw key under "key_category_key", which is read only when no
     * Category key is available.
     */
    public static Intent newIntent(@NonNull Context context, @NonNull String category, String source) {
        Intent intent = new Intent(context, CategoryThemesActivity.class);
        intent.putExtra("key_category_key", category);
        intent.putExtra("key_source", source);
        return intent;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String category, @Nullable String title, String source) {
        Intent intent = new Intent(context, CategoryThemesActivity.class);
        intent.putExtra("key_category_key", category);
        intent.putExtra("title", title);
        intent.putExtra("key_source", source);
        return intent;
    }

    public static Intent newIntent(@NonNull Context context, @NonNull String category, @Nullable String title, int from, String source) {
        Intent intent = new Intent(context, CategoryThemesActivity.class);
        intent.putExtra("key_category_key", category);
        intent.putExtra("title", title);
        intent.putExtra("from", from);
        intent.putExtra("key_source", source);
        return intent;
    }
}
