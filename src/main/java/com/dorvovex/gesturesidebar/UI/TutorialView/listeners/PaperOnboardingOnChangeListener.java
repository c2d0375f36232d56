package com.dorvovex.gesturesidebar.UI.TutorialView.listeners;

/**
 * Listener for changing page
 */
public interface PaperOnboardingOnChangeListener {
    /**
     * Both arguments are page indices: the page left and the page shown.
     */
    void onPageChanged(int oldElementIndex, int newElementIndex);

}
