package stub.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yanzhenjie.permission.a_2;
import com.yanzhenjie.permission.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The permission stand-in (splash start) and the ViewPager/fragment stand-ins (classify tab). */
@RunWith(RobolectricTestRunner.class)
public class WidgetStubsTest {
    private final List<String> log = new ArrayList<>();

    private final d callback = new d() {
        public void onSucceed(int requestCode, List<String> granted) {
            log.add("ok " + granted);
        }

        public void onFailed(int requestCode, List<String> denied) {
            log.add("denied " + denied);
        }
    };

    @Test
    public void permissionRequestReportsDenialThenGrant() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        a_2.a(activity).a(perms).a((Object) callback).start();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        assertEquals("[denied [" + perms[1] + "]]", log.toString());

        shadowOf(activity.getApplication()).grantPermissions(perms);
        a_2.a(activity).a(perms).a((Object) callback).start();
        assertEquals("ok [" + perms[0] + ", " + perms[1] + "]", log.get(1));
    }

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(getContext());
            view.setText("page " + getArguments().getInt("n"));
            return view;
        }
    }

    @Test
    public void pagerShowsFragmentPagesAndPagesBySwipe() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        final List<Fragment> pages = new ArrayList<>();
        for (int n = 0; n < 3; n++) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putInt("n", n);
            page.setArguments(args);
            pages.add(page);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            public void onPageSelected(int position) {
                log.add("selected " + position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            public int getCount() {
                return pages.size();
            }

            public Fragment getItem(int position) {
                return pages.get(position);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        assertEquals("page 0", ((TextView) pages.get(0).getView()).getText().toString());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        assertEquals(pages.get(2).getView().getLeft(), pager.getScrollX());

        int w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.2f, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, 52, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * 0.8f, 55, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, w * 0.8f, 55, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[selected 2, selected 1]", log.toString());
        assertEquals(3, pager.getChildCount());
    }
}
