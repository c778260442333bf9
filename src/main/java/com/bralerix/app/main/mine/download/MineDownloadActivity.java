/*
 * Shows the widget library in the content container and drives its edit mode from the toolbar.
 * onCreate reuses a library fragment the fragment manager has restored, or else adds a new one.
 * Either way it attaches a fresh EditManager whose count callback enables the confirm button only
 * while at least one item is picked. The delete button puts the library into edit mode and swaps
 * itself for a disabled confirm button. Confirm deletes through the library and swaps the buttons
 * back.
 */
package com.bralerix.app.main.mine.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bralerix.app.widget.library.WidgetLibraryPagerFragment;
import com.synovik.inputmethod.databinding.ActivityMineDownloadBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;
import kotlin.Unit;

/**
 * The user's downloaded themes, fonts and widgets: the widget library by size, whose designs the
 * delete button lets the user pick and the confirm button deletes.
 */
public class MineDownloadActivity extends AppCompatActivity {

    public static Intent intent(Context context, Bundle data) {
        return new Intent(context, MineDownloadActivity.class).putExtras(data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMineDownloadBinding binding = ActivityMineDownloadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // After recreation the fragment manager has already put the library back in the container,
        // so looking it up first keeps a second copy from being added.
        WidgetLibraryPagerFragment restored = (WidgetLibraryPagerFragment) getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        WidgetLibraryPagerFragment library = restored != null ? restored : new WidgetLibraryPagerFragment();
        library.attachEditManager(new EditManager(count -> {
            binding.imgToolbarConfirm.setEnabled(count > 0);
            return Unit.INSTANCE;
        }));
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.contentContainer, library).commitNow();
        }

        binding.imgToolbarBack.setOnClickListener(v -> finish());
        binding.imgToolbarConfirm.setVisibility(View.GONE);
        binding.imgToolbarDelete.setOnClickListener(v -> {
            library.toEditStatus();
            binding.imgToolbarDelete.setVisibility(View.GONE);
            // The count callback only fires when the selection changes, so confirm is disabled by
            // hand here until the first pick.
            binding.imgToolbarConfirm.setEnabled(false);
            binding.imgToolbarConfirm.setVisibility(View.VISIBLE);
        });
        binding.imgToolbarConfirm.setOnClickListener(v -> {
            library.confirmEdit();
            binding.imgToolbarConfirm.setVisibility(View.GONE);
            binding.imgToolbarDelete.setVisibility(View.VISIBLE);
        });
    }
}
