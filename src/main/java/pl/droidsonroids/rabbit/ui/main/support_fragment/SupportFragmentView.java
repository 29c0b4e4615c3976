/*
 * View contract for the support screen; adds nothing beyond MvpView.
 */
package pl.droidsonroids.rabbit.ui.main.support_fragment;

import pl.droidsonroids.rabbit.mvp.MvpView;

public interface SupportFragmentView extends MvpView {
}
