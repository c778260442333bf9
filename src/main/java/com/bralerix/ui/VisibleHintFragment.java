package com.bralerix.ui;

import androidx.fragment.app.Fragment;

/**
 * A fragment told when a pager shows it to the user or takes it away.
 */
public class VisibleHintFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed) {
            onUserVisibleChanged(isVisibleToUser);
        }
    }

    protected void onUserVisibleChanged(boolean visible) {
    }
}
