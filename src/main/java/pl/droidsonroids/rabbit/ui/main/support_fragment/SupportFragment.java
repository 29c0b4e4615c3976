/*
 * Support screen that shows the fragment_support layout, gets its presenter from an overridable
 * factory, and opens a chooser of email apps when the contact view is tapped.
 */
package pl.droidsonroids.rabbit.ui.main.support_fragment;

import android.content.Intent;
import android.net.Uri;

import butterknife.OnClick;

import pl.droidsonroids.rabbit.R;
import pl.droidsonroids.rabbit.mvp.BaseFragment;
import pl.droidsonroids.rabbit.mvp.Presenter;

public class SupportFragment extends BaseFragment implements SupportFragmentView {

    @Override
    protected Presenter createPresenter() {
        return createSupportFragmentPresenter();
    }

    /**
     * A subclass can override this factory to supply another SupportFragmentPresenter;
     * createPresenter only forwards to it.
     */
    protected SupportFragmentPresenter createSupportFragmentPresenter() {
        return new SupportFragmentPresenterImpl();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_support;
    }

    @OnClick(R.id.contact_email)
    public void onContactEmailClicked() {
        // ACTION_SENDTO with a mailto Uri offers only apps that handle email addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "contact@mail.example", null));
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }
}
