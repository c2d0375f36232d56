package com.dorvovex.gesturesidebar.UI.TutorialView.listeners;

/**
 * Listener for finishing or skipping
 */
public interface PaperOnboardingOnRightOutListener {
    /**
     * Takes no arguments, so no page index is passed on.
     */
    void onRightOut();
}
