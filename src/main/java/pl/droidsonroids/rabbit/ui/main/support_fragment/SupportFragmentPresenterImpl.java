/*
 * Presenter for the support screen that keeps only what BasePresenter provides and adds no
 * behaviour of its own.
 */
package pl.droidsonroids.rabbit.ui.main.support_fragment;

import pl.droidsonroids.rabbit.mvp.BasePresenter;

public class SupportFragmentPresenterImpl extends BasePresenter<SupportFragmentView> implements SupportFragmentPresenter {
    public SupportFragmentPresenterImpl() {
    }
}
