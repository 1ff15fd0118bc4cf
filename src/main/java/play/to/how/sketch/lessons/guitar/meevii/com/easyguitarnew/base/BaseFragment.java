/*
 * Base fragment that binds ButterKnife views when its view is created, releases them when the view
 * is destroyed, and lets BackStackHelper decide whether it takes the back press.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meevii.library.common.base.CommonFragment;

import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.backstack.BackPressable;
import play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.backstack.BackStackHelper;

public class BaseFragment extends CommonFragment implements BackPressable {

    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding runs before super, so the bound fields are already set when super.onViewCreated
        // runs.
        unbinder = ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean consumesBackPress() {
        return BackStackHelper.fragmentHandlesBack(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the fields bound to the view just torn down; the next
        // onViewCreated binds them anew.
        unbinder.unbind();
    }

    public void finishActivity() {
        final FragmentActivity activity = getActivity();
        // getActivity() can return null, and then nothing is finished.
        if (activity != null) {
            activity.finish();
        }
    }
}
