/*
 * Carries the page list in its arguments and builds a PaperOnboardingEngine whenever its view is
 * created. newInstance stores the list, onCreate reads it back, and onCreateView inflates the main
 * layout and passes the stored listeners to a new engine. The setters keep each listener and also
 * hand it to the engine if one exists.
 */
package com.dorvovex.gesturesidebar.UI.TutorialView;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvovex.gesturesidebar.R;
import com.dorvovex.gesturesidebar.UI.TutorialView.listeners.PaperOnboardingOnChangeListener;
import com.dorvovex.gesturesidebar.UI.TutorialView.listeners.PaperOnboardingOnLeftOutListener;
import com.dorvovex.gesturesidebar.UI.TutorialView.listeners.PaperOnboardingOnRightOutListener;

import java.util.ArrayList;

/**
 * Shows the given pages through a PaperOnboardingEngine. Listeners may be set before the view
 * exists (Tutorial sets one right after an asynchronous commit); they are handed to the engine
 * when it is made.
 */
public class PaperOnboardingFragment extends Fragment {

    private static final String ELEMENTS_PARAM = "elements";

    private PaperOnboardingOnChangeListener mOnChangeListener;
    private PaperOnboardingOnRightOutListener mOnRightOutListener;
    private PaperOnboardingOnLeftOutListener mOnLeftOutListener;
    private ArrayList<PaperOnboardingPage> mElements;
    private PaperOnboardingEngine mEngine;

    public static PaperOnboardingFragment newInstance(ArrayList<PaperOnboardingPage> elements) {
        PaperOnboardingFragment fragment = new PaperOnboardingFragment();
        Bundle args = new Bundle();
        // The list goes in as a Serializable, which works because ArrayList and
        // PaperOnboardingPage both implement Serializable.
        args.putSerializable(ELEMENTS_PARAM, elements);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are restored when the fragment is recreated, so the list is available again
        // after a restore. The cast is unchecked, hence the suppression above.
        mElements = (ArrayList<PaperOnboardingPage>) getArguments().getSerializable(ELEMENTS_PARAM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.onboarding_main_layout, container, false);
        // A new engine is built for every view it creates, and each one starts on page 0, so a
        // recreated view does not keep the page it was on.
        mEngine = new PaperOnboardingEngine(view, mElements, getActivity().getApplicationContext());
        // These may still be null here; the engine checks each listener before calling it.
        mEngine.setOnChangeListener(mOnChangeListener);
        mEngine.setOnRightOutListener(mOnRightOutListener);
        mEngine.setOnLeftOutListener(mOnLeftOutListener);
        return view;
    }

    public void setOnChangeListener(PaperOnboardingOnChangeListener listener) {
        mOnChangeListener = listener;
        // mEngine is null until onCreateView; the stored listener is handed over there instead.
        if (mEngine != null) mEngine.setOnChangeListener(listener);
    }

    public void setOnRightOutListener(PaperOnboardingOnRightOutListener listener) {
        mOnRightOutListener = listener;
        if (mEngine != null) mEngine.setOnRightOutListener(listener);
    }

    public void setOnLeftOutListener(PaperOnboardingOnLeftOutListener listener) {
        mOnLeftOutListener = listener;
        if (mEngine != null) mEngine.setOnLeftOutListener(listener);
    }
}
