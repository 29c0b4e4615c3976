/*
 * Presenter contract for the support screen, typed to SupportFragmentView; it adds no methods.
 */
package pl.droidsonroids.rabbit.ui.main.support_fragment;

import pl.droidsonroids.rabbit.mvp.Presenter;

public interface SupportFragmentPresenter extends Presenter<SupportFragmentView> {
}
