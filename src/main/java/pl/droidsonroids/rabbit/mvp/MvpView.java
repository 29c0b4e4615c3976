/*
 * Empty marker interface with no methods; it serves as the bound for Presenter's view type.
 */
package pl.droidsonroids.rabbit.mvp;

public interface MvpView {
}
