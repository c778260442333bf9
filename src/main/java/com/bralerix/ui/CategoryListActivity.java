/*
 * Screen that hosts a CategoryListFragment under a toolbar with a back button and a fixed category
 * title. The optional "source" extra set by createBySource is copied into the fragment's arguments
 * under the same key.
 */
package com.bralerix.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bralerix.ui.store.category.page.CategoryListFragment;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public class CategoryListActivity extends BaseActivity {

    /**
     * Key shared by the intent extra and the fragment argument.
     */
    private static final String sSource = "source";

    private String mSource;
    public static Intent createBySource(Context context, String source) {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra(sSource, source);
        return intent;
    }

    private void initContainer() {
        Fragment fragment = new CategoryListFragment();
        // A missing or empty source leaves the fragment with no arguments bundle at all.
        if(!TextUtils.isEmpty(mSource)){
            Bundle bundle = new Bundle();
            bundle.putString(sSource,mSource);
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace puts the new fragment in R.id.container in place of any fragment already there.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    private void initSource() {
        mSource = getIntent().getStringExtra(sSource);
    }

    private void initToolbar() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.name);
        textView.setText(getString(R.string.title_category));
    }

    @Override
    public String getPageName() {
        return "CategoryList";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        initToolbar();
        // Must run before initContainer, which reads mSource to build the arguments.
        initSource();
        initContainer();
    }
}
