/*
 * Full-screen photo viewer with swipe paging. The photo list arrives as the serializable extra
 * "path", and paging starts at the extra "index". PhotoPageAdapter builds one zoomable PhotoView
 * per page and loads its image through JustGlide. A page listener keeps the "current/total"
 * counter in step.
 */
package cn.selbelor.carebedmanage.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.selbelor.carebedmanage.R;
import cn.selbelor.carebedmanage.framework.BaseActivity;
import cn.selbelor.carebedmanage.utils.JustGlide;

import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class WatchPhotoListActivityNet extends BaseActivity implements View.OnClickListener {

    private ViewPager vp_content;

    private TextView tv_pagenum;
    private List<String> path;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_watchphotolist);
        setTitlePadding();
        // Unchecked cast; a missing extra makes path null, and the size call below then throws.
        path = (List<String>) getIntent().getSerializableExtra("path");
        vp_content = findViewById(R.id.vp_content);
        tv_pagenum = findViewById(R.id.tv_pagenum);
        // Always starts at "1/total"; for a non-zero index, setCurrentItem in initData fires
        // onPageSelected and corrects it (index 2 of 5 shows "3/5").
        tv_pagenum.setText(1 + "/" + path.size());
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        vp_content.setAdapter(new PhotoPageAdapter());
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Positions are zero-based, so page i shows as i + 1.
                tv_pagenum.setText((i + 1) + "/" + path.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The listener is added before this call, so moving to a non-zero index updates the
        // counter.
        int indexShow = getIntent().getIntExtra("index", 0);
        vp_content.setCurrentItem(indexShow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    class PhotoPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is made for each page; ViewPager destroys pages outside its offscreen
            // range, so only a few exist at a time.
            PhotoView photoView = new PhotoView(mActivity);
            container.addView(photoView);
            // The launcher icon is passed to JustGlide along with the photo path.
            JustGlide.justGlide(mActivity, path.get(position), photoView, R.mipmap.ic_launcher);
            return photoView;
        }

        @Override
        public int getCount() {
            return path.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }
    }
}
