/*
 * Shows one short message banner at a time, sliding in from above the top of a CoordinatorLayout,
 * with a green background for success. makeSuccess or makeInfo removes the previous banner and
 * adds a new, invisible one, and animateIn must then be called to show it. The banner slides down
 * by its own height over 500 ms, stays for 2000 ms, slides back up and turns invisible. A tap
 * starts the slide-out early. The parent and current banner are kept in static fields shared by
 * all instances.
 */
package pl.droidsonroids.rabbit.protocol2;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import pl.droidsonroids.rabbit.R;

public class InfoSnackbar extends FrameLayout implements View.OnClickListener {
    private static CoordinatorLayout parentLayout;
    private static InfoSnackbar currentSnackbar;

    private InfoSnackbar(Context context, String message, boolean isSuccess) {
        super(context);
        // Hidden until the enter animation has placed it above the top edge.
        setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.info_item_layout, this, false);
        TextView textView = (TextView) view.findViewById(R.id.top_snackbar_info_text);
        textView.setText(message);

        if (isSuccess) {
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.info_item_background);
            frameLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
        }

        addView(view);

        setOnClickListener(this);
    }

    public static InfoSnackbar makeSuccess(View coordinatorLayout, String message) {
        return showIn(coordinatorLayout, message, true);
    }

    public static InfoSnackbar makeInfo(View coordinatorLayout, String message) {
        return showIn(coordinatorLayout, message, false);
    }

    private static InfoSnackbar showIn(View coordinatorLayout, String message, boolean isSuccess) {
        parentLayout = (CoordinatorLayout) coordinatorLayout;
        // The previous banner is removed, whether it is still shown or has already hidden itself.
        if (currentSnackbar != null) {
            parentLayout.removeView(currentSnackbar);
        }
        currentSnackbar = new InfoSnackbar(parentLayout.getContext(), message, isSuccess);
        parentLayout.addView(currentSnackbar);

        return currentSnackbar;
    }

    public void animateIn() {
        // Posted so the view has been measured by the time its height is used.
        post(() -> startEnterAnimation());
    }

    private void startEnterAnimation() {
        // Starts one full height above its resting place, so yBy(height) brings it exactly into
        // view.
        setY(-getMeasuredHeight());
        setVisibility(VISIBLE);
        animate()
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .yBy(getMeasuredHeight())
                .setDuration(500)
                .withEndAction(() -> scheduleHide())
                .start();
    }

    private void scheduleHide() {
        postDelayed(() -> animateOut(), 2000);
    }

    private void animateOut() {
        animate()
                .yBy(-getMeasuredHeight())
                .withEndAction(() -> hideView())
                .setDuration(500)
                .start();
    }

    private void hideView() {
        setVisibility(INVISIBLE);
    }

    public void removeFromParent() {
        // Acts on the most recently created banner and the last parent, both held in the static
        // fields.
        parentLayout.removeView(currentSnackbar);
    }

    @Override
    public void onClick(View v) {
        animateOut();
    }
}
